/*
 * Draws the circles of RingPainter, then a full grey track and a progress arc inside the center
 * circle, both starting at the bottom (90 degrees) and running clockwise. The sweep is progress /
 * maxValue of a full turn. Whenever a draw finds progress at or above maxValue, the registered
 * RecordingStopListener is told to stop recording.
 */
package app.ui.ring;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public class ProgressRingPainter extends  RingPainter{
    private final Paint progressPaint;
    private double progress;
    private final double maxValue;

    private RecordingStopListener listener;

    // 弧形绘制的画笔
    private Paint trackPaint;

    // 弧形的宽度
    private int strokeWidth;

    // 绘制弧形的矩形区域
    private RectF arcRect;

    // 初始化画笔
    private void initPaints() {
        arcRect = new RectF();

        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        trackPaint.setStrokeWidth(20);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeCap(Paint.Cap.SQUARE);
        trackPaint.setStyle(Paint.Style.STROKE);
    }

    public ProgressRingPainter(@NonNull Paint outerPaint, @NonNull Paint innerPaint, @NonNull Paint centerPaint, @NonNull Paint progressPaint, double maxValue, double progress) {
        super(outerPaint, innerPaint, centerPaint);
        this.progressPaint = progressPaint;
        this.maxValue = maxValue;
        this.progress = progress;
        initPaints();
    }

    @Override
    public void setPaintColor(int color) {
        super.setPaintColor(color);
    }

    @Override
    public void drawRing(Canvas canvas, int x, int y, int centerRadius, int midRadius, int outerRadius) {
        super.drawRing(canvas, x, y, centerRadius, midRadius, outerRadius);
        // The rectangle is inset by half the stroke width so the stroke stays inside centerRadius;
        // with x = 100, centerRadius = 50 and strokeWidth = 10, left is 55 and right is 145.
        arcRect.set(x - centerRadius + strokeWidth/2, y - centerRadius + strokeWidth/2, x + centerRadius - strokeWidth/2, y + centerRadius - strokeWidth/2);
        // 绘制进度条背景
        canvas.drawArc(arcRect, 90, 360, false, trackPaint);
        // 从90度（6点钟方向）开始顺时针绘制进度弧形
        canvas.drawArc(arcRect, 90, (float) (progress / maxValue * 360), false, progressPaint);
        // Checked on every draw, so the listener is called again on each redraw while the limit
        // holds; a listener must be set before progress reaches maxValue.
        if(progress>=maxValue){
            listener.stopRecording();
        }
    }


    // 当前进度
    public void setProgress(int progress) {
        // Stored as a double; with maxValue 120, a progress of 30 sweeps 30 / 120 * 360 = 90
        // degrees.
        this.progress = progress;
    }

    // 进度弧形的宽度
    public void setStrokeWidth(int strokeWidthCircle) {
        // Odd widths are rejected so that strokeWidth / 2 in drawRing divides with no remainder.
        if (strokeWidthCircle % 2 != 0) {
            throw new IllegalArgumentException("Stroke Width should be an even number!");
        }
        this.strokeWidth = strokeWidthCircle;
        progressPaint.setStrokeWidth(strokeWidth);
    }

    public interface RecordingStopListener{
        void stopRecording();
    }

    public void setRecordingListener(RecordingStopListener listener){
        this.listener = listener;
    }




}
