package com.zalnovan.oa;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.support.v4.content.FileProvider;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zalnovan.oa.ui.LoginActivity;
import com.zalnovan.oa.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import oaserver.OaServer;
import okhttp3.Dispatcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on Robolectric against the OA server stand-in, started on a free loopback port and
 * fresh from its seed for each test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OaTestCase {
    private static OaServer server;
    protected static final String PASSWORD = "abc12345";

    @BeforeClass
    public static void startServer() throws Exception {
        int port = 0;
        if (server != null) {
            port = server.port();
            server.stop();
        }
        server = OaServer.start(port);
        System.setProperty("oa.server", "http://127.0.0.1:" + server.port() + "/");
    }

    /**
     * Creates the manifest's content providers, as a device does before the app starts; FileProvider's
     * static cache of roots is emptied first, as in a new process.
     */
    @Before
    public void startProviders() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    /**
     * Cancels the requests still under way and waits for them to end, so that their callbacks,
     * posted to the main looper, are dropped with this test instead of running in the next one.
     */
    @After
    public void endRequests() throws Exception {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        for (int i = 0; i < 500 && dispatcher.runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    /** Rows of an XRecyclerView (its load-more footer, type -10001, left out). */
    protected static int rowCount(RecyclerView rv) {
        int n = rv.getAdapter().getItemCount();
        return n > 0 && rv.getAdapter().getItemViewType(n - 1) == -10001 ? n - 1 : n;
    }

    /** Logs in through LoginActivity and waits for the token. */
    protected static void logIn(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordEdit)).setText(PASSWORD);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> !Utils.getToken().isEmpty());
    }

    /** Starts the activity that the given one started last, with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but got " + intent,
                intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
