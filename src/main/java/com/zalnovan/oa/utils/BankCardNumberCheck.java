package com.zalnovan.oa.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Groups a bank card number in blocks of four digits while it is typed. */
public class BankCardNumberCheck implements TextWatcher {
    private final EditText editText;

    public BankCardNumberCheck(Context context, EditText editText) {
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
        String digits = s.toString().replaceAll("\\D", "");
        String grouped = digits.replaceAll("(\\d{4})(?=\\d)", "$1 ");
        if (!grouped.equals(s.toString())) {
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), grouped);
            editText.addTextChangedListener(this);
        }
    }
}
