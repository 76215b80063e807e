/*
 * Hosts three car tab fragments behind a RadioGroup in one content container. Each checked change
 * begins a transaction in the listener, and setTabSelect then hides the fragment shown before,
 * adds or shows the chosen one and commits. The bill and message fragments are created once and
 * afterwards only shown or hidden. The mission fragment is removed and rebuilt on every selection,
 * taking any Bundle left on its radio button's tag as its arguments. onNewIntent and the "notice"
 * launch extra pick a tab through setRadioTab.
 */
package com.zalnovan.oa.ui.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaeger.library.StatusBarUtil;
import com.zalnovan.oa.R;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.ui.fragment.car.CarBillFragment;
import com.zalnovan.oa.ui.fragment.car.CarMessageFragment;
import com.zalnovan.oa.ui.fragment.car.CarMissionFragment;

public class CarMainActivity extends BaseActivity {

    private FragmentManager fm;
    /**
     * Begun anew in the checked-change listener right before setTabSelect, which commits it.
     * setTabSelect therefore relies on being called from that listener.
     */
    private FragmentTransaction transaction;
    private RadioGroup mainTabGroup;

    /**
     * Holds the fragment currently on screen, so the next tab switch can hide it before showing
     * another.
     */
    public Fragment cacheFrag = null;
    public CarMessageFragment carMessageFragment;
    public CarBillFragment carBillFragment;
    public CarMissionFragment carMissionFragment;

    /**
     * These values are the ones carried in EXTRA_TAB_POSITION, not radio child indices.
     * onNewIntent maps MISS_POSITION 2 to child 1, BILL_POSITION 3 to child 2 and MSG_POSITION 1
     * to child 0.
     */
    public static final int BILL_POSITION = 3;
    public static final int MSG_POSITION = 1;
    public static final int MISS_POSITION = 2;

    public static final String EXTRA_TAB_POSITION = "tab_position";
    public static final String EXTRA_TAB_INNER_POSITION = "tab_inner_position";

    public static final String billTag = "TAB_BILL";
    public static final String messageTag = "TAB_MSG";
    public static final String missionTag = "TAB_MISS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_main);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_bg), 0);
        StatusBarUtil.setLightMode(this);
        init();
    }

    private void init() {
        fm = getSupportFragmentManager();
        // After a recreation the tabs' fragments are back in the manager; they are taken up by
        // their tags so that none is added a second time over them.
        carBillFragment = (CarBillFragment) fm.findFragmentByTag(billTag);
        carMessageFragment = (CarMessageFragment) fm.findFragmentByTag(messageTag);
        carMissionFragment = (CarMissionFragment) fm.findFragmentByTag(missionTag);

        mainTabGroup = (RadioGroup) findViewById(R.id.main_tab);
        mainTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                transaction = fm.beginTransaction();
                setTabSelect(checkedId);
            }
        });
        // Checking the first child fires the listener, so the first fragment is added here during
        // onCreate.
        RadioButton missionBtn = (RadioButton) mainTabGroup.getChildAt(0);
        missionBtn.setChecked(true);


        // For a "notice" launch the "date" extra is parsed with Long.valueOf, which throws
        // NumberFormatException if the extra is missing or not numeric. The value then goes to
        // child 1 as "initDate", and this runs a second transaction after the one for child 0.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            if ("notice".equals(getIntent().getStringExtra("type"))) {
                Bundle bundle = new Bundle();
                bundle.putLong("initDate", Long.valueOf(getIntent().getStringExtra("date")));
                setRadioTab(1, bundle);
            }
        }
    }

    /**
     * 切换RadioButton
     *
     * @param position
     */
    public void setRadioTab(int position) {
        RadioButton tabButton = (RadioButton) mainTabGroup.getChildAt(position);
        tabButton.setChecked(true);
    }

    /**
     * 切换RadioButton
     *
     * @param position
     */
    public void setRadioTab(int position, Bundle bundle) {
        RadioButton tabButton = (RadioButton) mainTabGroup.getChildAt(position);
        // The tag passes the bundle to setTabSelect, which reads it back from the checked button.
        // The tag stays on the button, so later selections of that button reuse the same bundle.
        tabButton.setTag(bundle);
        tabButton.setChecked(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        // Positions missing from the intent default to -1 and fall to the default branch, so the
        // current tab is kept.
        int tabPosition = intent.getIntExtra(EXTRA_TAB_POSITION, -1);
        int innerPosition = intent.getIntExtra(EXTRA_TAB_INNER_POSITION, -1);
        switch (tabPosition) {
            case MISS_POSITION:
                setRadioTab(1);
                break;
            case BILL_POSITION:
                setRadioTab(2);
                break;
            case MSG_POSITION:
                setRadioTab(0);
                break;
            default:
                break;
        }
    }

    /**
     * 选择Fragment
     *
     * @param id
     */
    public void setTabSelect(int id) {
        // Only the previous fragment is hidden. Fragments that were recovered by tag after
        // recreation but are not in cacheFrag stay as they are.
        if (cacheFrag != null) {
            transaction.hide(cacheFrag);
        }
        RadioButton tabButton = (RadioButton) findViewById(id);
        Bundle bundle = null;
        if (tabButton != null) {
            bundle = (Bundle) tabButton.getTag();
        }

        switch (id) {
            case R.id.car_tab_bill_btn:
                if (carBillFragment == null) {
                    carBillFragment = new CarBillFragment();
                    transaction.add(R.id.content, carBillFragment, billTag);
                } else {
                    transaction.show(carBillFragment);
                }
                cacheFrag = carBillFragment;
                break;
            case R.id.car_tab_message_btn:
                if (carMessageFragment == null) {
                    carMessageFragment = new CarMessageFragment();
                    transaction.add(R.id.content, carMessageFragment, messageTag);
                } else {
                    transaction.show(carMessageFragment);
                }
                cacheFrag = carMessageFragment;
                break;
            case R.id.car_tab_miss_btn:
                // The old mission instance is removed and a new one is added on each selection, so
                // that fresh arguments from the button tag can be set before the add.
                if (carMissionFragment != null) {
                    transaction.remove(carMissionFragment);
                }
                carMissionFragment = new CarMissionFragment();
                if (bundle != null) {
                    carMissionFragment.setArguments(bundle);
                }
                transaction.add(R.id.content, carMissionFragment, missionTag);
                cacheFrag = carMissionFragment;

                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // as can happen in onNewIntent. Such a change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
