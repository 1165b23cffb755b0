/*
 * Draws a ring-shaped colour temperature picker: a sweep-gradient ring, a white marker on the
 * ring's centre line and the value as text with a K suffix. A drag maps the touch angle to a
 * temperature through angleAt and temperatureAt, and seekTo moves the marker. setColorTemp and
 * setTemperatureRange go the other way: updateMarkPosition places the marker from the value.
 * Centre and radius are computed in onDraw, so touch mapping and marker placement use the values
 * from the last draw. The listener hears only the value that stands when the finger lifts.
 */
package com.sylarex.thinker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jiale.home.R;

/**
 * 圆环色温调节view
 */
public class ColorTempView extends View {
    /**
     * SweepGradient gets null positions, so these five colours are spaced evenly round the ring.
     */
    private final int[] sweepColors = new int[]{0xfffedeab, 0xfffec86e, 0xfffedeab, 0xfffef4e8, 0xfffedeab};
    private final Paint ringPaint, markPaint, textPaint;
    private final float textSize;
    private final int textOffset;

    private ColorTempListener listener;
    private Shader shader;
    /**
     * colorTemp starts at maxTemp; updateMarkPosition clamps it into [minTemp, maxTemp] whenever
     * the marker is placed from the value.
     */
    private int colorTemp = 6000, maxTemp = 6000, minTemp = 3000;
    /**
     * markPointX and markPointY are relative to the ring centre, since the canvas is translated
     * there; (0, 0) means the marker has not been placed yet.
     */
    private float centerX, centerY, markPointX, markPointY, radius,
            markRadius, ringRadius, ringWidth;
    private final float[] pointBuffer = new float[2];

