/*
 * Groups the rows into runs of equal mType. getItemOffsets reserves headerHeight above the first
 * row of each run, and onDraw paints a band with a numbered title there. Both go through
 * startsGroup, so the space and the band match. The list reference is fixed at construction, so
 * later changes have to be made in that same list.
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

import com.gl.DoorLockPhysicalPassword;
import com.jiale.home.R;

import java.util.List;

/**
 * A title band above the first row of each group of door lock passwords of one type (the list is
 * kept grouped by type).
 */
public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    private final List<DoorLockPhysicalPassword> passwords;
    private final String title;
    private final int headerHeight;
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SectionHeaderDecoration(Context context, List<DoorLockPhysicalPassword> passwords) {
        this.passwords = passwords;
        this.title = context.getString(R.string.text_physical_password);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (32 * density);
        bandPaint.setColor(0xFFF2F2F2);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
    }

    private boolean startsGroup(int position) {
        // Only neighbouring rows are compared, so types A, B, A produce three bands.
        return position >= 0 && position < passwords.size()
                && (position == 0 || passwords.get(position).mType != passwords.get(position - 1).mType);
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
                // The band spans from the row's top up by headerHeight, across the width inside
                // the padding.
                int bottom = child.getTop();
                c.drawRect(parent.getPaddingLeft(), bottom - headerHeight,
                        parent.getWidth() - parent.getPaddingRight(), bottom, bandPaint);
                // The number is the type's ordinal plus one, so the first constant is shown as the
                // title followed by 1.
                String label = title + " " + (passwords.get(position).mType.ordinal() + 1);
                // The text starts half a header height in from the padding, with its baseline a
                // third of a header above the row: at density 2 that is 32 px in and about 21 px
                // up.
                c.drawText(label, parent.getPaddingLeft() + headerHeight / 2f,
                        bottom - headerHeight / 3f, textPaint);
            }
        }
    }
}
