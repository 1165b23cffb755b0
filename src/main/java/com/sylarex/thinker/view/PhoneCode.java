/*
 * An EditText for a six-digit code. The constructor fixes numeric input, caps the length with an
 * InputFilter and attaches a watcher that reports each change to the listener. Every edit yields
 * exactly one callback: complete when the text has six characters, incomplete otherwise.
 */
package com.sylarex.thinker.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for the verification code sent by text message: digits only, six at most; the listener
 * hears when the code is complete and when it stops being complete.
 */
public class PhoneCode extends AppCompatEditText {

    public interface OnInputListener {
        void onInputComplete(String code);

        void onInputIncomplete();
    }

    private static final int CODE_LENGTH = 6;
    private OnInputListener listener;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter also applies to setText, so the text never exceeds six characters and
        // "complete" means exactly six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setLetterSpacing(0.5f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before setOnInputListener produce no callback, and they are not
                // replayed once a listener is set.
                if (listener == null) {
                    return;
                }
                // For example, typing the sixth digit calls onInputComplete with all six. Deleting
                // one then calls onInputIncomplete, and so does every edit that leaves fewer than
                // six.
                if (s.length() == CODE_LENGTH) {
                    listener.onInputComplete(s.toString());
                } else {
                    listener.onInputIncomplete();
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    /** The code typed so far. */
    public String getPhoneCode() {
        // Returns "" instead of null when getText() is null.
        return getText() == null ? "" : getText().toString();
    }
}
