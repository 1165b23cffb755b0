// Stand-in for the colour picker library top.defaults:colorpicker (not served by Maven Central):
// a hue/saturation wheel; a touch picks the colour under the finger, setInitialColor sets one
// from code. Each change is told to the subscribed observers.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each touch into an opaque colour at full brightness and passes it to the subscribed
 * observers, iterating over a copy so an observer may unsubscribe during its callback.
 */
public class ColorPickerView extends View {

    private final List<ColorObserver> observers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subscribe(ColorObserver observer) {
        observers.add(observer);
    }

    public void unsubscribe(ColorObserver observer) {
        observers.remove(observer);
    }

    public int getColor() {
        return color;
    }

    public void setInitialColor(int color) {
        update(color, false);
    }

    private void update(int newColor, boolean fromUser) {
        color = newColor;
        invalidate();
        for (ColorObserver observer : new ArrayList<>(observers)) {
            observer.onColor(color, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float cx = getWidth() / 2f;
                float cy = getHeight() / 2f;
                float radius = Math.max(1f, Math.min(cx, cy));
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
                float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
                update(Color.HSVToColor(new float[]{hue, saturation, 1f}), true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(color);
        // This stub paints one disc filled with the current colour, unlike the library, whose view
        // draws the hue/saturation wheel.
        canvas.drawCircle(cx, cy, Math.min(cx, cy), paint);
    }
}
