/*
 * Hosts the app's four bottom tabs and routes launches that come from push notifications. onCreate
 * first requests the current user. It then styles the status bar, builds the tabs through init,
 * checks for updates and permissions, and registers the push token when logged in. Last, it reads
 * the launching intent's extras into fields that jump uses to pick a detail screen. Tab changes go
 * through the RadioGroup listener, which begins a FragmentTransaction in a field that setTabSelect
 * fills and commits; fragments are created on first selection and afterwards only hidden or shown.
 * A second back press within two seconds exits the app.
 */
package com.zalnovan.oa.ui.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.AppActivityManager;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.UserInfo;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.ui.assign.AssignActivity;
import com.zalnovan.oa.ui.car.CarHistory;
import com.zalnovan.oa.ui.car.CarMainActivity;
import com.zalnovan.oa.ui.common.WebViewActivity;
import com.zalnovan.oa.ui.document.DocumentDetailActivity;
import com.zalnovan.oa.ui.examine.ExamineDetailActivity;
import com.zalnovan.oa.ui.examine.ExamineMainActivity;
import com.zalnovan.oa.ui.fragment.home.MessageFragment;
import com.zalnovan.oa.ui.fragment.home.OfficeFragment;
import com.zalnovan.oa.ui.fragment.home.UserFragment;
import com.zalnovan.oa.ui.fragment.home.ZalnoVanIntroduceFragment;
import com.zalnovan.oa.ui.notice.NoticeDetailActivity;
import com.zalnovan.oa.ui.signature.SignatureDetailActivity;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.PermissionManager;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.UpdateUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.utils.push.cache.QplCache;

