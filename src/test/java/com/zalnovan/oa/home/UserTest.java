/*
 * Tests of the user tab, About Us, the company introduction and the app update. byText finds a
 * view by its exact text anywhere in a view tree. userTab and aboutUs build on HomeTest's home and
 * tap. The update tests drive the About Us version check, the update dialog, the download and the
 * install intent, then the update offered by SplashActivity at start-up and UpdateService.
 * AppContext.has_show_update is a static flag, reset before each MainActivity that should be
 * allowed to offer the update.
 */
package com.zalnovan.oa.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.SplashActivity;
import com.zalnovan.oa.UpdateService;
import com.zalnovan.oa.bean.UpdateContent;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.ui.user.AboutUsActivity;
import com.zalnovan.oa.ui.user.ZalnoVanIntroductActivity;
import com.zalnovan.oa.utils.SharedPref;
import com.zalnovan.oa.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static com.zalnovan.oa.home.HomeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user tab, the company introduction, the update. */
public class UserTest extends OaTestCase {

    static View byText(View root, String text) {
        // The search is depth-first: a TextView matches only on exactly equal text, the first
        // match in child order is returned, and null comes back when nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        // For a view that is not a ViewGroup, the loop condition fails at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = byText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View userTab(MainActivity main) {
        main.findViewById(R.id.main_tab_user_btn).performClick();
        // Idling runs the tab switch's transaction, so userFrag has a view to return.
        shadowOf(Looper.getMainLooper()).idle();
        return main.userFrag.getView();
    }

    private static AboutUsActivity aboutUs(String phone) throws Exception {
        return tap(userTab(home(phone)).findViewById(R.id.user_about_btn), AboutUsActivity.class).get();
    }

    /** Taps 检查更新, past the fast-click guard. */
    private static void checkVersion(AboutUsActivity about) throws InterruptedException {
        // The sleep is real time, not looper time, so each check in one test counts as a new tap.
        Thread.sleep(600);
        byText(about.getWindow().getDecorView(), "检查更新").performClick();
    }

    @Test
    public void userTabShowsTheUserAndOpensAboutFeedbackAndLogOut() throws Exception {
        MainActivity main = home("13800000002");
        View user = userTab(main);
        assertEquals("13800000002", text(user, R.id.user_phone_tv));
        assertEquals("FeedbackActivity", open(user.findViewById(R.id.user_feedback_btn)));
        AboutUsActivity about = tap(user.findViewById(R.id.user_about_btn), AboutUsActivity.class).get();
        assertEquals("V 1.0", text(about.getWindow().getDecorView(), R.id.layout_user_setting_about_version));

        // Log-out asks for confirmation; the negative button dismisses it, so home stays open and
        // the token is kept.
        user.findViewById(R.id.user_logout_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());
        assertFalse(Utils.getToken().isEmpty());
    }

    @Test
    public void aboutUsOpensTheCompanyIntroduction() throws Exception {
        AboutUsActivity about = aboutUs("13800000001");
        ZalnoVanIntroductActivity intro = tap(byText(about.getWindow().getDecorView(), "公司简介"), ZalnoVanIntroductActivity.class).get();
        assertEquals("公司简介", text(intro.getWindow().getDecorView(), R.id.include_actionbar_label));
        assertTrue(text(intro.getWindow().getDecorView(), R.id.introduce_content_tv).contains("流程审批"));
        View back = intro.findViewById(R.id.include_actionbar_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aboutUsFindsTheNewVersionDownloadsItAndInstalls() throws Exception {
        AboutUsActivity about = aboutUs("13800000003");
        checkVersion(about);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Opened from About Us, the offer is not forced: the cancel button reads 取消, and the
        // show-next-time row is hidden.
        assertEquals("发现新版本1.1.0", text(dialog.getWindow().getDecorView(), R.id.pop_update_dialog_title));
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.pop_update_dialog_content).startsWith("1. 新增公文阅读提醒"));
        assertEquals("取消", text(dialog.getWindow().getDecorView(), R.id.pop_update_dialog_cancel));
        assertEquals(View.GONE, dialog.findViewById(R.id.show_next_time_layout).getVisibility());
        // The check stores the offered version code, 2 here, in shared preferences.
        assertEquals(2, SharedPref.getInt("latest_version_code"));

        Button update = dialog.findViewById(R.id.pop_update_dialog_update);
        update.performClick();
        // The button is disabled while the download runs and is enabled again when it reaches 100.
        assertFalse(update.isEnabled());
        Application app = RuntimeEnvironment.getApplication();
        // The download runs in the background, and its end shows as an ACTION_VIEW intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points to a FileProvider URI and grants read permission on it.
        assertEquals("com.zalnovan.oa.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file sits in the app's external files directory, under the URI's last path segment.
        File apk = new File(app.getExternalFilesDir(null), install.getData().getLastPathSegment());
        assertEquals("stand-in package of version 1.1.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progress_bar_download)).getProgress());
        assertTrue(update.isEnabled());

        dialog.findViewById(R.id.pop_update_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Raising the installed versionCode to 2 makes the next check find nothing newer, so only
        // a toast shows and the latest dialog stays the same.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        checkVersion(about);
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void startUpOffersTheUpdateOnceAndAForcedOneCanRetryAFailedDownload() throws Exception {
        logIn("13800000001");
        // Resetting the static flag allows this start-up to offer the update.
        AppContext.has_show_update = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> AppContext.getInstance().getUpdateInfo() != null);
        // Advancing the main looper by 7 seconds lets the splash's delayed work run, after which
        // it has started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        next(splash, MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本1.1.0", text(dialog.getWindow().getDecorView(), R.id.pop_update_dialog_title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.show_next_time_layout).getVisibility());
        // With show-next-time ticked before cancelling, later homes offer nothing, even with the
        // flag reset.
        dialog.findViewById(R.id.show_next_time).performClick();
        dialog.findViewById(R.id.pop_update_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        Robolectric.buildActivity(MainActivity.class).setup();
        AppContext.has_show_update = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        UpdateContent forced = AppContext.getInstance().getUpdateInfo();
        // The offer is made forced, with a URL the server answers with 404, as the toast below
        // shows.
        forced.forceVersion = true;
        forced.url = System.getProperty("oa.server") + "files/missing.apk";
        AppContext.has_show_update = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog force = ShadowDialog.getLatestDialog();
        // A forced offer is shown despite the earlier choice, and its cancel button reads 退出.
        assertNotSame(dialog, force);
        assertEquals("发现新版本，请更新后使用1.1.0", text(force.getWindow().getDecorView(), R.id.pop_update_dialog_title));
        assertEquals("退出", text(force.getWindow().getDecorView(), R.id.pop_update_dialog_cancel));
        Button update = force.findViewById(R.id.pop_update_dialog_update);
        update.performClick();
        // After the failed download the button is enabled again for a retry, and the dialog stays
        // shown.
        waitFor(() -> update.isEnabled());
        assertEquals("下载失败：HTTP 404", ShadowToast.getTextOfLatestToast());
        assertTrue(force.isShowing());

        // the update service, refused the same file, says so and stops
        UpdateService service = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("下载更新文件失败", ShadowToast.getTextOfLatestToast());
    }
}
