/*
 * Builds the title bar in code rather than from a layout: a clickable back row pinned to the
 * start, a right-hand row pinned to the end holding edit text, right text and right image, and the
 * title stretched between them. Clicks go through nullable listener fields read at click time, so
 * listeners can be set or replaced at any time after construction. Layout attributes, when
 * present, are applied last through the same public setters that screens call.
 */
package com.sylarex.old.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiale.home.R;

/**
 * The screens' title bar: a back key (icon and word) on the left (finishes the activity unless a
 * LeftListener is set), the title in the middle, and on the right an optional edit text, text
 * button and image button, all reporting to the listeners that the screen sets.
 */
public class CommonToolbar extends RelativeLayout {

    /**
     * Replaces the default back action; once it is set, the back key no longer finishes the
     * activity.
     */
    public interface LeftListener {
        void leftClick();
    }

    /**
     * Shared by the right text and the right image, so one listener hears both.
     */
    public interface RightListener {
        void rightClick();
    }

    public interface EditListener {
        void edit();
    }

    /** A right listener for screens that only use the right text button. */
    public abstract static class CommonRightClickListener implements RightListener {
        @Override
        public void rightClick() {
            rightTextClick();
        }

        public abstract void rightTextClick();
    }

    private final ImageView backIcon;
    private final TextView backText;
    private final TextView mainTitle;
    private final TextView editText;
    private final TextView rightText;
    private final ImageView rightImg;
    /**
     * All three listeners may stay null; the click handlers check before calling.
     */
    private LeftListener leftListener;
    private RightListener rightListener;
    private EditListener editListener;

    public CommonToolbar(Context context) {
        this(context, null);
    }

    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(12);
        setMinimumHeight(dp(48));

        // The back key: its icon and its word, in the title's colour.
        LinearLayout back = new LinearLayout(context);
        // Generated ids are needed because the RelativeLayout rules END_OF and START_OF refer to
        // siblings by id.
        back.setId(generateViewId());
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(pad, 0, pad, 0);
        backIcon = new ImageView(context);
        backIcon.setImageResource(R.drawable.ic_toolbar_back);
        back.addView(backIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        backText = newButtonText(context, dp(4));
        backText.setText(R.string.text_default_tv_back);
        backText.setTextColor(getResources().getColor(R.color.primary_text));
        back.addView(backText);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(CENTER_VERTICAL);
        addView(back, backParams);
        // The listener is read at click time, so a LeftListener set after construction still takes
        // effect; without one, the key finishes the host only when the context is an Activity, and
        // otherwise the click does nothing.
        back.setOnClickListener(v -> {
            if (leftListener != null) {
                leftListener.leftClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });

        mainTitle = new TextView(context);
        mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mainTitle.setTextColor(getResources().getColor(R.color.primary_text));
        mainTitle.setSingleLine(true);
        mainTitle.setEllipsize(TextUtils.TruncateAt.END);
        mainTitle.setGravity(Gravity.CENTER);
        // Between the back key and the right-hand buttons, so a long title runs under neither.
        LinearLayout right = new LinearLayout(context);
        // The right row gets its id before it is added, because the title's START_OF rule below
        // must reference it.
        right.setId(generateViewId());
        // MATCH_PARENT width with END_OF and START_OF stretches the title across the space between
        // the two rows, and Gravity.CENTER centres the text within that space, not within the
        // whole bar.
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_VERTICAL);
        titleParams.addRule(END_OF, back.getId());
        titleParams.addRule(START_OF, right.getId());
        addView(mainTitle, titleParams);

        right.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(right, rightParams);

        editText = newButtonText(context, pad);
        // Hidden until setEditText gives it non-empty text.
        editText.setVisibility(GONE);
        editText.setOnClickListener(v -> {
            if (editListener != null) {
                editListener.edit();
            }
        });
        right.addView(editText);

        rightText = newButtonText(context, pad);
        rightText.setVisibility(GONE);
        // The right text and the right image both lead to onRight, so a screen cannot tell which
        // one was tapped.
        rightText.setOnClickListener(v -> onRight());
        right.addView(rightText);

        rightImg = new ImageView(context);
        rightImg.setPadding(pad, pad, pad, pad);
        rightImg.setVisibility(GONE);
        rightImg.setOnClickListener(v -> onRight());
        // A 48 dp square with 12 dp padding on each side leaves 24 dp for the icon.
        right.addView(rightImg, new LinearLayout.LayoutParams(dp(48), dp(48)));

        // A layout may give the title and the right-hand buttons (R.styleable.CommonToolbar).
        if (attrs != null) {
            TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.CommonToolbar);
            CharSequence title = values.getText(R.styleable.CommonToolbar_toolbarTitle);
            if (title != null) {
                setMainTitle(title);
            }
            // Called even when the attribute is missing: getText then returns null, which keeps
            // the button hidden.
            setRightText(values.getText(R.styleable.CommonToolbar_toolbarRightText));
            // A right text that the screen shows only in some cases (setRightTextVisible).
            if (!values.getBoolean(R.styleable.CommonToolbar_toolbarRightTextVisible, true)) {
                // Applied after setRightText, since setRightText would make non-empty text visible
                // again.
                setRightTextVisible(false);
            }
            // 0 is the default when the attribute is absent, so no image is set and the button
            // stays hidden.
            int img = values.getResourceId(R.styleable.CommonToolbar_toolbarRightImg, 0);
            if (img != 0) {
                setRightImg(img);
            }
            setEditText(values.getText(R.styleable.CommonToolbar_toolbarEditText));
            // Returns the array to the pool; no values may be read from it after this.
            values.recycle();
        }
    }

    private TextView newButtonText(Context context, int pad) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(getResources().getColor(R.color.app_theme));
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    private int dp(int value) {
        // Adds 0.5 before truncating, to round to the nearest pixel: 48 dp at density 1.33 gives
        // 63.84 + 0.5 = 64.34, so 64 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void onRight() {
        if (rightListener != null) {
            rightListener.rightClick();
        }
    }

    public void setMainTitle(CharSequence title) {
        mainTitle.setText(title);
    }

    public void setMainTitle(int titleRes) {
        mainTitle.setText(titleRes);
    }

    public CharSequence getMainTitle() {
        return mainTitle.getText();
    }

    /**
     * Recolours the back word too, but not the back icon; getBackIconView exposes the icon to
     * callers.
     */
    public void setMainTitleColor(int color) {
        mainTitle.setTextColor(color);
        backText.setTextColor(color);
    }

    public ImageView getBackIconView() {
        return backIcon;
    }

    public void setLeftClick(LeftListener listener) {
        leftListener = listener;
    }

    public void setRightClick(RightListener listener) {
        rightListener = listener;
    }

    /** Shows the right text button with this text; empty text hides it. */
    public void setRightText(CharSequence text) {
        rightText.setText(text);
        rightText.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setRightText(int textRes) {
        setRightText(getResources().getText(textRes));
    }

    public CharSequence getRightText() {
        return rightText.getText();
    }

    public void setRightTextVisible(boolean visible) {
        // Sets visibility regardless of content, so it can show an empty button; a later
        // setRightText recomputes visibility from the text.
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightImg(int drawableRes) {
        rightImg.setImageResource(drawableRes);
        // Setting any image shows the button; only setRightImgVisible(false) hides it again.
        rightImg.setVisibility(VISIBLE);
    }

    public void setRightImgVisible(boolean visible) {
        rightImg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEditText(CharSequence text) {
        editText.setText(text);
        // Same rule as setRightText: null or empty hides the button, anything else shows it.
        editText.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setEditListener(EditListener listener) {
        editListener = listener;
    }
}
