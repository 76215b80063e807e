/*
 * Walks the three reset screens, both when a password is recovered by SMS and when a first log-in
 * forces a new password. Each step is checked by its toast, by OaServer's record of the SMS code
 * and by the token Utils holds. setPassword drives step three and logInWith drives the log-in
 * screen. Each test ends by logging in, to prove which password the server now accepts.
 */
package com.zalnovan.oa.ui;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A forgotten password found again by SMS (FIND), and the initial password replaced (RESET). */
public class ResetPasswordTest extends OaTestCase {

    /**
     * Fills both password fields and taps save. The tests use it to reach the mismatch, rule and
     * success cases.
     */
    private static void setPassword(Activity three, String password, String confirm) {
        ((EditText) three.findViewById(R.id.passwordEdit)).setText(password);
        ((EditText) three.findViewById(R.id.confirmEdit)).setText(confirm);
        click(three, R.id.saveBtn);
    }

    /**
     * Returns the activity so the caller can watch what it starts, because the log-in reply
     * arrives asynchronously.
     */
    private static LoginActivity logInWith(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
        click(login, R.id.loginBtn);
        return login;
    }

    @Test
    public void forgottenPasswordIsSetAgainBySms() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.resetPassBtn);
        ResetPasswordStepOneActivity one = next(login, ResetPasswordStepOneActivity.class);
        // An empty phone number is refused with a toast before step two opens.
        click(one, R.id.nextBtn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) one.findViewById(R.id.phoneEdit)).setText("13800000003");
        click(one, R.id.nextBtn);
        ResetPasswordStepTwoActivity two = next(one, ResetPasswordStepTwoActivity.class);
        // The code is read from OaServer's record once the SMS request has reached it.
        waitFor(() -> OaServer.last().smsCode("13800000003") != null);
        String code = OaServer.last().smsCode("13800000003");
        EditText codeEdit = two.findViewById(R.id.phone_code_et);
        // The wrong code is whichever of 0000 and 1111 differs from the real one, so the test
        // never types the right code by chance. No button is tapped: entering the text is enough
        // to have it checked.
        codeEdit.setText(code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        codeEdit.setText(code);
        // With the right code, step three opens asynchronously.
        waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
        ResetPasswordStepThreeActivity three = next(two, ResetPasswordStepThreeActivity.class);

        setPassword(three, "newpass77", "newpass78");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // Nine letters meet the 8 to 32 length but have no digit, so the rule toast appears.
        setPassword(three, "abcdefghi", "abcdefghi");
        assertEquals("密码必须包含数字和字母，长度为8-32位", ShadowToast.getTextOfLatestToast());
        // newpass77 has nine characters with both letters and digits, so it passes.
        setPassword(three, "newpass77", "newpass77");
        waitFor(() -> "密码修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) { // the new password stays out of the logged URLs
            assertFalse(item.msg, item.msg.contains("retrieve/reset") && item.msg.contains("newpass77"));
        }
        // One second of main-looper time lets the delayed move to home run after the success
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(three, MainActivity.class);

        // PASSWORD, the password from before the change, must now be refused.
        logInWith("13800000003", PASSWORD);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logInWith("13800000003", "newpass77");
        waitFor(() -> !Utils.getToken().isEmpty());
    }

    /** A first log-in (returnCode 10402) leads to setting a password, then home; its one-time token works once. */
    @Test
    public void firstLogInSetsAPassword() throws Exception {
        LoginActivity login = logInWith("13800000006", "init1234");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("首次登录,请您重置密码", ShadowToast.getTextOfLatestToast());
        // No token is stored during a first log-in until a password is set.
        assertEquals("", Utils.getToken());
        ResetPasswordStepThreeActivity three = next(login, ResetPasswordStepThreeActivity.class);
        setPassword(three, "chen2024x", "chen2024x");
        waitFor(() -> shadowOf(three).peekNextStartedActivity() != null);
        next(three, MainActivity.class);
        // Clearing these means the assertNull below sees only what the second attempt starts.
        shadowOf(three).clearNextStartedActivities();

        // Rebuilt with the first screen's intent, so it reuses the same one-time token, which the
        // server now refuses.
        ResetPasswordStepThreeActivity again = Robolectric.buildActivity(ResetPasswordStepThreeActivity.class, three.getIntent()).setup().get();
        setPassword(again, "chen2025x", "chen2025x");
        waitFor(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Utils.getToken());
        assertNull(shadowOf(again).getNextStartedActivity());

        // The password from the first save works, so the failed second save changed nothing.
        logInWith("13800000006", "chen2024x");
        waitFor(() -> !Utils.getToken().isEmpty());
    }
}
