/*
 * A digits-only code field that paints its own row of boxes, one character centred in each. The
 * constructor fixes the input rules: a number keyboard, then a digit filter, then a length cap of
 * BOX_COUNT. It also hides the cursor and background. The EditText's own drawing is never called,
 * so onDraw is the only painting: it splits the width into BOX_COUNT boxes with an 8 dp gap and
 * draws character i of the text in box i.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Code field drawn as a row of separate boxes, one digit in each: it takes digits only, at most
 * as many as it has boxes (8, the length of the Wi-Fi lock's passwords).
 */
public class SeparatedEditText extends AppCompatEditText {

    private static final int BOX_COUNT = 8;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Filters run in array order, so non-digits are dropped before the length cap counts what
        // is left.
        setFilters(new InputFilter[]{DIGITS_ONLY, new InputFilter.LengthFilter(BOX_COUNT)});
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
    }

    /**
     * Returning null keeps the input exactly as typed; otherwise only its digits go in, so pasting
     * "12a4" inserts "124".
     */
    private static final InputFilter DIGITS_ONLY = (source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (Character.isDigit(source.charAt(i))) {
                kept.append(source.charAt(i));
            }
        }
        return kept.length() == end - start ? null : kept;
    };

    public int getBoxCount() {
        return BOX_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * getResources().getDisplayMetrics().density;
        // For example, a width of 400 px at density 2 gives a gap of 16 and a box width of (400 -
        // 7 * 16) / 8 = 36.
        float boxWidth = (getWidth() - gap * (BOX_COUNT - 1)) / BOX_COUNT;
        float height = getHeight();
        textPaint.setTextSize(height / 2);
        CharSequence text = getText();
        for (int i = 0; i < BOX_COUNT; i++) {
            float left = i * (boxWidth + gap);
            // Top and bottom sit 1 px inside the view's edges, where half of the stroke would
            // otherwise fall outside.
            box.set(left, 1, left + boxWidth, height - 1);
            canvas.drawRect(box, boxPaint);
            if (text != null && i < text.length()) {
                // The baseline is a third of the text size below the box centre, which brings the
                // digit roughly to the middle.
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(),
                        box.centerY() + textPaint.getTextSize() / 3, textPaint);
            }
        }
    }
}
