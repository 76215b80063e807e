package com.zalnovan.oa.utils;

import android.content.Context;
import android.widget.EditText;

/** Groups a bank card number in blocks of four digits while it is typed. */
public class BankCardNumberCheck extends FormatTextWatcher {

    public BankCardNumberCheck(Context context, EditText editText) {
        super(editText);
    }

    @Override
    protected String format(String text) {
        return text.replaceAll("\\D", "").replaceAll("(\\d{4})(?=\\d)", "$1 ");
    }
}
