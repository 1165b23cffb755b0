/*
 * Splits the list into runs by whether each entry's password is empty or not. getItemOffsets
 * reserves a band above the first row of each run, and onDraw paints the band and its title there.
 * Both ask startsGroup, so the reserved space and the drawn band always agree. The list is read
 * during each layout and draw, so setPasswords takes effect on the next pass.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.DoorLockAppPassword;
import com.jiale.home.R;

import java.util.List;

/**
 * Title bands over the app password list: one above the accounts that have a password and one
 * above the accounts that have none yet.
 */
public class AppPasswordDecoration extends RecyclerView.ItemDecoration {

    /**
     * Indexed by the same adapter positions as the rows; a null list turns every band off.
     */
    private List<DoorLockAppPassword> passwords;
    private final String setTitle;
    private final String unsetTitle;
    private final int headerHeight;
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AppPasswordDecoration(Context context, List<DoorLockAppPassword> passwords) {
        this.passwords = passwords;
        setTitle = context.getString(R.string.text_app_password);
        unsetTitle = context.getString(R.string.text_no_setting);
        float density = context.getResources().getDisplayMetrics().density;
        // 32 dp in pixels, truncated: at density 2.75 this is 88.
        headerHeight = (int) (32 * density);
        bandPaint.setColor(0xFFF2F2F2);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
    }

    public void setPasswords(List<DoorLockAppPassword> passwords) {
        this.passwords = passwords;
    }

    private boolean hasPassword(int position) {
        // A null mPassword and an empty one both count as unset.
        return !TextUtils.isEmpty(passwords.get(position).mPassword);
    }

    private boolean startsGroup(int position) {
        // True for row 0 and for each row whose set or unset state differs from the row before;
        // out-of-range positions such as NO_POSITION give false. For example, unset, set, set,
        // unset puts bands at rows 0, 1 and 3.
        return passwords != null && position >= 0 && position < passwords.size()
                && (position == 0 || hasPassword(position) != hasPassword(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (startsGroup(parent.getChildAdapterPosition(view))) {
            outRect.top += headerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                // The band fills the gap that getItemOffsets left, from the row's top up by
                // headerHeight; with headerHeight 64 the title baseline sits about 21 px above the
                // row and 32 px in from the padding.
                int bottom = child.getTop();
                c.drawRect(parent.getPaddingLeft(), bottom - headerHeight,
                        parent.getWidth() - parent.getPaddingRight(), bottom, bandPaint);
                c.drawText(hasPassword(position) ? setTitle : unsetTitle,
                        parent.getPaddingLeft() + headerHeight / 2f, bottom - headerHeight / 3f, textPaint);
            }
        }
    }
}
