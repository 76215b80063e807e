/*
 * Tests the feedback screen from picking photos to what OaServer keeps. Photos come from the
 * album, through PickerActivity, or from a camera registered by hand. album, pick and sheetButton
 * drive the add tile, its action sheet and the picker. picture writes a temporary JPEG of a given
 * size, so pictures of different sizes have different bytes. last returns the feedback kept most
 * recently.
 */
package com.zalnovan.oa.user;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.ui.user.FeedbackActivity;
import com.zalnovan.oa.utils.album.PhotoUtilKt;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import cn.finalteam.rxgalleryfinal.ui.PickerActivity;
import oaserver.OaServer;
import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends OaTestCase {

    @Test
    public void feedbackWithAlbumAndCameraPhotosIsUploadedAndSent() throws Exception {
        logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_user_btn).performClick();
        // Idling lets the user tab's content appear before its feedback button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.user_feedback_btn).performClick();
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        ViewGroup images = feedback.findViewById(R.id.image_layout);

        // album: six pictures picked, five kept (the cap), no add tile left
        pick(album(feedback, images), picture(40, 30), picture(50, 40), picture(51, 40), picture(52, 40), picture(53, 40), picture(54, 40));
        assertEquals(5, images.getChildCount());

        // delete one: the add tile comes back; the camera fills it again
        images.getChildAt(4).findViewById(R.id.delete_btn).performClick();
        // After a photo is deleted there are four photos plus the add tile again, so the count
        // stays at 5.
        assertEquals(5, images.getChildCount());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers an activity for the capture intent so that the intent resolves.
        shadowOf(feedback.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Marks external storage at the app's files directory as mounted, so the capture file can
        // be made there.
        ShadowEnvironment.setExternalStorageState(feedback.getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
        sheetButton(feedback, images.getChildAt(4), 1);
        // The camera permission is not granted yet, so the app asks for it first.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(feedback).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Grants the permission and passes the result to the screen by hand.
        feedback.onRequestPermissionsResult(0x100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(feedback).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Plays the camera's part by writing a 64×48 JPEG into the file the capture was given.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", PhotoUtilKt.getCurrentFile());
        shadowOf(feedback).receiveResult(capture, Activity.RESULT_OK, null);
        // The fifth photo takes the add tile's place, so there are 5 tiles and no add tile.
        assertEquals(5, images.getChildCount());

        // an empty text is refused after the uploads
        ((EditText) feedback.findViewById(R.id.phone_et)).setText("13900001111");
        click(feedback, R.id.include_actionbar_right_label);
        waitFor(() -> "请提出您的意见".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) feedback.findViewById(R.id.remark_et)).setText("希望增加夜间模式");
        // Clears earlier toasts, so the wait below can only be satisfied by this submit.
        ShadowToast.reset();
        click(feedback, R.id.include_actionbar_right_label);
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = last();
        assertEquals("希望增加夜间模式 13900001111", sent.get("suggestion").getAsString() + " " + sent.get("telephone").getAsString());
        // fileUrls holds the uploaded ids separated by ";".
        String[] ids = sent.get("fileUrls").getAsString().split(";");
        assertEquals(5, ids.length);
        Set<String> served = new HashSet<>();
        for (String id : ids) {
            try (InputStream in = new java.net.URL(System.getProperty("oa.server") + "files/" + id).openStream()) {
                // Each upload's bytes are fetched from the server and kept as a string. Pictures
                // of different sizes give different strings, so five strings mean no photo was
                // sent twice.
                served.add(Arrays.toString(in.readAllBytes()));
            }
        }
        assertEquals("five different pictures", 5, served.size());
        // The screen finishes itself one second after success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackWithoutPhotosNeedsTextAndPhone() throws Exception {
        logIn("13800000002");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.remark_et)).setText("审批流程太长");
        click(feedback, R.id.include_actionbar_right_label);
        // Text alone is refused: a phone number is also required.
        waitFor(() -> "请填写您的联系方式".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) feedback.findViewById(R.id.phone_et)).setText("13900002222");
        click(feedback, R.id.include_actionbar_right_label);
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = last();
        // With no photos fileUrls is empty, which leaves the trailing space.
        assertEquals("审批流程太长 13900002222 ", sent.get("suggestion").getAsString() + " " + sent.get("telephone").getAsString()
                + " " + sent.get("fileUrls").getAsString());
    }

    /** After a deletion a thumbnail opens its own photo; a second submit while the first's upload runs sends the photo chosen since. */
    @Test
    public void thumbnailOpensItsOwnPhotoAndASecondSubmitSendsThePhotoChosenSince() throws Exception {
        logIn("13800000003");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ViewGroup images = feedback.findViewById(R.id.image_layout);
        // The second picture is kept, to compare its path with the one the thumbnail opens.
        File second = picture(50, 40);
        pick(album(feedback, images), picture(40, 30), second);
        images.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        // After the first photo is deleted, tile 0 shows the second one, and tapping it opens the
        // photo list at a position.
        images.getChildAt(0).performClick();
        Intent detail = shadowOf(feedback).getNextStartedActivity();
        // The path at the given position must be the second picture's.
        assertEquals(second.getPath(), ((List<?>) detail.getSerializableExtra("URL")).get(detail.getIntExtra("position", -1)));

        ((EditText) feedback.findViewById(R.id.remark_et)).setText("附图有误");
        ((EditText) feedback.findViewById(R.id.phone_et)).setText("13900003333");
        // The album is opened before the first submit, and its result is delivered only after the
        // upload has run.
        PickerActivity picker = album(feedback, images);
        click(feedback, R.id.include_actionbar_right_label);
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        while (calls.runningCallsCount() > 0) Thread.sleep(10); // uploaded; the app hears of it on its next turn
        // The new 60×50 photo arrives while the first submit's reply is still waiting for the main
        // looper.
        pick(picker, picture(60, 50));
        // Deletes the 50×40 photo, leaving only the new one for the second submit.
        images.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        click(feedback, R.id.include_actionbar_right_label);
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // A single id is expected, with any ";" removed, and the served image must be 60 pixels
        // wide.
        assertEquals(60, ImageIO.read(new java.net.URL(System.getProperty("oa.server") + "files/" + last().get("fileUrls").getAsString().replace(";", ""))).getWidth());
    }

    /** Taps the add tile's 打开相册 and returns the album opened. */
    private static PickerActivity album(FeedbackActivity feedback, ViewGroup images) {
        // The last child is the add tile.
        sheetButton(feedback, images.getChildAt(images.getChildCount() - 1), 0);
        return next(feedback, PickerActivity.class);
    }

    /** The album returns the given pictures. */
    private static void pick(PickerActivity picker, File... pictures) {
        // The clip starts with the first picture and gets the others added to it, so at least one
        // picture is needed or this throws.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(pictures[0]));
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Answers the intent the picker itself started, with RESULT_OK and the clip.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, picked);
    }

    /** Taps the tile, then the action sheet's button (0 album, 1 camera). */
    private static void sheetButton(FeedbackActivity feedback, android.view.View tile, int index) {
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The action sheet is found by its fragment tag "actionSheet".
        DialogFragment sheet = (DialogFragment) feedback.getSupportFragmentManager().findFragmentByTag("actionSheet");
        ((ViewGroup) sheet.getView().findViewById(R.id.action_sheet_buttons)).getChildAt(index).performClick();
        // Runs the work the button posted before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File picture(int w, int h) throws Exception {
        // The file goes in the app's cache directory and is given a unique name.
        File f = File.createTempFile("pic", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** The feedback the server stand-in kept last. */
    private static JsonObject last() {
        List<JsonObject> kept = OaServer.last().feedbacks();
        // Throws if nothing has been kept.
        return kept.get(kept.size() - 1);
    }
}
