/*
 * Logs in through the login screen. A good phone and password leave a token, open home, store the
 * phone number and load the matching user. A table of bad inputs is refused by local checks with a
 * toast each. A wrong password and an unregistered number are refused by the server, leaving no
 * token and no started screen. type fills both fields and presses the login button.
 */
package com.zalnovan.oa.ui;

import android.widget.EditText;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.utils.SharedPref;
import com.zalnovan.oa.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends OaTestCase {

    private static void type(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
        click(login, R.id.loginBtn);
    }

    /** Phone and password open home, whose user is the one who logged in. */
    @Test
    public void logInOpensHomeForTheUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "13800000002", PASSWORD);
        waitFor(() -> !Utils.getToken().isEmpty());
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("13800000002", SharedPref.getString("PhoneNo"));
        waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
        assertEquals("李强", AppContext.getInstance().getCurrentUser().getName());
    }

    /** loginCheck refuses empty or malformed input before any call; the server refuses the rest. */
    @Test
    public void badInputIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each case is phone, password and expected toast: an empty phone, a 10-digit phone, a
        // phone starting with 2, an empty password and a 5-character password.
        String[][] cases = {{"", PASSWORD, "请输入手机号"}, {"1380000000", PASSWORD, "请输入正确的手机号"},
                {"23800000001", PASSWORD, "请输入正确的手机号"}, {"13800000001", "", "请输入密码"},
                {"13800000001", "abc12", "密码格式不正确"}};
        for (String[] c : cases) {
            type(login, c[0], c[1]);
            // The password is the assertion's message, to tell the failing case apart.
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // Only valid-looking input reaches the server, so the refusals from here on are waited
        // for.
        type(login, "13800000001", "abc12346");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, "13900000009", PASSWORD);
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // An empty token and no started activity show neither refusal logged the user in.
        assertEquals("", Utils.getToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
