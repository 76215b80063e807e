/*
 * Checks two push paths: home registering this device's push token for whoever is logged in, and a
 * tapped push routed by its bizType extra through PushTranslateActivity. tap builds and sets up
 * that activity from key/value extras, started and next then check which screen it opened, and
 * readMark asks the server whether an announcement has been read. readMark sends the current
 * token, so it only answers after logIn.
 */
package com.zalnovan.oa.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.SplashActivity;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.ui.common.WebViewActivity;
import com.zalnovan.oa.ui.examine.ExamineDetailActivity;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.ui.notice.NoticeDetailActivity;
import com.zalnovan.oa.utils.AppStatusUtil;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.utils.push.cache.QplCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import oaserver.OaServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device token of the maker's push client, and a tapped push. */
public class PushTest extends OaTestCase {

    /** Whether the logged-in user has read the announcement, as the server answers queryAnnouncementById. */
    private static String readMark(long id) throws Exception {
        // The body is a JSON object holding only the id, for example {"id":503}.
        Request request = new Request.Builder().url(URL.queryAnnouncementById).header("Authorization", Utils.getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"id\":" + id + "}")).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            // isRead is read as a string; the tests expect "0" before a tap and "1" after it. If
            // data or isRead is absent, a JSONException fails the test.
            return new JSONObject(r.body().string()).getJSONObject("data").getString("isRead");
        }
    }

    /** Taps a push carrying the given string extras. */
    private static PushTranslateActivity tap(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushTranslateActivity.class);
        // Extras come in pairs, a key at each even index and its value after it, so tap("bizType",
        // "auditFlow", "id", "101") puts two extras. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup() runs the activity through create, start and resume, so the push has already been
        // routed when this returns.
        return Robolectric.buildActivity(PushTranslateActivity.class, intent).setup().get();
    }

    private static Intent started(PushTranslateActivity tap, Class<?> type) {
        // getNextStartedActivity removes the intent it returns. If nothing was started it gives
        // null, and the next line fails with a NullPointerException.
        Intent intent = shadowOf(tap).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeRegistersTheDeviceTokenForWhoeverLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String device = QplCache.getToken(app) + "(" + QplCache.getPlatform(app) + ")";
        // The token is a platform name, a dash and 32 word characters, and the backreference makes
        // the platform in brackets repeat that name, as in XIAOMI-…(XIAOMI).
        assertTrue(device, device.matches("(XIAOMI|HUAWEI|OPPO)-\\w{32}\\(\\1\\)"));
        logIn("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> device.equals(OaServer.last().pushDevice(1)));
        logIn("13800000002");
        Robolectric.buildActivity(MainActivity.class).setup();
        // After the second log-in the same device must be registered for 2 and removed from 1, so
        // a device stays with only the last user who logged in.
        waitFor(() -> device.equals(OaServer.last().pushDevice(2)) && OaServer.last().pushDevice(1) == null);
    }

    @Test
    public void tappedPushOpensTheScreenItsBizTypeNames() throws Exception {
        logIn("13800000001");
        // Earlier starts are dropped, so later checks see only the intents the taps cause.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Both announcements start unread, so a later "1" can only come from the taps.
        assertEquals("0", readMark(503));
        assertEquals("0", readMark(501));

        AppStatusUtil.getInstance().setAppStatus(2); // running: the splash has set it
        // The announcement id is sent twice, under id and under annuncementId.
        PushTranslateActivity push = tap("bizType", "annuncement", "id", "503", "annuncementId", "503");
        WebViewActivity web = next(push, WebViewActivity.class);
        assertEquals(503, web.getIntent().getLongExtra("noticeId", -1));
        // The page URL carries the id, a type and the token as query parameters.
        assertTrue(web.getIntent().getStringExtra("url").contains("/appnotice?id=503&type=annnoucement&token="));
        // The read mark is set asynchronously, so the test polls for it.
        waitFor(() -> "1".equals(readMark(503)));
        assertEquals("101", started(tap("bizType", "auditFlow", "id", "101"), ExamineDetailActivity.class).getStringExtra("processId"));
        // While the app is running, an unknown bizType opens the splash.
        started(tap("bizType", "somethingNew"), SplashActivity.class);

        AppStatusUtil.getInstance().setAppStatus(-1); // killed: the push goes through home
        // When the app has been killed, the notice is not opened straight away: home starts first
        // and then opens NoticeDetailActivity with the id.
        MainActivity main = next(tap("bizType", "annuncement", "id", "501", "annuncementId", "501"), MainActivity.class);
        NoticeDetailActivity notice = next(main, NoticeDetailActivity.class);
        assertEquals(501, notice.getIntent().getLongExtra("noticeId", -1));
        waitFor(() -> "1".equals(readMark(501)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as a device: an intent naming no screen throws
        // With activity checking on, the unknown bizType now leads to home, so the route names a
        // screen that resolves.
        next(tap("bizType", "somethingNew"), MainActivity.class);
    }
}
