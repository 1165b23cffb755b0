/*
 * Base for ring painters: subclasses must set a color; drawRing draws nothing here.
 */
package app.ui.ring;

import android.graphics.Canvas;

public abstract class BaseRingPainter {
    public abstract void setPaintColor(int color);

    public void drawRing(Canvas canvas, int x, int y, int centerRadius, int midRadius, int outerRadius) {
    }
}
