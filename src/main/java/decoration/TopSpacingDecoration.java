/*
 * Gives every row the same top offset, the first row included, so there is also a gap above the
 * first row.
 */
package decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given size in dp above every row of a list.
 */
public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public TopSpacingDecoration(int spacingDp) {
        // Uses the system's density rather than a context's: 8 dp at density 2 gives 16.5,
        // truncated to 16.
        this.spacing = (int) (spacingDp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, spacing, 0, 0);
    }
}
