/*
 * Reserves one pixel after every item, below it or to its right depending on orientation, and
 * onDraw fills that pixel with a line that starts inset pixels in from the padding. Any
 * orientation other than DividerItemDecoration.VERTICAL is handled as horizontal.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel grey line after every row (VERTICAL) or column (HORIZONTAL), the last one included,
 * inset by insetDp at the start.
 */
public class BottomLineDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int orientation;
    private final int inset;

    public BottomLineDecoration(Context context, int orientation, int insetDp) {
        this.orientation = orientation;
        // Converts dp to pixels, rounded to the nearest: 15 dp at density 1.5 gives 22.5 + 0.5, so
        // 23.
        this.inset = (int) (insetDp * context.getResources().getDisplayMetrics().density + 0.5f);
        paint.setColor(0xFFE0E0E0);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (orientation == DividerItemDecoration.VERTICAL) {
            // This one-pixel gap is where onDraw paints, so the line never overlaps the row.
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == DividerItemDecoration.VERTICAL) {
                // The inset applies only at the start side; the line runs on to the far padding
                // edge.
                c.drawRect(parent.getPaddingLeft() + inset, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop() + inset, child.getRight() + 1,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
