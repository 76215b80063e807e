/*
 * Collects a short code through one EditText and mirrors each typed character into the TextView
 * children of a row of boxes, one character per box. After every edit all boxes are redrawn from
 * the whole text. Reaching exactly CODE_LENGTH characters fires the enter listener, and the
 * keyboard's done action fires it too, whatever the length. The listener is optional and is read
 * when an event happens, so it may be set after construction. getPhoneCode returns the raw text
 * for the caller to check.
 */
package com.zalnovan.oa.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.interfaces.OnPhoneCodeEnterClickListenerListener;

/**
 * SMS code input: a hidden digit field shown as one box per digit; a full code, or the done key,
 * calls the enter listener.
 */
public class PhoneCodeView extends FrameLayout {

    /**
     * Only the automatic trigger uses this. The number of boxes comes from the layout, and
     * characters beyond the box count are never shown.
     */
    public static final int CODE_LENGTH = 4;
    private EditText codeEt;
    private LinearLayout boxesLayout;
    private OnPhoneCodeEnterClickListenerListener onEnterClickListener;

    public PhoneCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_phone_code, this, true);
        codeEt = (EditText) findViewById(R.id.phone_code_et);
        boxesLayout = (LinearLayout) findViewById(R.id.phone_code_boxes);
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every box is redrawn, not just the edited one, so deletions and pastes leave no
                // stale digits. With text "12" and four boxes, boxes 0 and 1 show 1 and 2, and
                // boxes 2 and 3 are emptied.
                for (int i = 0; i < boxesLayout.getChildCount(); i++) {
                    ((TextView) boxesLayout.getChildAt(i)).setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // The check is for exact equality, so five pasted characters do not fire it. Any
                // later edit that leaves exactly four characters fires it again.
                if (s.length() == CODE_LENGTH && onEnterClickListener != null) {
                    onEnterClickListener.onEnterClick();
                }
            }
        });
        codeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && onEnterClickListener != null) {
                    onEnterClickListener.onEnterClick();
                    // Returning true consumes the done action. Without a listener, false leaves
                    // the action to the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnEnterClickListener(OnPhoneCodeEnterClickListenerListener listener) {
        this.onEnterClickListener = listener;
    }

    public String getPhoneCode() {
        return codeEt.getText().toString();
    }
}
