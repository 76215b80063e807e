/*
 * Screen titled 审批 that pages between the to-do and done audit lists, using a ViewPager and a
 * TabLayout bound to it. initViewPager must run before initTabLayout, because the tabs are set up
 * from the pager once its adapter is attached.
 */
package com.zalnovan.oa.ui.examine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.adapter.ExamineViewPagerAdapter;
import com.zalnovan.oa.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：审批流程列表
 */
public class ExamineMainActivity extends BaseActivity {
    private ViewPager headViewPager;
    private TabLayout tabLayout;
    private ExamineViewPagerAdapter examineViewPagerAdapter;
    List<String> tabTitleList;
    List<Fragment> fragmentsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_main);

        TextView tvLabel = (TextView) findViewById(R.id.include_actionbar_label);
        tvLabel.setText("审批");

        initViewPager();
        initTabLayout();

    }

    private void initViewPager() {
        headViewPager = (ViewPager) findViewById(R.id.head_viewpager);
        fragmentsList = new ArrayList<>();
        // Each fragment's index pairs with the title at the same index of the examine_head_title
        // array, so the array's titles follow this order.
        fragmentsList.add(new ToDoExamineFragment());
        fragmentsList.add(new DoneExamineFragment());

        tabTitleList = Arrays.asList(getResources().getStringArray(R.array.examine_head_title));
        examineViewPagerAdapter = new ExamineViewPagerAdapter(getSupportFragmentManager(), fragmentsList, tabTitleList);
        headViewPager.setAdapter(examineViewPagerAdapter);
        // With two pages, a limit of 2 keeps both fragments alive while switching tabs, so neither
        // is rebuilt; DoneExamineFragment still reloads in its onResume.
        headViewPager.setOffscreenPageLimit(2);
    }

    private void initTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Passing true makes the tabs repopulate when the pager's adapter changes.
        tabLayout.setupWithViewPager(headViewPager, true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab scrolls the pager to the same index with animation.
                headViewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


}
