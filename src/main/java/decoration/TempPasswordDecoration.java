/*
 * Gives every row that matches an entry of the list a fixed top gap and draws that entry's mName
 * in it. The list is looked up by adapter position on each layout and draw, and setPasswords swaps
 * it for the next pass.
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

import com.gl.DoorLockTempPassword;

import java.util.List;

/**
 * The name of each authorised (temporary) password, drawn in a band above its row.
 */
public class TempPasswordDecoration extends RecyclerView.ItemDecoration {

    private List<DoorLockTempPassword> passwords;
    private final int nameHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TempPasswordDecoration(Context context, List<DoorLockTempPassword> passwords) {
        this.passwords = passwords;
        float density = context.getResources().getDisplayMetrics().density;
        // 28 dp, truncated: at density 3 the gap is 84 px and the text is 39 px.
        nameHeight = (int) (28 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(13 * density);
    }

    public void setPasswords(List<DoorLockTempPassword> passwords) {
        this.passwords = passwords;
    }

    private boolean valid(int position) {
        // Rejects a null list and positions such as NO_POSITION or past the end of the list.
        return passwords != null && position >= 0 && position < passwords.size();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The gap is reserved whether or not the name is null, so a null name leaves an empty gap.
        if (valid(parent.getChildAdapterPosition(view))) {
            outRect.top += nameHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (valid(position) && passwords.get(position).mName != null) {
                // The baseline sits a third of the gap above the row's top, 28 px at density 3,
                // and the text starts half the gap in from the padding.
                c.drawText(passwords.get(position).mName, parent.getPaddingLeft() + nameHeight / 2f,
                        child.getTop() - nameHeight / 3f, textPaint);
            }
        }
    }
}
