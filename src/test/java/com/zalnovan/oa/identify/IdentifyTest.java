/*
 * Drives the identity-verification screen end to end against the test server. The first test runs
 * the whole path: pick an industry across a saved and parcelled restore, upload both card photos,
 * then submit. The submit is refused locally without a city, refused by the server for a short ID
 * number, and accepted with a full one. The second test lets the session token go stale before an
 * upload and follows the resulting token dialog to the login screen. The helpers share the main
 * looper, which `idle` drains so that posted clicks and dialog work run before the next assertion.
 */
package com.zalnovan.oa.identify;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.IdentifyActivity;
import com.zalnovan.oa.ui.LoginActivity;
import com.zalnovan.oa.ui.dialog.TokenDialogActivity;
import com.zalnovan.oa.utils.SharedPref;
import com.zalnovan.oa.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IdentifyTest extends OaTestCase {

    @Test
    public void industryPickedCardPhotosUploadedSubmitWaitsForCity() throws Exception {
        logIn("13800000001");
        ActivityController<IdentifyActivity> controller = Robolectric.buildActivity(IdentifyActivity.class).setup();
        IdentifyActivity identify = controller.get();
        // The industry list is read from the activity's private field by reflection and fills in
        // asynchronously. Opening the picker before it loads would show an empty list and break
        // the five-row assertion.
        waitFor(() -> !industries(identify).isEmpty());

        click(identify, R.id.work_layout);
        idle();
        // the user leaves the app with the list open and comes back: the saved state is parcelled
        Bundle state = new Bundle();
        // Robolectric keeps the saved Bundle as an object, so writing it to a Parcel by hand
        // reproduces what the system does. Bundle.writeToParcel throws if the picker's saved state
        // holds a value that cannot be parcelled.
        controller.pause().stop().saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.recycle();
        controller.restart().resume();
        // The dialog is looked up by its fragment tag after the restart, so the assertions below
        // run on the restored fragment rather than the one the click created.
        DialogFragment dialog = (DialogFragment) identify.getSupportFragmentManager().findFragmentByTag("tag");
        ListView industries = dialog.getView().findViewById(R.id.listView_industry);
        assertEquals(5, industries.getAdapter().getCount());
        tapRow(industries, 2);
        dialog.getView().findViewById(R.id.tv_industry_confirm).performClick();
        assertEquals("批发和零售业", ((TextView) identify.findViewById(R.id.work_text)).getText().toString());

        // front card from the album
        byte[] front = "front-card-picture".getBytes();
        File picked = File.createTempFile("front", ".jpg", identify.getCacheDir());
        Files.write(picked.toPath(), front);
        click(identify, R.id.front_card);
        // Row 0 of the source dialog leads to the gallery. The intents come off the
        // started-activity queue in order: the permission request first, which grant consumes,
        // then the picker.
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 0);
        grant(identify, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent gallery = shadowOf(identify).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(identify).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));

        // back card from the camera, which writes to the output Uri it is given
        ShadowToast.reset();
        click(identify, R.id.back_card);
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 1);
        grant(identify, Manifest.permission.CAMERA);
        Intent camera = shadowOf(identify).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] back = "back-card-picture".getBytes();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // content://<fileprovider>/external/<path>
        // The output Uri path starts with "/external/", which is 10 characters long. substring(10)
        // leaves the path relative to external storage, where the file is written as the camera
        // would.
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring(10)).toPath(), back);
        shadowOf(identify).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Each stored URL is fetched back from the server, so the uploaded bytes must match
        // exactly what was picked and captured.
        assertArrayEquals(front, served(SharedPref.getString("key_front_url")));
        assertArrayEquals(back, served(SharedPref.getString("key_back_url")));

        // every field but the city: refused on the spot, nothing sent
        ((EditText) identify.findViewById(R.id.name_edit)).setText("张伟");
        ((EditText) identify.findViewById(R.id.id_card_edit)).setText("11010519900307123X");
        ShadowToast.reset();
        click(identify, R.id.confirm);
        idle();
        // The toast count runs from the reset above, so a refusal that toasts or any sent request
        // that answers would fail this.
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(identify.isFinishing());

        // with a city (as the city row's picker would hand it back) it is sent; the server checks the ID number
        shadowOf(identify).callOnActivityResult(1040, Activity.RESULT_OK,
                new Intent().putExtra("city_id", 21).putExtra("city_name", "上海"));
        ((EditText) identify.findViewById(R.id.id_card_edit)).setText("1101051990");
        click(identify, R.id.confirm);
        waitFor(() -> "提交失败，请重新提交！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(identify.isFinishing());
        ((EditText) identify.findViewById(R.id.id_card_edit)).setText("11010519900307123X");
        click(identify, R.id.confirm);
        waitFor(identify::isFinishing);
    }

    @Test
    public void sessionEndingBeforeCardUploadOpensTokenDialogWhichLeadsToLogIn() throws Exception {
        logIn("13800000002");
        IdentifyActivity identify = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
        waitFor(() -> !industries(identify).isEmpty());
        // The stale token makes the upload fail on the server side, which is what opens the token
        // dialog.
        Utils.setToken("expired-token");
        File picked = File.createTempFile("front", ".jpg", identify.getCacheDir());
        Files.write(picked.toPath(), "front".getBytes());
        click(identify, R.id.front_card);
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 0);
        grant(identify, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(identify).receiveResult(shadowOf(identify).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));

        Application app = RuntimeEnvironment.getApplication();
        // The dialog is started from the application rather than the screen, so the application's
        // queue is polled. peekNextStartedActivity leaves the intent queued for the get below.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null && shadowOf(app).peekNextStartedActivity().getComponent() != null
                && TokenDialogActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The front URL stays empty because the failed upload never stored one.
        assertEquals("", SharedPref.getString("key_front_url"));
        TokenDialogActivity dialog = Robolectric.buildActivity(TokenDialogActivity.class, intent).setup().get();
        click(dialog, R.id.btn_dialog_activity_message_single);
        // Tapping the dialog's single button clears the token, finishes the identify screen and
        // opens login.
        assertEquals("", Utils.getToken());
        assertTrue(identify.isFinishing());
        next(dialog, LoginActivity.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(ListView list, int position) {
        // A fresh row view is built for the click, and the position doubles as the row id. The
        // looper is drained so the listener's posted work runs before the caller checks it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The user allows the permission the screen asked for. */
    private static void grant(Activity activity, String permission) {
        // The runtime permission request shows up as a started activity with
        // ACTION_REQUEST_PERMISSIONS. Granting it on the application makes later permission checks
        // pass. Replying with the names and results extras delivers onRequestPermissionsResult to
        // the screen.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    private static byte[] served(String url) throws Exception {
        try (InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> industries(IdentifyActivity activity) throws Exception {
        // Returns the activity's live list rather than a copy, so waitFor sees it fill in.
        Field f = IdentifyActivity.class.getDeclaredField("mIndustries");
        f.setAccessible(true);
        return (List<Object>) f.get(activity);
    }
}
