package com.zalnovan.oa.utils;

import android.content.Context;
import android.widget.EditText;

/** Keeps only letters and Chinese characters in the field. */
public class LetterCheck extends FormatTextWatcher {

    public LetterCheck(Context context, EditText editText) {
        super(editText);
    }

    @Override
    protected String format(String text) {
        return text.replaceAll("[^a-zA-Z\\u4E00-\\u9FA5]", "");
    }
}
