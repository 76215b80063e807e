package com.zalnovan.oa.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Keeps only letters and Chinese characters in the field. */
public class LetterCheck implements TextWatcher {
    private final EditText editText;

    public LetterCheck(Context context, EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String kept = s.toString().replaceAll("[^a-zA-Z\\u4E00-\\u9FA5]", "");
        if (!kept.equals(s.toString())) {
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), kept);
            editText.addTextChangedListener(this);
        }
    }
}
