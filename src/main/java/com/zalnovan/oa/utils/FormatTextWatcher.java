package com.zalnovan.oa.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Rewrites a field's text as it is typed into the form that format gives. */
public abstract class FormatTextWatcher implements TextWatcher {
    private final EditText editText;

    protected FormatTextWatcher(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    /** The text as the field should show it. */
    protected abstract String format(String text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String formatted = format(s.toString());
        if (!formatted.equals(s.toString())) {
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), formatted);
            editText.addTextChangedListener(this);
        }
    }
}
