/*
 * Covers ending a session: log-out from the user tab, the two ways a rejected token sends the user
 * back, and cancelling calls under way. startedByApp drains the application's queue of started
 * activities until one targets the wanted class, and it asserts NEW_TASK. The token-error tests
 * plant a token the server never issued.
 */
package com.zalnovan.oa.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.ui.dialog.TokenDialogActivity;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log-out and the end of a session. */
public class SessionTest extends OaTestCase {

    /** Started from the application context (NEW_TASK), as RemoteService and HttpHelper do. */
    private static Intent startedByApp(Class<?> type) throws Exception {
        // Activities started from the application context are queued on the application's shadow,
        // not on any activity's shadow.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = {null};
        waitFor(() -> {
            // Each poll drains the whole queue, so intents for other classes are dropped, and the
            // last matching intent wins.
            for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
                // Intents without a component are skipped instead of throwing.
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((found[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return found[0];
    }

    @Test
    public void logOutFromHomeClearsTheSessionAndThePushDevice() throws Exception {
        logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until there is both a push device and a current user, so the log-out has something
        // to clear.
        waitFor(() -> OaServer.last().pushDevice(1) != null && AppContext.getInstance().getCurrentUser() != null);
        click(main, R.id.main_tab_user_btn);
        // The user tab's content may appear only after the tab is shown, so the test polls for the
        // log-out button.
        waitFor(() -> main.findViewById(R.id.user_logout_btn) != null);
        click(main, R.id.user_logout_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted before checking for the log-in screen.
        shadowOf(Looper.getMainLooper()).idle();
        next(main, LoginActivity.class);
        assertEquals("", Utils.getToken());
        assertNull(AppContext.getInstance().getCurrentUser());
        // Removing the device on the server happens asynchronously after the local session is
        // cleared.
        waitFor(() -> OaServer.last().pushDevice(1) == null);
    }

    /** A 401 on postJ (home asks for the user with a token the server no longer knows) opens log-in. */
    @Test
    public void expiredTokenLeadsBackToLogIn() throws Exception {
        Utils.setToken("0123456789abcdef");
        Robolectric.buildActivity(MainActivity.class).setup();
        startedByApp(LoginActivity.class);
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** HttpHelper's legacy token error opens TokenDialogActivity, whose button ends the session. */
    @Test
    public void legacyTokenErrorOpensTokenDialog() throws Exception {
        Utils.setToken("0123456789abcdef");
        Robolectric.buildActivity(IdentifyActivity.class).setup();
        Intent intent = startedByApp(TokenDialogActivity.class);
        TokenDialogActivity dialog = Robolectric.buildActivity(TokenDialogActivity.class, intent).setup().get();
        click(dialog, R.id.btn_dialog_activity_message_single);
        assertEquals("", Utils.getToken());
        next(dialog, LoginActivity.class);
    }

    /** cancelRequest cancels the calls the service has under way: the caller hears of a failure, not of the reply. */
    @Test
    public void cancelRequestCancelsTheCallsUnderWay() throws Exception {
        logIn("13800000001");
        // A one-element array lets the anonymous callback record what it heard.
        String[] heard = {null};
        RemoteService.getInstance().postJ(URL.queryMyself, new JSONObject(), new OutUseCallback() {
            public void Success(JSONObject json, Map<String, Object> t) { heard[0] = "reply"; }

            public void Fail(Throwable e, Map<String, Object> t) { heard[0] = "failure"; }
        });
        // Cancelled at once, before the reply can arrive.
        RemoteService.getInstance().cancelRequest();
        waitFor(() -> heard[0] != null);
        assertEquals("failure", heard[0]);
    }
}
