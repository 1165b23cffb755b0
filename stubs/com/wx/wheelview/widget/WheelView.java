// Stand-in for com.wx.wheelview.widget.WheelView (WheelView library by venshine, not served by
// Maven Central): a plain list that shows wheelSize of the adapter's rows, keeps one selected
// position and reports it; only the members this app calls.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
    }

    public WheelViewStyle getStyle() {
        return style;
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
    }

    /** Shows wheelSize rows (the height of the first), unless the layout fixes the height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getAdapter() != null
                && getAdapter().getCount() > 0) {
            View row = getAdapter().getView(0, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(row.getMeasuredHeight() * wheelSize,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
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
