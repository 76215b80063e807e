/*
 * The final step for setting a new password, run in one of two modes from the "type" extra. FIND,
 * the default, posts newPassword and verifiedToken without a token. RESET, used after a first
 * login, installs verifiedToken as the current token and sends a GET with newPassword. Both modes
 * validate with resetCheck first. On success the returned data becomes the token and MainActivity
 * opens, except that FIND returns to login when no data comes back. Server or network failures
 * clear the token and the saved phone number.
 */
package com.zalnovan.oa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.utils.SharedPref;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResetPasswordStepThreeActivity extends BaseActivity {

    /**
     * Values of the "type" extra. init and onSave test only for FIND, so any other number behaves
     * as RESET.
     */
    public static final int FIND = 0;
    public static final int RESET = 1;

    private EditText passwordEdit;
    private EditText confirmEdit;

    private String verifiedToken;
    private int type = FIND;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_three);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_bg),0); // 沉浸式状态栏
        StatusBarUtil.setLightMode(this); // 沉浸式状态栏字体颜色

        // Stays null when the caller passes no "verifiedToken" extra.
        verifiedToken = getIntent().getStringExtra("verifiedToken");
        type = getIntent().getIntExtra("type",FIND);

        init();
    }

    private void init(){
        TextView title = (TextView)findViewById(R.id.include_actionbar_label);
        if (type == FIND){
            title.setText("找回密码");
        }else{
            title.setText("重置密码");
        }

        passwordEdit = (EditText) findViewById(R.id.passwordEdit);
        confirmEdit = (EditText) findViewById(R.id.confirmEdit);

        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
    }

    private void onSave(){
        if (!resetCheck()){ //密码校验
            return;
        }

        if(type == FIND){
            JSONObject params = new JSONObject();
            try {
                params.put("newPassword", passwordEdit.getText().toString());
                params.put("verifiedToken",verifiedToken);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // This call goes out without a session token; the verified token travels in the body
            // instead.
            RemoteService.getInstance().postJWithoutToken(URL.reset, params, new OutUseCallback() {
                @Override
                public void Success(JSONObject response, Map<String, Object> parames) {
                    boolean success = response.optBoolean("success");
                    String data = "";
                    // Android's optString turns a JSON null into the text "null", so the explicit
                    // isNull check keeps data empty in that case.
                    if (!response.isNull("data")){
                        data = response.optString("data");
                    }
                    if (success){
                        // Empty data clears the token and returns to LoginActivity after 1000 ms.
                        // Otherwise the data is stored as the token and MainActivity opens after
                        // the same delay.
                        if (TextUtils.isEmpty(data)){
                            Utils.setToken("");
                            ToastUtils.showToast(mContext,"密码修改成功，请重新登录");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(mContext, LoginActivity.class));//跳转到登录
                                    finish();
                                }
                            },1000);

                        }else {
                            Utils.setToken(data);
                            ToastUtils.showToast(mContext,"密码修改成功，请重新登录");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(mContext, MainActivity.class));//跳转到首页
                                    finish();
                                }
                            },1000);
                        }
                    }else{
                        Utils.setToken("");
                        SharedPref.setString("PhoneNo","");
                        String msg = response.optString("returnMsg");
                        if (TextUtils.isEmpty(msg)){
                            ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                        }else{
                            ToastUtils.showToast(mContext, msg);
                        }
                    }
                }

                @Override
                public void Fail(Throwable e, Map<String, Object> parames) {
                    Utils.setToken("");
                    SharedPref.setString("PhoneNo","");
                    ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                }
            });
        }else{
            Map<String,String> params = new HashMap<>();
            try {
                params.put("newPassword", passwordEdit.getText().toString());
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // The verified token is installed as the current token before the GET. It is replaced
            // by the returned data on success, or cleared on failure.
            Utils.setToken(verifiedToken);
            RemoteService.getInstance().get(URL.initPassword, params, new OutUseCallback() {
                @Override
                public void Success(JSONObject response, Map<String, Object> parames) {
                    boolean success = response.optBoolean("success");
                    String data = response.optString("data");
                    if (success){
                        Utils.setToken(data);
                        startActivity(new Intent(mContext, MainActivity.class));//跳转到首页
                        finish();
                    }else{
                        Utils.setToken("");
                        SharedPref.setString("PhoneNo","");
                        String msg = response.optString("returnMsg");
                        if (TextUtils.isEmpty(msg)){
                            ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                        }else{
                            ToastUtils.showToast(mContext, msg);
                        }
                    }
                }

                @Override
                public void Fail(Throwable e, Map<String, Object> parames) {
                    Utils.setToken("");
                    SharedPref.setString("PhoneNo","");
                    ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                }
            });
        }

    }

    /**
     * 重置密码密码校验
     * @return boolean
     **/
    private boolean resetCheck() {
        // Checks run in order: password present, confirmation present, length between 8 and 32,
        // the two entries equal, then the pattern. The pattern allows only letters and digits and
        // rejects all-digit or all-letter passwords. For example, "12345678" and "abcdefgh" fail,
        // "abc_1234" fails on the underscore, and "abc12345" passes.
        String password = passwordEdit.getText().toString();
        String confirmPass = confirmEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, "请输入密码");
            return false;
        }
        if (TextUtils.isEmpty(confirmPass)) {
            ToastUtils.showToast(this, "请确认密码");
            return false;
        }
        if (password.length() < 8
                || password.length() > 32) {
            ToastUtils.showToast(this, "密码长度必须为8-32位");
            return false;
        }
        if (!password.equals(confirmPass)) {
            ToastUtils.showToast(this, "两次密码输入不一致");
            return false;
        }
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,32}$";
        if (!password.matches(regex)) {
            ToastUtils.showToast(this, "密码必须包含数字和字母，长度为8-32位");
            return false;
        }
        return true;
    }
}
