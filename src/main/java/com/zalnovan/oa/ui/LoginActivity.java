/*
 * Runs the login screen. On creation it clears the saved token, the "Token" preference and the
 * in-memory user; if a user was still logged in, it first asks the server to unregister this
 * device's push token. Tapping login runs loginCheck, then posts the JSON from getLogin. A
 * successful reply stores the returned token and phone number and opens MainActivity. Return code
 * 10402 sends the user to ResetPasswordStepThreeActivity in RESET mode, carrying the returned data
 * as the verified token. Back must be pressed twice within two seconds to exit the app.
 */
package com.zalnovan.oa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.AppActivityManager;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.ui.common.WebViewActivity;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.utils.SharedPref;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.utils.push.cache.QplCache;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * True only during the two-second window after a first back press; onBackPressed sets it and a
     * delayed Runnable clears it.
     */
    private boolean bExit=false;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginBtn;

    /**
     * Display the cached push token and push platform read in init.
     */
    private TextView token_tv;
    private TextView channel_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_bg),0); // 沉浸式状态栏
        StatusBarUtil.setLightMode(this); // 沉浸式状态栏字体颜色

        init();

        // The stored token is cleared only after this point, so whatever login state isLogin reads
        // still belongs to the previous session when the unregister request is sent.
        if (Utils.isLogin()){// 已经登录的情况下
            cleanPushToken();
        }
        Utils.setToken("");
        SharedPref.setString("Token", "");
        AppContext.getInstance().setUser(null);
    }

    /**
     * Builds {deviceToken, deviceType} from the push cache. When a token exists and the platform
     * is empty or "umeng", the type sent is "AOTHER"; any other cached platform, such as "xiaomi",
     * is sent unchanged. On failure it only logs.
     */
    private void cleanPushToken(){
        String token = QplCache.getToken(this);
        String platform = QplCache.getPlatform(this);
        if(!TextUtils.isEmpty(token) && (TextUtils.isEmpty(platform) || platform.equals("umeng"))){
            platform = "AOTHER";
        }
        JSONObject pushToken = new JSONObject();
        try {
            pushToken.put("deviceToken",token);
            pushToken.put("deviceType",platform);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RemoteService.getInstance().postJ(URL.cleanPushToken, pushToken, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> parames) {
                response.optBoolean("success");
            }

            @Override
            public void Fail(Throwable e, Map<String, Object> parames) {
                Log.e("###","###");

            }
        });
    }


    private void init(){

        token_tv = (TextView) findViewById(R.id.token_tv);
        channel_tv = (TextView) findViewById(R.id.channel_tv);
        String token = QplCache.getToken(this);
        String platform = QplCache.getPlatform(this);
        // Concatenating with an empty string makes a null cached value display as the text "null".
        token_tv.setText("" + token);
        channel_tv.setText("" + platform);

        ((TextView)findViewById(R.id.include_actionbar_label)).setText("登录");
        // The action-bar back arrow is hidden on this screen; leaving it goes through
        // onBackPressed.
        findViewById(R.id.include_actionbar_back).setVisibility(View.INVISIBLE);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        passwordEdit = (EditText) findViewById(R.id.passwordEdit);
        loginBtn = (Button) findViewById(R.id.loginBtn);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogin();
            }
        });

        findViewById(R.id.resetPassBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ResetPasswordStepOneActivity.class));
            }
        });
    }



    /**
     * Validation failures return before the loading dialog appears. Once the request is sent, both
     * callbacks dismiss the dialog before acting on the result.
     */
    private void onLogin() {
        if (!loginCheck()) {
            return;
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.login, getLogin(), new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> parames) {
                Utils.dismissLoadingDialog(mContext);
                boolean success = response.optBoolean("success");
                String data = response.optString("data");

                // Login counts as successful only when the success flag is true and data, the
                // session token, is non-empty. A true flag with empty data falls through to the
                // checks below.
                if (success && !TextUtils.isEmpty(data)){
                    Utils.setToken(data);
                    SharedPref.setString("PhoneNo",phoneEdit.getText().toString());
                    startActivity(new Intent(mContext, MainActivity.class));//跳转到首页
                    finish();
                }else if (response.optInt("returnCode") == 10402){
                    String verifiedToken = response.optString("data");
                    ToastUtils.showToast(mContext,"首次登录,请您重置密码");
                    Intent intent = new Intent(mContext, ResetPasswordStepThreeActivity.class);
                    intent.putExtra("type", ResetPasswordStepThreeActivity.RESET);
                    intent.putExtra("verifiedToken", verifiedToken);
                    startActivity(intent);
                }else{
                    // Shows the server's returnMsg, or a fixed timeout message when returnMsg is
                    // empty.
                    String msg = response.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)){
                        ToastUtils.showToast(mContext, "登录超时，请重新登录");
                    }else{
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable e, Map<String, Object> parames) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "登录超时，请重新登录");
            }

        });
    }

    /**
     * Checks run in order and the first failure shows one toast and returns false. The phone is
     * checked first, then an empty password, then a password shorter than six characters ("12345"
     * is rejected, "123456" passes).
     */
    private boolean loginCheck(){
        if (isPhoneIllegal(phoneEdit.getText().toString())){
            return false;
        }
        String pass = passwordEdit.getText().toString();
        if (Utils.isValueNull(pass)){
            ToastUtils.showToast(mContext, getString(R.string.login_sms_null_error));
            return false;
        }
        if (pass.length() < 6){
            ToastUtils.showToast(mContext, getString(R.string.login_sms_input_error));
            return false;
        }
        return true;
    }

    /**
     * Sends the phone text as userName, together with the password and a captchaCode field.
     */
    private JSONObject getLogin(){
        JSONObject verify = new JSONObject();
        String phone= phoneEdit.getText().toString();
        String password= passwordEdit.getText().toString();
        try {
            verify.put("userName", phone);
            verify.put("password", password);
            verify.put("captchaCode","0000");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verify;
    }

    /**
     * Returns true when the number is NOT acceptable and toasts the reason. The pattern requires
     * exactly 11 digits: a leading 1, a second digit of 3, 4, 5, 7 or 8, then nine more digits.
     * For example, "13800000000" passes, "12800000000" fails on its second digit, and the
     * ten-digit "1380000000" fails on length.
     */
    private boolean isPhoneIllegal(String num){
        if (TextUtils.isEmpty(num)){
            ToastUtils.showToast(mContext, getString(R.string.login_phone_null_error));
            return true;
        }
        Pattern p = Pattern.compile("^[1][34578][0-9]{9}$");
        Matcher m = p.matcher(num);
        if (!m.matches()){
            ToastUtils.showToast(mContext, getResources().getString(R.string.login_phone_input_error));
            return true;
        }
        return false;
    }

    /**
     * The first press sets bExit and shows a hint; a Handler clears the flag after 2000 ms. A
     * second press inside that window calls AppExit.
     */
    @Override
    public void onBackPressed() {
        if(bExit){
            AppActivityManager.getAppManager().AppExit(mContext);
        }else{
            bExit = true;
            ToastUtils.showToast(mContext, getString(R.string.msg_app_exit_text));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bExit = false;
                }
            }, 2000);
        }
    }

    /**
     * Takes the tapped CheckBox: checked shows the password as plain text, unchecked masks it.
     * After each switch the cursor is put back at the end of the text.
     */
    public void switchPasswordHandler(View view){
        CheckBox checkBox = (CheckBox)view;
        if (checkBox.isChecked()){
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().length());
        }else{
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().length());
        }
    }

    /**
     * Opens WebViewActivity with the user agreement page, passing "url" and "title" extras.
     */
    public void goToProtocol(View v){// 跳转协议界面
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "http://www.oa-portal.example/zhaobiao/2922.html?1574753724");
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }

}
