/*
 * Keeps only the paint and the line thickness. For each row, getItemOffsets and onDraw pass the
 * row's adapter position to the callback, which decides both the gap and what is drawn in it.
 * drawItem has to paint inside the space that getOffsets reserved, or the line overlaps the row.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines whose offsets and drawing are left to a callback, row by row: the callback is
 * given the adapter position, the line thickness and the row's bounds.
 */
public class LineDecoration extends RecyclerView.ItemDecoration {

    public interface Callback {
        /** Sets outRect for the row at index; offset is the line thickness in pixels. */
        void getOffsets(int index, int offset, Rect outRect);

        /** Draws the lines of the row at index between left and right with paint. */
        void drawItem(int index, int left, int right, View child, Canvas canvas, Paint paint);
    }

    private final Callback callback;
    private final Paint paint = new Paint();
    private final int lineHeight;

    public LineDecoration(Context context, Callback callback) {
        this.callback = callback;
        // Half a dp, truncated, but at least one pixel: density 1.5 gives 0.75, so 1, and density
        // 4 gives 2.
        lineHeight = Math.max(1, (int) (0.5f * context.getResources().getDisplayMetrics().density));
        paint.setColor(Color.BLACK);
        // The stroke width equals lineHeight, so lines the callback draws with this paint are as
        // thick as the offset it was given.
        paint.setStrokeWidth(lineHeight);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The position can be NO_POSITION (-1) for a row that is being removed; the callback gets
        // it unchanged.
        callback.getOffsets(parent.getChildAdapterPosition(view), lineHeight, outRect);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            callback.drawItem(parent.getChildAdapterPosition(child), left, right, child, c, paint);
        }
    }
}
