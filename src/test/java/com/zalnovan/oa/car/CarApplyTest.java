/*
 * Robolectric tests of the car-application screens, driven through the UI and checked against the
 * records OaServer then holds. Each scenario logs in, fills a form with the shared CarTestCase
 * helpers, taps commit and waits for the toast. It then reads the stored application back through
 * sent, which searches the first fifty applications for a field value. One test binds the history
 * adapter directly to check row reuse. The photo test registers a camera activity and drives the
 * gallery picker, so the attach, replace, delete and upload paths all run.
 */
package com.zalnovan.oa.car;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.CarHistoryAdapter;
import com.zalnovan.oa.bean.CarApplyHistory;
import com.zalnovan.oa.ui.car.ApplyChu;
import com.zalnovan.oa.ui.car.ApplyUseCar;
import com.zalnovan.oa.ui.car.CarHistory;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.album.PhotoUtilKt;
import com.zhy.http.okhttp.OkHttpUtils;

import cn.finalteam.rxgalleryfinal.ui.PickerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My car records and applying for a car; the business-trip form with photos. */
public class CarApplyTest extends CarTestCase {

    @Test
    public void applyForACarLinkedToATrip() throws Exception {
        // This applicant's history already holds a record awaiting dispatch, and that row is
        // waited for before the add button is tapped.
        logIn("13800000001");
        ActivityController<CarHistory> c = Robolectric.buildActivity(CarHistory.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.my_history_rv);
        waitFor(() -> hasRow(rv, "南沙港", "待派车"));
        click(c.get(), R.id.include_actionbar_right_label);
        ApplyUseCar apply = next(c.get(), ApplyUseCar.class);
        // The trip chosen here links the application to a trip flow; its title comes back in
        // flowTitle, which is checked at the end.
        click(apply, R.id.flow_btn);
        choose("上海");
        unit(apply, "市场部");
        type(apply, R.id.start_et, "公司总部");
        type(apply, R.id.end_et, "火车南站");
        // A passenger count of 0 is typed now but is reported only after the time check. This lets
        // both validation toasts be seen in order: the time error first, then the count error.
        type(apply, R.id.count_et, "0");
        // The end lies before the start, so the first commit must fail on time order. The next
        // call moves the end after the start.
        times(apply, at(2, 11), at(2, 9));
        click(apply, R.id.commit_btn);
        toast("开始时间不能晚于结束时间");
        times(apply, at(2, 11), at(2, 12));
        click(apply, R.id.commit_btn);
        toast("乘车人数至少为1人");
        type(apply, R.id.count_et, "3");
        click(apply, R.id.commit_btn);
        toast("用车申请成功");
        idle(1);
        assertTrue(apply.isFinishing());
        // Pausing and resuming the history screen is what brings the new record in: same
        // destination, awaiting review, three passengers.
        c.pause().resume();
        waitFor(() -> hasRow(rv, "火车南站", "待审核", "3人"));
        JSONObject sent = sent("goalPlace", "火车南站");
        assertEquals("张伟的出差申请（上海）", sent.getString("flowTitle"));
        assertEquals("市场部", sent.getString("staffSecondStructName"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecordRowShownAgainForARecordWithoutAPhoneCallsNoOne() {
        // One holder is bound first to a record with a driver phone, then to one without, as a
        // recycled row would be. After the rebinding, a tap on the driver must open no dialog, so
        // nothing from the first binding may remain.
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView.Adapter a = new CarHistoryAdapter(app, JsonParser.parseArray(
                "[{id:205,driverName:'刘洋',telephone:'13800000005'},{id:209,driverName:'陈军'}]", CarApplyHistory.class));
        RecyclerView.ViewHolder h = a.createViewHolder(new FrameLayout(app), 0);
        a.bindViewHolder(h, 0);
        a.bindViewHolder(h, 1);
        h.itemView.findViewById(R.id.driver_tv).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tripFormSendsUpToFiveCompressedPhotos() throws Exception {
        logIn("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        // Mounted picture storage, a granted camera permission and an activity answering
        // ACTION_IMAGE_CAPTURE in the DEFAULT category are set up so that the sheet's camera entry
        // can start a capture intent.
        ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("camera", "camera.Capture");
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        ApplyChu chu = Robolectric.buildActivity(ApplyChu.class).setup().get();
        ViewGroup images = chu.findViewById(R.id.image_layout);

        // The image row holds the photos plus one add tile. After two album picks it has three
        // children, and the third, the add tile, is tapped to add more.
        chu.findViewById(R.id.add_image_btn).performClick();
        sheet(chu, 0);
        pickFromAlbum(chu, 2);
        assertEquals(3, images.getChildCount());
        images.getChildAt(2).performClick();
        sheet(chu, 1);
        // The capture intent must point EXTRA_OUTPUT at a content URI from the app's FileProvider.
        // The test writes a 2000×1500 JPEG into the file the app reserved, then returns RESULT_OK
        // with no data.
        Intent capture = shadowOf(chu).getNextStartedActivity();
        assertEquals("com.zalnovan.oa.fileprovider", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        try (OutputStream out = new FileOutputStream(PhotoUtilKt.getCurrentFile())) {
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chu).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(4, images.getChildCount());
        images.getChildAt(3).performClick();
        sheet(chu, 0);
        // Three more picks would make six photos. The row is capped at five and drops the add
        // tile, so it still has five children.
        pickFromAlbum(chu, 3);
        assertEquals("five photos, no add tile", 5, images.getChildCount());
        // Deleting the first photo leaves four photos and brings the add tile back, so the child
        // count stays five.
        images.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        assertEquals(5, images.getChildCount());
        // The last photo, fifth before the deletion, is previewed as the fourth.
        images.getChildAt(3).performClick();
        // After the deletion everything shifts down by one, so the preview must open at index 3.
        assertEquals(3, shadowOf(chu).getNextStartedActivity().getIntExtra("position", -1));

        unit(chu, "综合办公室");
        times(chu, at(3, 8), at(3, 18));
        type(chu, R.id.reason_et, "客户现场验收拍照");
        // This is the server's file count before committing. After the double tap, exactly four
        // more files must have arrived, one per remaining photo.
        int kept = OaServer.last().files();
        click(chu, R.id.commit_btn);
        // This second tap lands while the upload is running and must send nothing more.
        click(chu, R.id.commit_btn);
        toast("用车申请成功");
        // Draining the dispatcher ensures that any upload the second tap could have started has
        // finished before the count is read.
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals("a second tap while uploading sends nothing again", kept + 4, OaServer.last().files());
        String files = sent("addition", "客户现场验收拍照").getString("fileUrls");
        // The four names are word characters ending in .jpg, each followed by a semicolon,
        // including the last one.
        assertTrue(files, files.matches("(\\w+\\.jpg;){4}"));
    }

    @Test
    public void tripFormWithoutPhotosNeedsAUnit() throws Exception {
        logIn("13800000001");
        ApplyChu chu = Robolectric.buildActivity(ApplyChu.class).setup().get();
        times(chu, at(4, 8), at(4, 10));
        type(chu, R.id.reason_et, "拜访杭州客户");
        // With neither a flow nor a unit chosen, the commit stops at the missing-unit check.
        click(chu, R.id.commit_btn);
        toast("请选择所属单位");
        click(chu, R.id.flow_btn);
        choose("杭州");
        unit(chu, "市场部");
        click(chu, R.id.commit_btn);
        toast("用车申请成功");
        JSONObject sent = sent("addition", "拜访杭州客户");
        // Without photos, fileUrls is stored as an empty string rather than omitted. getString
        // would throw if the key were missing.
        assertEquals("", sent.getString("fileUrls"));
        assertEquals("张伟的出差申请（杭州）", sent.getString("flowTitle"));
    }

    /** Taps an entry of the open action sheet. */
    private static void sheet(AppCompatActivity a, int index) {
        // Idling first lets the sheet's pending fragment transaction run, so findFragmentByTag can
        // find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("actionSheet");
        ((ViewGroup) f.getView().findViewById(R.id.action_sheet_buttons)).getChildAt(index).performClick();
    }

    /** The system picker hands back n new pictures to the gallery stand-in. */
    private static void pickFromAlbum(Activity from, int n) throws Exception {
        // The app has started PickerActivity. The result is delivered to the picker for the
        // activity the picker itself started, so it arrives where the picker waits for it.
        PickerActivity picker = next(from, PickerActivity.class);
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            // Each picture is a new 1600×1200 PNG named with nanoTime, which keeps file names
            // apart across picks.
            File f = new File(from.getFilesDir(), "album" + System.nanoTime() + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The first URI creates the ClipData and later ones are appended to it, so with n = 3
            // the clip holds three items.
            if (clip == null) clip = ClipData.newRawUri("", Uri.fromFile(f));
            else clip.addItem(new ClipData.Item(Uri.fromFile(f)));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, data);
    }

    /** The application the server now holds whose key has the value. */
    private static JSONObject sent(String key, String value) throws Exception {
        // Only the first fifty records are searched, and the first one whose field matches is
        // returned. optString keeps a record that lacks the key from throwing.
        JSONArray data = call(URL.queryCarApplyListByPage, "{offSet:0,length:50}").getJSONArray("data");
        for (int i = 0; i < data.length(); i++) if (value.equals(data.getJSONObject(i).optString(key))) return data.getJSONObject(i);
        throw new AssertionError("no " + key + " " + value);
    }
}
