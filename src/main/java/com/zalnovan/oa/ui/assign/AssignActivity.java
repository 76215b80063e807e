/*
 * Hosts two list fragments in a ViewPager under a TabLayout: ToAssignFragment on the first page
 * and AssignedFragment on the second, titled from the assign_head_title string array.
 * initViewPager() must run before initTabLayout(), because setupWithViewPager needs the pager and
 * its adapter already set.
 */
package com.zalnovan.oa.ui.assign;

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

public class AssignActivity extends BaseActivity {

    List<Fragment> fragmentsList;
    List<String> tabTitleList;

    private ExamineViewPagerAdapter examineViewPagerAdapter;
    private TabLayout tabLayout;
    private ViewPager headViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_main);
        TextView label = findViewById(R.id.include_actionbar_label);
        label.setText("派车");

        initViewPager();
        initTabLayout();
    }

    private void initViewPager(){
        headViewPager = (ViewPager) findViewById(R.id.head_viewpager);
        fragmentsList = new ArrayList<>();
        fragmentsList.add(new ToAssignFragment());
        fragmentsList.add(new AssignedFragment());
        // Titles are matched to fragments by position, so the array order must follow
        // fragmentsList.
        tabTitleList = Arrays.asList(getResources().getStringArray(R.array.assign_head_title));

        examineViewPagerAdapter = new ExamineViewPagerAdapter(getSupportFragmentManager(), fragmentsList, tabTitleList);
        headViewPager.setAdapter(examineViewPagerAdapter);
        // With a limit of 2 and only two pages, neither fragment is torn down when switching tabs.
        headViewPager.setOffscreenPageLimit(2);
    }

    private void initTabLayout(){
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(headViewPager, true);
        // Moves the pager with smooth scrolling on selection; unselect and reselect do nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
