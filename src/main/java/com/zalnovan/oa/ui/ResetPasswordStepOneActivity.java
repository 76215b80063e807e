/*
 * The first step of password recovery. It collects a phone number and, if the field is non-empty,
 * opens ResetPasswordStepTwoActivity with the number in the "PhoneNo" extra.
 */
package com.zalnovan.oa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalnovan.oa.R;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.utils.ToastUtils;

public class ResetPasswordStepOneActivity extends BaseActivity {

    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_one);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_bg),0); // 沉浸式状态栏
        StatusBarUtil.setLightMode(this); // 沉浸式状态栏字体颜色

        init();
    }

    private void init(){
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);

        ((TextView)findViewById(R.id.include_actionbar_label)).setText("找回密码");
        findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        String phoneNo = phoneEdit.getText().toString();
        if (isPhoneIllegal(phoneNo)){
            return;
        }
        Intent intent = new Intent(mContext, ResetPasswordStepTwoActivity.class);
        intent.putExtra("PhoneNo", phoneEdit.getText().toString());
        startActivity(intent);
    }

    /**
     * Returns true, meaning illegal, only for empty input. Unlike the login screen, it applies no
     * number pattern, so any non-empty text moves on.
     */
    private boolean isPhoneIllegal(String num){
        if (TextUtils.isEmpty(num)){
            ToastUtils.showToast(mContext, getString(R.string.login_phone_null_error));
            return true;
        }
        return false;
    }

    /**
     * Overrides the base back handler to close only this screen.
     */
    @Override
    public void backHandler(View v) {
        finish();
    }
}
