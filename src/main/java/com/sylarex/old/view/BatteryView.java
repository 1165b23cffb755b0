/*
 * Draws a battery gauge whose colors, orientation and starting level come from styled attributes.
 * Orientation 0 draws a horizontal battery with its head on the right; any other value draws a
 * vertical one with its head on top. onMeasure stores the size both drawing paths use, and
 * setPower and setColor trigger a redraw.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jiale.home.R;

public class BatteryView extends View {
    private int mColor;
    private int mPower = 100;
    private int mBorderColor;
    private int orientation;
    private int width;
    private int height;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
        mColor = typedArray.getColor(R.styleable.BatteryView_batteryColor, Color.WHITE);
        mBorderColor = typedArray.getColor(
                R.styleable.BatteryView_batteryBorderColor, Color.WHITE);
        orientation = typedArray.getInt(R.styleable.BatteryView_batteryOrientation, 0);
        mPower = typedArray.getInt(R.styleable.BatteryView_batteryPower, 100);
        // Measured sizes are still zero at construction; onMeasure overwrites them before drawing.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (orientation == 0) {
            drawHorizontalBattery(canvas);
        } else {
            drawVerticalBattery(canvas);
        }

    }

    private void drawVerticalBattery(Canvas canvas) {

        float offset;
        RectF rect;

        Paint paint = new Paint();
        paint.setColor(mBorderColor);
        paint.setStyle(Paint.Style.STROKE);

        // The frame is a twentieth of the height thick: for a height of 200 the stroke is 10,
        // headHeight rounds to 10, and the frame runs from y 15 to 195, the half-stroke inset
        // keeping its outer edge inside the view.
        float minStroke = height / 20f;
        float stroke = minStroke / 2f;
        paint.setStrokeWidth(minStroke);

        // 电池头高度，四舍五入取整
        int headHeight = (int) (0.5f + minStroke);
        rect = new RectF(stroke, headHeight + stroke, width - stroke, height - stroke);
        canvas.drawRect(rect, paint);

        paint.setStrokeWidth(0);
        // The fill is cut from the top by the empty share: with height 200 and power 50, offset is
        // (200 - 10 - 10) * 50 / 100 = 90, so the fill spans y 110 to 190, drawn in the border
        // color set above.
        offset = (height - headHeight - minStroke) * (100 - mPower) / 100f;
        rect = new RectF(minStroke, headHeight + minStroke + offset, width - minStroke, height - minStroke);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);

        rect = new RectF(width / 4f, 0, width * 0.75f, headHeight);
        canvas.drawRect(rect, paint);

    }

    private void drawHorizontalBattery(Canvas canvas) {
        float offset;
        RectF rect;
        Paint paint = new Paint();

        //计算边框宽度
        float minStroke = width / 20f;
        float stroke = minStroke / 2;

        //画电量
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // Zero power still draws a bar one border thick; otherwise, with width 200 and power 50,
        // offset is (200 - 20) * 50 / 100 = 90 and the fill spans x 10 to 100.
        if (mPower == 0) {
            offset = minStroke;
        } else {
            offset = (width - minStroke * 2) * mPower / 100f;
            Log.e("offset", "drawHorizontalBattery: " + offset);

        }
        rect = new RectF(minStroke, minStroke, offset + minStroke, height - minStroke);
        // Levels under 20 are painted red whatever color was chosen.
        if (mPower < 20) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(mColor);
        }
        canvas.drawRect(rect, paint);

        //画电池头
        rect = new RectF(width - minStroke, height * 0.25f, width, height * 0.75f);
        paint.setColor(mBorderColor);
        canvas.drawRect(rect, paint);

        //画电池框
        paint.setColor(mBorderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(minStroke);

        // The right edge stops one border short of the width, leaving that strip for the head
        // drawn above.
        rect = new RectF(stroke, stroke, width - minStroke - stroke, height - stroke);
        canvas.drawRoundRect(rect, minStroke, minStroke, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    public void setPower(int mPower) {
        this.mPower = mPower;
        // Negative values reset to full; values above 100 are stored unchanged.
        if(mPower < 0){
            this.mPower = 100;
        }
        invalidate();
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
        invalidate();
    }

    public int getPower() {
        return mPower;
    }

}
