/*
 * Shows the signed-in user's name and the phone number kept in SharedPref, and routes the three
 * buttons to the about screen, the feedback screen or a confirmed log-out. showUser runs on resume
 * and whenever the tab is shown again, so the text follows the current user. Log-out opens login
 * in a cleared task and also finishes the hosting MainActivity if setActivity supplied it.
 */
package com.zalnovan.oa.ui.fragment.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.bean.UserInfo;
import com.zalnovan.oa.ui.LoginActivity;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.ui.user.AboutUsActivity;
import com.zalnovan.oa.ui.user.FeedbackActivity;
import com.zalnovan.oa.utils.SharedPref;

/**
 * Home "我的" tab: the user's name and phone, about us, feedback and log-out.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only through setActivity; while null, logout skips finishing it.
     */
    private MainActivity activity;
    private TextView name_tv, phone_tv;

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.include_actionbar_label)).setText("我的");
        view.findViewById(R.id.include_actionbar_back).setVisibility(View.GONE);
        name_tv = view.findViewById(R.id.user_name_tv);
        phone_tv = view.findViewById(R.id.user_phone_tv);
        view.findViewById(R.id.user_about_btn).setOnClickListener(this);
        view.findViewById(R.id.user_feedback_btn).setOnClickListener(this);
        view.findViewById(R.id.user_logout_btn).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        UserInfo userInfo = AppContext.getInstance().getCurrentUser();
        // With no current user the name is blank; the phone number comes from stored preferences,
        // not from UserInfo.
        name_tv.setText(userInfo == null ? "" : userInfo.getName());
        phone_tv.setText(SharedPref.getString("PhoneNo"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_about_btn:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.user_feedback_btn:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.user_logout_btn:
                // Log-out runs only from the positive button; the negative button has no listener
                // and just closes the dialog.
                new AlertDialog.Builder(mContext).setMessage("确定退出登录？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        }).show();
                break;
        }
    }

    /**
     * LoginActivity clears the token, the push token and the user when it opens while logged in.
     */
    private void logout() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK starts login in a fresh task and drops every activity of the
        // old one, so back cannot return to the home screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Ends the MainActivity held through setActivity as well, in addition to the task clearing
        // above.
        if (activity != null) {
            activity.finish();
        }
    }
}
