/*
 * Draws a horizontal row of step circles joined by lines. setStepNum stores the StepBean list,
 * records the last completed index and requests a layout. onMeasure sizes the view, and
 * onSizeChanged computes each circle's centre x so the row is centred in viewWidth. onDraw draws
 * each connecting line, filled for completed stretches and a thin stroke otherwise, then one icon
 * per step chosen by state, with separate drawables for the final step. The OnDrawListener is
 * called after the centres are computed and at the start of each draw, so an owner can align its
 * own views to them.
 */
package com.sylarex.thinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sylarex.thinker.bean.StepBean;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepsViewIndicator extends View {
    private List<StepBean> steps;

    private Paint completedPaint, unCompletedPaint;
    private int unCompletedLineColor = ContextCompat.getColor(getContext(), R.color.tertiary_text);
    private int completedLineColor = ContextCompat.getColor(getContext(), R.color.app_theme);
    private Path linePath;
    private List<Float> circleCenters;

    private float circleRadius;
    private float lineTop;
    private float lineBottom;
    private float lineHeight;
    private float spacing;
    private float centerY;

    private int viewWidth;
    private int stepCount = 0;
    private int lastCompletedIndex;


    private Drawable defaultIcon, attentionIcon, completeIcon;
    private Drawable lastDefaultIcon, lastAttentionIcon, lastCompleteIcon;

    private int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

    private OnDrawListener onDrawListener;

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        steps = new ArrayList<>();
        linePath = new Path();
        new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
        circleCenters = new ArrayList<>();

        unCompletedPaint = new Paint();
        completedPaint = new Paint();

        unCompletedPaint.setAntiAlias(true);
        unCompletedPaint.setColor(unCompletedLineColor);
        unCompletedPaint.setStyle(Paint.Style.STROKE);
        unCompletedPaint.setStrokeWidth(2);

        completedPaint.setAntiAlias(true);
        completedPaint.setColor(completedLineColor);
        completedPaint.setStyle(Paint.Style.FILL);
        completedPaint.setStrokeWidth(2);
        completedPaint.setStyle(Paint.Style.FILL);

        // All sizes scale with iconSize: at 80 px (40 dp at density 2.0), lineHeight is 4,
        // circleRadius is 22.4 and spacing is 68.
        lineHeight = iconSize * 0.05f;
        circleRadius = iconSize * 0.28f;
        spacing = iconSize * 0.85f;

        completeIcon = ContextCompat.getDrawable(getContext(), R.drawable.step_completed_icon);
        attentionIcon = ContextCompat.getDrawable(getContext(), R.drawable.step_attention_icon);
        defaultIcon = ContextCompat.getDrawable(getContext(), R.drawable.step_default_icon);
        lastCompleteIcon = ContextCompat.getDrawable(getContext(), R.drawable.step_last_completed_icon);
        lastAttentionIcon = ContextCompat.getDrawable(getContext(), R.drawable.step_last_attention_icon);
        lastDefaultIcon = ContextCompat.getDrawable(getContext(), R.drawable.step_last_default_icon);
    }

    /**
     * Returns the live list, which onSizeChanged clears and refills; it is empty until the first
     * size change.
     */
    public List<Float> getCircleCenterPointPositionList() {
        return circleCenters;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Called before painting, on every draw, so the owner's labels are rebuilt from the
        // current centres.
        if (onDrawListener != null) {
            onDrawListener.onDrawn();
        }

        unCompletedPaint.setColor(unCompletedLineColor);
        completedPaint.setColor(completedLineColor);
        completedPaint.setStyle(Paint.Style.FILL);

        //line
        for (int i = 0; i < circleCenters.size() - 1; i++) {
            float start = circleCenters.get(i);
            float end = circleCenters.get(i + 1);

            // A segment is filled when it starts at or before the last completed step and the
            // first step is completed; for states 1, 1, 0, -1, segments 0 and 1 are filled and
            // segment 2 is a thin line.
            if (i <= lastCompletedIndex && steps.get(0).getState() == 1) {

                //直接矩形拼接会出现空隙，可补偿，会略微影响控件稍稍移动，可在外层padding补偿
                canvas.drawRect(start + circleRadius - 10, lineTop, end - circleRadius + 10, lineBottom, completedPaint);
            } else {
                linePath.reset();
                // The stroked line runs along centerY between the circle edges, from start +
                // radius to end − radius.
                linePath.moveTo(start + circleRadius, centerY);
                linePath.lineTo(end - circleRadius, centerY);
                canvas.drawPath(linePath, unCompletedPaint);
            }
        }
        // Switched to stroke so that the ring drawn round a current last step is a 2 px outline.
        completedPaint.setStyle(Paint.Style.STROKE);
        // circle
        for (int i = 0; i < circleCenters.size(); i++) {
            float centerX = circleCenters.get(i);
            // Icon bounds are the circle's square, 2 × circleRadius on a side, truncated to whole
            // pixels.
            Rect src = new Rect((int) (centerX - circleRadius), (int) (centerY - circleRadius),
                    (int) (centerX + circleRadius), (int) (centerY + circleRadius));
            // steps must hold at least as many entries as circleCenters; a state other than -1, 0
            // or 1 draws no icon.
            StepBean step = steps.get(i);
            if (i == circleCenters.size() - 1) {  //last step, use another drawable

                if (step.getState() == -1) {
                    lastDefaultIcon.setBounds(src);
                    lastDefaultIcon.draw(canvas);
                } else if (step.getState() == 0) {
                    completedPaint.setColor(completedLineColor);
                    // Only a current last step gets this extra ring, 10% larger than the icon.
                    canvas.drawCircle(centerX, centerY, circleRadius * 1.1f, completedPaint);
                    lastAttentionIcon.setBounds(src);
                    lastAttentionIcon.draw(canvas);
                } else if (step.getState() == 1) {
                    lastCompleteIcon.setBounds(src);
                    lastCompleteIcon.draw(canvas);
                }
            } else {

                if (step.getState() == -1) {
                    defaultIcon.setBounds(src);
                    defaultIcon.draw(canvas);
                } else if (step.getState() == 0) {
                    completedPaint.setColor(completedLineColor);
                    attentionIcon.setBounds(src);
                    attentionIcon.draw(canvas);
                } else if (step.getState() == 1) {
                    completeIcon.setBounds(src);
                    completeIcon.draw(canvas);
                }
            }
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        // viewWidth keeps the offered width for centring the circles, so the measured width is at
        // least that, or the row of circles and gaps when it needs more.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (heightMode != MeasureSpec.UNSPECIFIED) {
            // Height never exceeds iconSize, and a smaller offered height wins.
            height = Math.min(iconSize, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            height = iconSize;
        }

        // Three steps of radius 22.4 with spacing 68 need 270 px, so an offered width of 400 is
        // used instead.
        setMeasuredDimension(Math.max(viewWidth, (int) (stepCount * circleRadius * 2 + (stepCount - 1) * spacing)), height);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerY = getHeight() * 0.5f;

        lineTop = centerY - lineHeight / 2;
        lineBottom = centerY + lineHeight / 2;

        circleCenters.clear();

        // 所有步骤在可用宽度内水平居中
        for (int i = 0; i < stepCount; i++) {
            // extra is the width left after the row, and half of it goes before the first circle;
            // with viewWidth 400 and three steps, extra is 129.6 and the centres are 87.2, 177.6
            // and 268.
            float extra = viewWidth - stepCount * 2 * circleRadius - (stepCount - 1) * spacing;
            float offsetStartX = circleRadius + extra / 2 + 2 * i * circleRadius + i * spacing;
            circleCenters.add(offsetStartX);
        }

        if (onDrawListener != null) {
            onDrawListener.onDrawn();
        }
    }

    /**
     * This and the other icon and colour setters only store the value; it shows on the next
     * onDraw.
     */
    public void setAttentionIcon(Drawable attentionIcon) {
        this.attentionIcon = attentionIcon;
    }

    public void setCompleteIcon(Drawable completeIcon) {
        this.completeIcon = completeIcon;
    }

    public void setCompletedLineColor(int completedLineColor) {
        this.completedLineColor = completedLineColor;
    }

    public void setDefaultIcon(Drawable defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setLastAttentionIcon(Drawable lastAttentionIcon) {
        this.lastAttentionIcon = lastAttentionIcon;
    }

    public void setLastCompleteIcon(Drawable lastCompleteIcon) {
        this.lastCompleteIcon = lastCompleteIcon;
    }

    public void setLastDefaultIcon(Drawable lastDefaultIcon) {
        this.lastDefaultIcon = lastDefaultIcon;
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    public void setStepNum(List<StepBean> steps) {
        this.steps = steps;
        this.stepCount = steps.size();

        if (this.steps != null && this.steps.size() > 0) {
            // Ends with lastCompletedIndex at the highest index whose state is 1.
            for (int i = 0; i < stepCount; i++) {
                if (this.steps.get(i).getState() == 1) {
                    lastCompletedIndex = i;
                }
            }
        }
        requestLayout();
    }

    public void setUnCompletedLineColor(int unCompletedLineColor) {
        this.unCompletedLineColor = unCompletedLineColor;
    }

    /**
     * HorizontalStepView implements this to rebuild its labels from the circle centres.
     */
    public interface OnDrawListener {
        void onDrawn();
    }
}
