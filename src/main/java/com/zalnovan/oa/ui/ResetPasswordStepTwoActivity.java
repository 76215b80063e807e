/*
 * Second step of password recovery: takes a phone number from the launching Intent, requests an
 * SMS code for it as soon as the screen opens, and reads the typed code from a PhoneCodeView. A
 * 60-second CountDownTimer keeps the resend label locked while counting and unlocks it when it
 * finishes or when the send request fails. Pressing enter in the code view runs a local length
 * check, then posts phone and code for validation. A reply with success true and a non-empty token
 * saves the phone to SharedPref and opens ResetPasswordStepThreeActivity with that token.
 */
package com.zalnovan.oa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.interfaces.OnPhoneCodeEnterClickListenerListener;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.SharedPref;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.widget.PhoneCodeView;

import java.util.Map;

import org.json.JSONObject;

public class ResetPasswordStepTwoActivity extends BaseActivity {

    private PhoneCodeView phoneCodeView;
    private TextView countTv, phoneHintTv;
    private TimeCount timeCount;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_two);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.color_bg), 0);
        StatusBarUtil.setLightMode(this);
        // Read before init(), which shows it in the hint, and before getSmsCode(), which sends it.
        phone = getIntent().getStringExtra("PhoneNo");
        init();
        getSmsCode();
    }

    private void init() {
        TextView label = findViewById(R.id.include_actionbar_label);
        label.setText("找回密码");
        phoneCodeView = findViewById(R.id.phoneCodeView);

        phoneCodeView.setOnEnterClickListener(new OnPhoneCodeEnterClickListenerListener() {
            @Override
            public void onEnterClick() {
                confirm();
            }
        });

        countTv = findViewById(R.id.countTv);
        phoneHintTv = findViewById(R.id.phoneHintTv);
        phoneHintTv.setText("验证码已发送至  " + phone);

        // 60000 ms with 1000 ms ticks gives about sixty onTick calls. The timer starts here,
        // before the send request answers, so resend is locked from the start; countTv becomes
        // clickable only when the timer finishes or the request fails.
        timeCount = new TimeCount(60000, 1000);
        countTv.setText("重新获取");
        countTv.setClickable(false);
        timeCount.start();

        countTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmsCode();
            }
        });
    }

    private void confirm() {
        if (!smsCodeCheck()) {
            return;
        }
        checkSmsCode();
    }

    /**
     * The phone goes both in the query string and in the JSON body. Success calls start() again,
     * which restarts the 60-second count. Failure cancels the count and unlocks resend at once so
     * the user can retry.
     */
    private void getSmsCode() {
        JSONObject param = new JSONObject();
        try {
            param.put("telPhone", phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RemoteService.getInstance().postJ(URL.trySend + "?telPhone=" + phone, param, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> map) {
                timeCount.start();
            }

            @Override
            public void Fail(Throwable e, Map<String, Object> map) {
                ToastUtils.showToast(mContext, "获取失败，请稍后重试");
                timeCount.cancel();
                countTv.setText("重新获取");
                countTv.setClickable(true);
            }
        });
    }

    private void checkSmsCode() {
        JSONObject param = new JSONObject();
        try {
            param.put("telPhone", phone);
            param.put("smsVerifyCode", phoneCodeView.getPhoneCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteService.getInstance().postJ(URL.validate + "?telPhone=" + phone + "&smsVerifyCode=" + phoneCodeView.getPhoneCode(),
            param, new OutUseCallback() {
                @Override
                public void Success(JSONObject jsonObject, Map<String, Object> map) {
                    // Both must hold: success true and a non-empty "data" token. optBoolean and
                    // optString give false and "" for missing keys, so an absent field counts as
                    // failure, and a success without a token reaches the error toast.
                    boolean result = jsonObject.optBoolean("success");
                    String token = jsonObject.optString("data");
                    if (result && !TextUtils.isEmpty(token)) {
                        SharedPref.setString("PhoneNo", phone);
                        Intent intent = new Intent(mContext, ResetPasswordStepThreeActivity.class);
                        intent.putExtra("verifiedToken", token);
                        startActivity(intent);
                    } else {
                        // Prefers the server's returnMsg and falls back to a fixed text when it is
                        // empty or missing.
                        String msg = jsonObject.optString("returnMsg");
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(mContext, "验证码校验失败");
                        } else {
                            ToastUtils.showToast(mContext, msg);
                        }
                    }
                }

                @Override
                public void Fail(Throwable e, Map<String, Object> map) {
                    ToastUtils.showToast(mContext, "验证码校验失败");
                }
            });
    }

    /**
     * Rejects input that Utils.isValueNull flags and anything shorter than 4 characters: "123"
     * fails and "1234" passes. No upper bound or digit check is made here.
     */
    private boolean smsCodeCheck() {
        String smsVerifyCode = phoneCodeView.getPhoneCode();
        if (Utils.isValueNull(smsVerifyCode)) {
            ToastUtils.showToast(mContext, getString(R.string.login_sms_null_error));
            return false;
        } else if (smsVerifyCode.length() < 4) {
            ToastUtils.showToast(mContext, getString(R.string.login_sms_input_error));
            return false;
        }
        return true;
    }

    /**
     * Inner class so it can reach countTv; it only changes that label's text and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            countTv.setText("重新获取");
            countTv.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 59999 ms left shows as 59.
            countTv.setText(millisUntilFinished / 1000 + "s后重新获取");
            countTv.setClickable(false);

        }
    }
}
