/*
 * Reserves a one-pixel gap under every row except the list's last and paints it in onDraw. hasNext
 * decides both by comparing the adapter position with the current list, so the last item never
 * gets a line, even when it is scrolled into view. setPasswords replaces the list for the next
 * pass.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.DoorLockTempPassword;

import java.util.List;

/**
 * A one-pixel line between two authorised (temporary) password rows.
 */
public class TempPasswordDividerDecoration extends RecyclerView.ItemDecoration {

    private List<DoorLockTempPassword> passwords;
    private final Paint paint = new Paint();

    public TempPasswordDividerDecoration(Context context, List<DoorLockTempPassword> passwords) {
        this.passwords = passwords;
        paint.setColor(0xFFE0E0E0);
    }

    public void setPasswords(List<DoorLockTempPassword> passwords) {
        this.passwords = passwords;
    }

    private boolean hasNext(int position) {
        // For a list of size 3, positions 0 and 1 qualify; an empty list gives size - 1 = -1, so
        // none does, and a null list gives none either.
        return passwords != null && position >= 0 && position < passwords.size() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (hasNext(parent.getChildAdapterPosition(view))) {
            outRect.bottom += 1;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasNext(parent.getChildAdapterPosition(child))) {
                // The line fills the gap: it starts at the row's bottom edge, is one pixel tall
                // and spans the width inside the padding.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
            }
        }
    }
}
