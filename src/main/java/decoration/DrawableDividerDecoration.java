/*
 * Reserves one pixel under every row and paints it with the given colour between the two inset
 * edges. The last laid-out child keeps its gap but gets no line.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel line of the given colour under each row but the last, inset by leftDp on the left
 * and rightDp on the right.
 */
public class DrawableDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int leftInset;
    private final int rightInset;
    private final int height = 1;

    public DrawableDividerDecoration(Context context, float leftDp, int rightDp, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        // Both insets round to the nearest pixel: leftDp 12.5 at density 2 gives 25.5, so 25.
        leftInset = (int) (leftDp * density + 0.5f);
        rightInset = (int) (rightDp * density + 0.5f);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight() - rightInset;
        int count = parent.getChildCount();
        // Using count - 1 skips the last child on screen, which is the adapter's last item only
        // when the list is scrolled to its end; with zero or one child nothing is drawn.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
