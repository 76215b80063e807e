/*
 * Hosts the signature screen as a pager with two tabs, the to-do list first and the done list
 * second, and keeps the tabs and pages in step. The tab titles come from a string array resource
 * and are matched to the fragments by position.
 */
package com.zalnovan.oa.ui.signature;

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

public class SignatureMainActivity  extends BaseActivity {
    private ViewPager headViewPager;
    private TabLayout tabLayout;
    List<Fragment> fragmentsList;
    List<String> tabTitleList;
    private ExamineViewPagerAdapter examineViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_main);
        TextView title = (TextView) findViewById(R.id.include_actionbar_label);
        title.setText("签阅");
        initViewPager();
        initTabLayout();
    }

    private void initViewPager() {
        headViewPager = (ViewPager) findViewById(R.id.head_viewpager);
        fragmentsList = new ArrayList<>();
        fragmentsList.add(new ToDoSignatureFragment());
        fragmentsList.add(new DoneSignatureFragment());
        // The titles are matched to fragments by index, so the array's order must follow the order
        // of the fragments added above.
        tabTitleList = Arrays.asList(getResources().getStringArray(R.array.signature_head_title));
        examineViewPagerAdapter = new ExamineViewPagerAdapter(getSupportFragmentManager(), fragmentsList, tabTitleList);
        headViewPager.setAdapter(examineViewPagerAdapter);
        // A limit of 2 is at least the number of pages, so neither fragment is destroyed when the
        // user swipes between them.
        headViewPager.setOffscreenPageLimit(2);
    }

    private void initTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Links the tabs to the pager's adapter. The listener below also moves the pager with a
        // smooth scroll when a tab is tapped.
        tabLayout.setupWithViewPager(headViewPager, true);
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
