// Stand-in for com.wx.wheelview.widget.WheelView (WheelView library by venshine, not served by
// Maven Central): a plain list that shows wheelSize of the adapter's rows, keeps one selected
// position and reports it. The picked row stands at the middle: a tap on a row picks it, and a
// drag or fling that comes to rest picks the row at the middle. The picked row takes the style's
// selected text colour and size, the others its text colour and size; the extra text (a unit)
// stands beside the picked row, and the Holo skin draws a line above and below that row. Only the
// members this app calls.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {Common, Holo, None}

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private BaseWheelAdapter<T> wheelAdapter;
    private List<T> wheelData = new ArrayList<>();
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> listener;
    private int currentPosition;
    private int wheelSize = 3;
    private boolean loop;
    private Skin skin = Skin.None;
    private String extraText;
    private int extraTextColor;
    private int extraTextSize;
    private int extraMargin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
        setClipToPadding(false);
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    return;
                }
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i).getBottom() + getDividerHeight() > getHeight() / 2) {
                        setSelection(getFirstVisiblePosition() + i);
                        return;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        wheelAdapter.setData(wheelData);
        setAdapter(adapter);
    }

    public void setWheelData(List<T> data) {
        wheelData = data != null ? data : new ArrayList<T>();
        if (wheelAdapter != null) {
            wheelAdapter.setData(wheelData);
        }
        if (currentPosition >= wheelData.size()) {
            currentPosition = 0;
        }
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        invalidateViews(); // rows made afresh are marked as BaseWheelAdapter makes them
    }

    /**
     * Gives a row (a TextView, as this app's adapter makes them) the style's colour and size in sp:
     * selectedTextColor and selectedTextSize if it is the picked one, else textColor and textSize;
     * -1 leaves the row's own. BaseWheelAdapter calls it for each row it makes.
     */
    public void markRow(View row, int position) {
        if (!(row instanceof TextView)) {
            return;
        }
        TextView text = (TextView) row;
        boolean picked = position == currentPosition;
        int color = picked ? style.selectedTextColor : style.textColor;
        int size = picked ? style.selectedTextSize : style.textSize;
        if (color != -1) {
            text.setTextColor(color);
        }
        if (size != -1) {
            text.setTextSize(size);
        }
    }

    /** The extra text in its colour and size (px), margin px after the picked row's text; the Holo skin's lines. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View row = getChildAt(currentPosition - getFirstVisiblePosition());
        if (row == null) {
            return;
        }
        if (skin == Skin.Holo) {
            paint.setColor(style.holoBorderColor != -1 ? style.holoBorderColor : Color.LTGRAY);
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
            canvas.drawLine(0, row.getTop(), getWidth(), row.getTop(), paint);
            canvas.drawLine(0, row.getBottom(), getWidth(), row.getBottom(), paint);
        }
        if (extraText != null && !extraText.isEmpty()) {
            paint.setColor(extraTextColor);
            paint.setTextSize(extraTextSize);
            float end = row.getWidth() / 2f;
            if (row instanceof TextView && ((TextView) row).getLayout() != null) {
                TextView text = (TextView) row;
                end = text.getTotalPaddingLeft() + text.getLayout().getLineRight(0);
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = (row.getTop() + row.getBottom()) / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(extraText, row.getLeft() + end + paint.measureText(" ") + extraMargin, baseline, paint);
        }
    }

    public WheelViewStyle getStyle() {
        return style;
    }

    /**
     * Any value is taken here, including an even size or zero. The library accepts only an odd
     * wheel size and throws for an even one.
     */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
    }

    /**
     * Shows wheelSize rows (the height of the picked one), unless the layout fixes the height, with
     * padding above and below that lets the first and last rows reach the middle, where the
     * picked row is put.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pad = getPaddingTop();
        if (getAdapter() != null && getAdapter().getCount() > currentPosition) {
            View row = getAdapter().getView(currentPosition, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(row.getMeasuredHeight() * wheelSize,
                        MeasureSpec.EXACTLY);
            }
            pad = (MeasureSpec.getSize(heightMeasureSpec) - row.getMeasuredHeight()) / 2;
        }
        boolean moved = pad != getPaddingTop();
        if (moved) {
            setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
            getPaddingLeft(); // resolves the padding now: resolved at a later measure, it would undo a pick's move
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (moved) {
            super.setSelection(currentPosition);
        }
    }

    /**
     * The flag is kept but never read, so the wheel always stops at its first and last rows. In
     * the library, a looping wheel repeats its data without end.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraTextColor = textColor;
        extraTextSize = textSize;
        extraMargin = margin;
        invalidate();
    }

    public String getExtraText() {
        return extraText;
    }

    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= wheelData.size()) {
            return;
        }
        currentPosition = position;
        invalidateViews();
        super.setSelection(position);
        if (listener != null) {
            listener.onItemSelected(position, wheelData.get(position));
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public T getSelectionItem() {
        return currentPosition < wheelData.size() ? wheelData.get(currentPosition) : null;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }
}
