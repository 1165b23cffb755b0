/*
 * Draws three concentric circles in a fixed order, each over the last: outerPaint at midRadius,
 * innerPaint at outerRadius, then centerPaint at centerRadius on top.
 */
package app.ui.ring;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

public class RingPainter extends BaseRingPainter {
    private final Paint outerPaint;
    private final Paint innerPaint;
    private final Paint centerPaint;

    public RingPainter(@NonNull Paint outerPaint, @NonNull Paint innerPaint, @NonNull Paint centerPaint) {
        this.outerPaint = outerPaint;
        this.innerPaint = innerPaint;
        this.centerPaint = centerPaint;
    }

    @Override
    public void setPaintColor(int color) {
        outerPaint.setColor(color);
        // Same color with a translucent alpha.
        innerPaint.setColor(color & 0xffffff | 0x40000000);
    }

    @Override
    public void drawRing(Canvas canvas, int x, int y, int centerRadius, int midRadius, int outerRadius) {
        super.drawRing(canvas, x, y, centerRadius, midRadius, outerRadius);
        canvas.drawCircle(x, y, midRadius, outerPaint);
        canvas.drawCircle(x, y, outerRadius, innerPaint);
        canvas.drawCircle(x, y, centerRadius, centerPaint);
    }
}
