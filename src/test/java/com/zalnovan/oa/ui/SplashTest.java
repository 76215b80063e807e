/*
 * Drives SplashActivity on Robolectric's paused main looper, waiting for the values it fetches
 * from the server into SharedPref, then moving the clock to time when it leaves the splash. The
 * second test relies on the ad URL stored by a first start, then logs in and starts the splash
 * again.
 */
package com.zalnovan.oa.ui;

import android.content.Intent;
import android.os.Looper;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.SplashActivity;
import com.zalnovan.oa.ui.common.WebViewActivity;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends OaTestCase {

    /** The first start keeps the opening picture, the ad page and the update, then opens log-in. */
    @Test
    public void splashKeepsPictureAndUpdateThenOpensLogIn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both values arrive over the network, so the test polls for them.
        waitFor(() -> !SharedPref.getString("adH5Url").isEmpty() && AppContext.getInstance().getUpdateInfo() != null);
        // The picture URL points at the local server's /files/splash_WxH.png, with any port and
        // size.
        assertTrue(SharedPref.getString("picUrl").matches("http://127\\.0\\.0\\.1:\\d+/files/splash_\\d+x\\d+\\.png"));
        assertTrue(SharedPref.getString("adH5Url").endsWith("/files/ad.html"));
        assertEquals(2, SharedPref.getInt("latest_version_code"));
        assertTrue(SharedPref.getBoolean("show_update", false));

        // Nothing is started after 2 seconds, but log-in is open after 7 seconds in all, so the
        // splash waits somewhere between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    /**
     * Logged in, a tap on the ad that the last start fetched opens home once, and home opens the ad
     * page that the server serves; the countdown must not open home again.
     */
    @Test
    public void adTapOpensTheAdPageOnce() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> !SharedPref.getString("adH5Url").isEmpty());
        // Seven seconds lets the first start's countdown finish before logging in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        logIn("13800000001");
        // Drops what the first start opened, so only the second splash's intents are read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.imageview_ad);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Ten seconds is well past the countdown, and nothing more may be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Home is built with the splash's intent, so it gets whatever the tap put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(System.getProperty("oa.server") + "files/ad.html", page.getStringExtra("url"));
    }
}