import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Static, so it is shared across instances. The first back press sets it and a delayed task
     * clears it after 2000 ms; a back press while it is true exits the app.
     */
    public static boolean bExit = false;

    private FragmentManager fm;

    /**
     * Tags under which each tab's fragment is added, so that init can find the fragments again in
     * the FragmentManager after the activity is recreated.
     */
    public static final String userTag = "TAB_USER";
    public static final String messageTag = "TAB_MSG";
    public static final String officeTag = "TAB_FOLLOW_ORDER";
    public static final String introduceTag = "TAB_COMMISSION";

    /**
     * These positions are child indexes in the RadioGroup used by setRadioTab; index 0 is the tab
     * checked at start in init.
     */
    public static final int OFFICE_POSITION = 1;// 办公页位置
    public static final int USER_POSITION = 2;// 我的页位置
    public static final int INTRODUCE_POSITION = 3;// 正诺万页位置
    /**
     * Intent extra keys read by onNewIntent; an absent extra yields -1, which matches no handled
     * position.
     */
    public static final String EXTRA_TAB_POSITION = "tab_position";
    public static final String EXTRA_TAB_INNER_POSITION = "tab_inner_position";

    private RadioGroup mainTabGroup;

    public MessageFragment messageFrag;
    public OfficeFragment officeFrag;
    public UserFragment userFrag;
    public ZalnoVanIntroduceFragment zalnoVanFrag;

    /**
     * Values copied from the launching intent's extras. initData overwrites each one only when its
     * extra is non-empty, so the rest stay empty strings rather than null; bizType is the
     * exception, since it is assigned directly and may become null.
     */
    String bizType = "";
    String date = "";
    String id = "";
    String documentId = "";
    String annuncementId = "";
    String type = "";
    String signatureId = "";
    String documentNotifyId = "";

    /**
     * Begun by the tab listener just before setTabSelect runs; every tab change needs a fresh one
     * because setTabSelect commits it.
     */
    private FragmentTransaction transaction;

    /**
     * The fragment currently shown. setTabSelect hides it before showing the newly chosen tab, so
     * only one tab's fragment is visible at a time.
     */
    public Fragment cacheFrag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The reply arrives asynchronously and only updates the shared user in AppContext;
        // onResume sends the same request again.
        getUserInfo();

        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_bg), 0);
        StatusBarUtil.setLightMode(this);
        init();
        UpdateUtils.checkUpdate(this);

        checkPermission();

        // The push token is sent to the server only for a logged-in user.
        if (Utils.isLogin()) {
            savePushToken();
        }

        // Runs after the tabs exist, so any detail screen that jump starts opens on top of an
        // already built home screen.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (null == intent) {
            Log.e("###main intent is null", "");
            return;
        }
        // bizType alone decides whether push routes anywhere; the other extras only fill fields
        // that the matching case in jump reads.
        bizType = intent.getStringExtra("bizType");
        if (TextUtils.isEmpty(bizType)) {
            Log.e("###main bizType empty", "");
        } else {
            Log.e("###main data bizType", bizType);
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("date"))) {
            date = intent.getStringExtra("date");
            Log.e("###main data date", date);
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            id = intent.getStringExtra("id");
            Log.e("###main data id", id);
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("documentId"))) {
            documentId = intent.getStringExtra("documentId");
            Log.e("###main data documentId", documentId);
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("annuncementId"))) {
            annuncementId = intent.getStringExtra("annuncementId");
            Log.e("###main data annuntId", annuncementId);
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("type"))) {
            type = intent.getStringExtra("type");
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("signatureId"))) {
            signatureId = intent.getStringExtra("signatureId");
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("documentNotifyId"))) {
            documentNotifyId = intent.getStringExtra("documentNotifyId");
        }

        // Routing happens before the ad check, so a launch carrying both a matching bizType and an
        // adUrl starts two activities, the web view last.
        push();

        /**推送广告详情**/
        String adUrl = intent.getStringExtra("adUrl");
        if (!TextUtils.isEmpty(adUrl)) {
            WebViewActivity.GoToWebViewWithBarActivity(MainActivity.this, adUrl, true, " ",
                    false, null, null, null, null);
        }
    }

    private void push() {
        Log.e("###", "Main push");
        // With no bizType nothing is routed; this check also keeps a null value away from the
        // string switch in jump.
        if (TextUtils.isEmpty(bizType)) {
            Log.e("####", "bizType is null");
            return;
        } else {
            jump();
        }
    }

    private void jump() {
        Log.e("####", bizType);
        Log.e("###", "jump");
        Intent intent = new Intent();
        // Each case sets the target activity and copies the push fields it needs. The shared id
        // field serves as the signature id in dealDocument, the process id in auditFlow and the
        // announcement id in annuncement. For example, bizType "auditFlow" with id "42" starts
        // ExamineDetailActivity with processId "42". An unknown bizType returns without starting
        // anything.
        switch (bizType) {
            case "dealDocument":
                intent.setClass(MainActivity.this, SignatureDetailActivity.class);
                intent.putExtra("signatureId", id);
                intent.putExtra("id", documentId);
                intent.putExtra("type", type);
                break;
            case "useCar":
                //useCar
                intent.setClass(MainActivity.this, CarHistory.class);
                break;
            case "driver": {
                intent.setClass(MainActivity.this, CarMainActivity.class);
                intent.putExtra("type", "notice");
                intent.putExtra("date", date);
                break;
            }
            case "daiShenGongWen"://待办工作
            case "auditDocument"://审批公文
            {
                intent.setClass(MainActivity.this, ExamineMainActivity.class);
                break;
            }
            case "assignCar":
            case "daiPaiChe": {

                intent.setClass(MainActivity.this, AssignActivity.class);
                break;
            }
            case "auditFlow": {
                intent.setClass(MainActivity.this, ExamineDetailActivity.class);
                intent.putExtra("processId", id);
                break;
            }
            case "annuncement": {
                Log.e("announcement", "!!!");
                intent.setClass(MainActivity.this, NoticeDetailActivity.class);
                intent.putExtra("type", "公告");
                // An empty annuncementId becomes -1; a non-numeric value makes parseLong throw
                // NumberFormatException.
                intent.putExtra("noticeId", TextUtils.isEmpty(annuncementId) ? -1 : Long.parseLong(annuncementId));
                // The page address joins a server base, the push id, a fixed type value and the
                // current login token.
                intent.putExtra("url", URL.server("http:/203.0.113.10:8080/appnotice?id=") + id + "&type=" + "annnoucement" + "&token=" + Utils.getToken());
                intent.putExtra("title", "公告");
                intent.putExtra("announcementTd", id);
                break;
            }
            case "forWardDocument": {
                // The extras are mapped crosswise: the signatureId field supplies the id extra,
                // and documentNotifyId supplies the signatureId extra.
                intent.setClass(MainActivity.this, DocumentDetailActivity.class);
                intent.putExtra("id", signatureId);
                intent.putExtra("signatureId", documentNotifyId);
                break;
            }
            default:
                return;

        }

        startActivity(intent);
        Log.e("###", "startActivity");
    }

    /**
     * 向服务器提交push token，用于消息推送
     */
    private void savePushToken() {
        // Token and platform come from QplCache. A stored token with an empty platform, or with
        // the one platform name checked below, is reported as "AOTHER"; without a token, the
        // platform is sent unchanged.
        String pushToken = QplCache.getToken(this);
        String pushPlatform = QplCache.getPlatform(this);
        if (!TextUtils.isEmpty(pushToken) && (TextUtils.isEmpty(pushPlatform) || pushPlatform.equals("umeng"))) {
            pushPlatform = "AOTHER";
        }

        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("deviceToken", pushToken);
            paramJson.put("deviceType", pushPlatform);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("###push", pushToken + "");
        // Neither the reply nor a failure changes any state here; the request is only sent.
        RemoteService.getInstance().postJ(URL.savePushToken, paramJson, new OutUseCallback() {

            @Override
            public void Success(JSONObject json, Map<String, Object> param) {

                json.optBoolean("success");
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> param) {
                Log.e("##", "");
            }
        });
    }

    private void getUserInfo() {
        JSONObject paramJson = new JSONObject();
        RemoteService.getInstance().postJ(URL.queryMyself, paramJson, new OutUseCallback() {

            @Override
            public void Success(JSONObject json, Map<String, Object> param) {

                boolean success = json.optBoolean("success");
                // The user is stored only when success is true and data parses to a UserInfo;
                // otherwise the previous AppContext user remains. A network failure shows a toast
                // instead.
                UserInfo info = JsonParser.parseObject(json.optString("data"), UserInfo.class);

                if (success && info != null) {

                    AppContext.getInstance().setUser(info);

                }


            }

            @Override
            public void Fail(Throwable error, Map<String, Object> param) {

                ToastUtils.showToast(mContext, "获取用户信息失败");

            }
        });
    }

    private void init() {
        fm = getSupportFragmentManager();
        // A recreated activity gets its tabs' fragments back from the manager, by their tags.
        messageFrag = (MessageFragment) fm.findFragmentByTag(messageTag);
        officeFrag = (OfficeFragment) fm.findFragmentByTag(officeTag);
        userFrag = (UserFragment) fm.findFragmentByTag(userTag);
        zalnoVanFrag = (ZalnoVanIntroduceFragment) fm.findFragmentByTag(introduceTag);
        // A UserFragment restored from the manager is given this activity here, just as
        // setTabSelect does for a newly created one.
        if (userFrag != null) {
            userFrag.setActivity(this);
        }

        mainTabGroup = (RadioGroup) findViewById(R.id.main_tab);
        mainTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new transaction is needed for every change because the previous one was
                // committed at the end of setTabSelect.
                transaction = fm.beginTransaction();
                setTabSelect(checkedId);
            }
        });

        // Checking the first button fires the listener, so the starting tab is added or shown
        // during onCreate without a separate call.
        RadioButton rb = (RadioButton) mainTabGroup.getChildAt(0);
        rb.setChecked(true);
    }

    /**
     * position is a child index. An index outside the group makes getChildAt return null and
     * setChecked throw. Checking a button that is already checked fires no change, so the tab
     * stays as it is.
     */
    public void setRadioTab(int position) {
        RadioButton rb = (RadioButton) mainTabGroup.getChildAt(position);
        rb.setChecked(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Only the three named positions are handled; -1 or any other value leaves the current tab
        // as it is.
        int tabPosition = intent.getIntExtra(EXTRA_TAB_POSITION, -1);
        final int innerPosition = intent.getIntExtra(EXTRA_TAB_INNER_POSITION, -1);

        switch (tabPosition) {
            case OFFICE_POSITION:
                setRadioTab(OFFICE_POSITION);
                if (innerPosition != -1 && officeFrag != null) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, 200);
                }
                break;
            case USER_POSITION:
                setRadioTab(USER_POSITION);
                break;
            case INTRODUCE_POSITION:
                setRadioTab(INTRODUCE_POSITION);
                break;
            default:
                break;
        }
    }

    /**
     * id is the view id of the checked RadioButton. An id matching no case still hides the
     * previous fragment and leaves cacheFrag pointing at it. commitAllowingStateLoss lets a switch
     * go through even after state has been saved, but that change may then be lost on restore.
     */
    private void setTabSelect(int id) {
        if (null != cacheFrag) {
            transaction.hide(cacheFrag);
        }
        switch (id) {
            case R.id.main_tab_message_btn:
                if (messageFrag == null) {
                    messageFrag = new MessageFragment();
                    transaction.add(R.id.content, messageFrag, messageTag);
                } else {
                    transaction.show(messageFrag);
                }
                cacheFrag = messageFrag;
                break;
            case R.id.main_tab_office_btn:
                if (officeFrag == null) {
                    officeFrag = new OfficeFragment();
                    transaction.add(R.id.content, officeFrag, officeTag);
                } else {
                    transaction.show(officeFrag);
                }
                cacheFrag = officeFrag;
                break;
            case R.id.main_tab_user_btn:
                if (userFrag == null) {
                    userFrag = new UserFragment();
                    userFrag.setActivity(this);
                    transaction.add(R.id.content, userFrag, userTag);
                } else {
                    transaction.show(userFrag);
                }
                cacheFrag = userFrag;
                break;
            case R.id.main_tab_zalnovan_btn:
                if (zalnoVanFrag == null) {
                    zalnoVanFrag = new ZalnoVanIntroduceFragment();
                    transaction.add(R.id.content, zalnoVanFrag, introduceTag);
                } else {
                    transaction.show(zalnoVanFrag);
                }
                cacheFrag = zalnoVanFrag;
                break;
        }

        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so startup sends this request twice: once from onCreate and
        // once from the first onResume.
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // For example, a first press at 0 s sets the flag and shows a toast. A second press before
        // the 2000 ms task runs exits the app, while a press at 2.5 s starts the cycle over.
        if (bExit) {
            //退出应用
            AppActivityManager.getAppManager().AppExit(mContext);
        } else {
            bExit = true;
            Toast.makeText(this.mContext, R.string.msg_app_exit_text, Toast.LENGTH_LONG).show();

            new Handler().postDelayed(new Runnable() {

                public void run() {
                    bExit = false;
                }
            }, 2000);
        }
    }

    private void checkPermission() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };
        // The four permissions are requested together only when PermissionManager.checkPermission
        // returns false.
        if (!PermissionManager.checkPermission(this, permissions)) {
            PermissionManager.requestPermission(this, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant needs no action. On denial, the app exits either at once or after the dialog;
        // the dialog's second button opens the app settings screen and then also exits.
        PermissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionManager.PermissionCallback() {

            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(boolean shouldShowRationale) {
                if (shouldShowRationale) {
                    Utils.showMessageDialog(mContext, "请在权限管理授权App所需权限", "退出应用", "去授权"
                            , new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    AppActivityManager.getAppManager().AppExit(mContext);
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    PermissionManager.startAppSettingsByBrand(mContext);
                                    AppActivityManager.getAppManager().AppExit(mContext);
                                }
                            });
                } else {
                    AppActivityManager.getAppManager().AppExit(mContext);
                }
            }
        });
    }

}