    public ColorTempView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTempView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, com.jiale.home.R.styleable.ColorTempView);
        a.getString(R.styleable.ColorTempView_ctvLabel);
        // Defaults apply when the attribute is absent: 50 px text and a 4 px offset.
        textSize = a.getDimension(R.styleable.ColorTempView_ctvTextSize, 50);
        textOffset = (int) a.getDimension(R.styleable.ColorTempView_ctvTextOffset, 4);
        a.recycle();

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);

        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(10F);
        markPaint.setColor(Color.WHITE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(context.getColor(R.color.primary_text));
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Returns the touch angle in radians, in (-π, π], from the positive x axis; because screen y
     * grows downward, positive angles lie below the centre.
     */
    private float angleAt(float x, float y) {
        final float tx = x - centerX, ty = y - centerY;
        return (float) Math.atan2(ty, tx);
    }

    /**
     * @param angle 手触摸点position和中心点position形成的三角形的夹角角度
     * @return colorTemp
     */
    private int temperatureAt(float angle) {
        final int tempRange = maxTemp - minTemp;
        final float r = 100;
        final int halfTempRange = tempRange / 2;
        // ratio turns radians into kelvin over a quarter turn, since atan2(r, 0) is π/2; for the
        // default range (half 1500) it is about 955 per radian.
        final double ratio = halfTempRange / Math.atan2(r, 0);
        int lastTemp;
        //第一象限
        if ((angle < 0) && (angle > Math.atan2(-r, 0))) {
            // Upper right on screen: -π/2 (top) gives minTemp and 0 (right) gives minTemp + half.
            lastTemp = (int) (minTemp + (ratio * (angle - Math.atan2(-r, 0))));
            Log.e("ColorDiskView", "第1象限:  mColorTemp = " + lastTemp);
        }
        //第二象限
        else if (angle >= 0 && angle < Math.atan2(r, 0)) {
            // Lower right: rises from minTemp + half at the right edge to maxTemp at the bottom.
            lastTemp = (int) ((ratio * (angle)) + halfTempRange + minTemp);
            Log.e("ColorDiskView", "第2象限:  mColorTemp = " + lastTemp);
        }
        //第三象限 (no upper bound: as a float, π lies just above Math.PI)
        else if (angle >= Math.atan2(r, 0)) {
            // Lower left: falls from maxTemp at the bottom to minTemp + half at π, the left edge.
            lastTemp = (int) ((ratio * (Math.atan2(0, -r) - angle)) + halfTempRange + minTemp);
            Log.e("ColorDiskView", "第3象限:  mColorTemp = " + lastTemp);
        }
        //第四象限
        else {
            // Upper left, angles up to -π/2: minTemp at the top, rising to minTemp + half at -π.
            lastTemp = (int) (minTemp + (ratio * (Math.atan2(-r, 0) - angle)));
            Log.e("ColorDiskView", "第4象限:  mColorTemp = " + lastTemp);
        }
        // Mirrors the value within the range, so the top maps to maxTemp, the bottom to minTemp
        // and both sides to the midpoint; with 3000–6000, angle π/4 gives lastTemp ≈ 5250,
        // returned as 6000 − 2250 = 3750.
        return  maxTemp - (lastTemp - minTemp) ;
    }

    private void seekTo(float x, float y) {
        final float rad = angleAt(x, y);
        // Only the direction of the touch is used. The distance is fixed at 0.7 × radius (0.6 +
        // 0.1), which equals ringRadius, so the marker sits on the ring's centre line however far
        // out the finger is.
        markPointX = (float) (Math.cos(rad) * ((radius / 5 * 3) + (radius / 5 / 2)));
        markPointY = (float) (Math.sin(rad) * ((radius / 5 * 3) + (radius / 5 / 2)));
        Log.e("ColorDiskView", "seekTo: markPointX = " + markPointX + "  ; markPointY = " + markPointY);
        invalidate();
    }

    /**
     * 更新marker position
     */
    private void updateMarkPosition() {
        final int minColorTemp = minTemp;
        final int maxColorTemp = maxTemp;
        if (colorTemp < minColorTemp) {
            colorTemp = minColorTemp;
        }
        if (colorTemp > maxColorTemp) {
            colorTemp = maxColorTemp;
        }
        // Top is maxTemp, bottom is minTemp and the right edge is the midpoint; other values sit
        // on the right half at an angle proportional to their distance from the midpoint.
        final int midColorTemp = minColorTemp + (maxColorTemp - minColorTemp) / 2;
        if (colorTemp == maxColorTemp) {
            markPointX = 0;
            markPointY = -((radius / 5 * 3) + (radius / 5 / 2));
        } else if (colorTemp == minColorTemp) {
            markPointX = 0;
            markPointY = (radius / 5 * 3) + (radius / 5 / 2);
        } else if (colorTemp == midColorTemp) {
            markPointX = (radius / 5 * 3) + (radius / 5 / 2);
            markPointY = 0;
        } else if (colorTemp < midColorTemp) {
            // The degree count uses integer arithmetic and is truncated to whole degrees; with
            // 3000–6000 and colorTemp 4000, 90 × 500 / 1500 = 30°, which lands below and right of
            // centre.
            double rad = Math.toRadians(90 * (midColorTemp - colorTemp) / (midColorTemp - minColorTemp));
            markPointX = (float) (Math.cos(rad) * ((radius / 5 * 3) + (radius / 5 / 2)));
            markPointY = (float) (Math.sin(rad) * ((radius / 5 * 3) + (radius / 5 / 2)));
        } else {
            double rad = Math.toRadians(90 * (colorTemp - midColorTemp) / (maxColorTemp - midColorTemp));
            markPointX = (float) (Math.cos(rad) * ((radius / 5 * 3) + (radius / 5 / 2)));
            markPointY = -(float) (Math.sin(rad) * ((radius / 5 * 3) + (radius / 5 / 2)));
        }
    }

    //更新色温范围
    public void setTemperatureRange(int min, int max) {
        minTemp = min;
        maxTemp = max;
        // Changing the range re-clamps colorTemp and moves the marker, but does not notify the
        // listener.
        updateMarkPosition();
        invalidate();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops ancestors such as a scroll container from taking over the gesture, so drags around
        // the ring stay with this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        final int paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop(), paddingBottom = getPaddingBottom();
        final int w = getWidth() - paddingLeft - paddingRight,
                h = getHeight() - paddingTop - paddingBottom;
        // w / 2 and min(w, h) / 2 are integer divisions done before widening to float.
        final float centerX = w / 2, centerY = h / 2;
        c.translate(centerX, centerY);
        final float radius = Math.min(w, h) / 2;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        // With a 500 × 500 content area: radius 250, ringWidth 150, ringRadius 175 (the stroke
        // spans 100 to 250) and markRadius 18.75.
        float ringWidth = radius / 5 * 3;
        this.ringWidth = ringWidth;
        markRadius = this.ringWidth / 8;
        ringRadius = radius - this.ringWidth / 2;
        ringPaint.setStrokeWidth(ringWidth);
        pointBuffer[0] = this.centerX - (this.ringWidth / 2);
        pointBuffer[1] = 0;

        //-------画彩环-------
        shader = new SweepGradient(0, 0, sweepColors, null);
        ringPaint.setShader(shader);
        c.drawCircle(0, 0, ringRadius, ringPaint);

        //-------画marker(白色中间带颜色的那个圆点)-------
        if (markPointX == 0 && markPointY == 0) {
            // Before the first draw radius is 0, so every placement made by updateMarkPosition
            // lands at (0, 0); this re-runs it once the radius is known.
            markPointX = pointBuffer[0];
            markPointY = pointBuffer[1];
            updateMarkPosition();
        }
        c.drawCircle(markPointX, markPointY, markRadius, markPaint);

        //-------画文字-------
        c.drawText(colorTemp + "K", 0, textSize / 2 + textOffset / 2, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST usually comes from wrap_content; such a side gets a fixed 500 px, while EXACTLY
        // or UNSPECIFIED sides keep the size super measured.
        if ((widthSpecMode == MeasureSpec.AT_MOST) && (heightSpecMode == MeasureSpec.AT_MOST)) {
            setMeasuredDimension(500, 500);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(500, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, 500);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX(), y = event.getY();
        // Down only moves the marker; the value changes on move and up, and only up reports it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                seekTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                seekTo(x, y);
                colorTemp = temperatureAt(angleAt(x, y));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                seekTo(x, y);
                colorTemp = temperatureAt(angleAt(x, y));
                invalidate();
                if (listener != null) {
                    listener.onColorTempChanged(colorTemp);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming here, including points away from the
        // ring.
        return true;
    }

    /**
     * 设置色温
     *
     * @param colorTemp 色温
     */
    public void setColorTemp(int colorTemp) {
        // A value below minTemp throws; otherwise updateMarkPosition clamps the stored value into
        // range before the marker moves, and the listener is not called.
        if (colorTemp < minTemp) {
            throw new RuntimeException("The color temperature you set cannot be less than the minimum value.");
        }
        if (colorTemp < minTemp) {
            throw new RuntimeException("The color temperature you set cannot be greater than the maximum value.");
        }
        this.colorTemp = colorTemp;
        updateMarkPosition();
        invalidate();
    }

    public void setOnColorTemperatureChangedListener(ColorTempListener listener) {
        this.listener = listener;
    }

    /**
     * Called from onTouchEvent, on the UI thread, when a touch ends.
     */
    public interface ColorTempListener {

        /**
         * @param colorTemp 色温
         */
        void onColorTempChanged(int colorTemp);
    }
}
