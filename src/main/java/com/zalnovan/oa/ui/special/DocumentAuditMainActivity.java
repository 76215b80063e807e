/*
 * Hosts the document-approval screen: a ViewPager with two fragment pages, documents still to
 * audit and documents already audited, bound to a TabLayout whose titles come from a string array
 * resource. initViewPager has to run before initTabLayout, because the tabs are set up from the
 * pager and its adapter.
 */
package com.zalnovan.oa.ui.special;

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

public class DocumentAuditMainActivity extends BaseActivity {
    private ViewPager headViewPager;
    private TabLayout tabLayout;
    private ExamineViewPagerAdapter examineViewPagerAdapter;
    List<Fragment> fragmentsList;
    List<String> tabTitleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_main);
        TextView include_actionbar_label = findViewById(R.id.include_actionbar_label);
        include_actionbar_label.setText("公文审批");
        initViewPager();
        initTabLayout();
    }

    private void initViewPager() {
        headViewPager = findViewById(R.id.head_viewpager);
        // Fragments and titles reach the adapter as two separate lists, so their order must stay
        // aligned when a page is added.
        fragmentsList = new ArrayList<>();
        fragmentsList.add(new ToAuditFragment());
        fragmentsList.add(new AuditedFragment());
        tabTitleList = Arrays.asList(getResources().getStringArray(R.array.examine_head_title));
        examineViewPagerAdapter = new ExamineViewPagerAdapter(getSupportFragmentManager(),
                fragmentsList, tabTitleList);
        headViewPager.setAdapter(examineViewPagerAdapter);
        // A limit of 2 covers more than the one neighbouring page this two-page pager has, so both
        // fragments stay created while the user switches tabs.
        headViewPager.setOffscreenPageLimit(2);
    }

    private void initTabLayout() {
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(headViewPager, true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab scrolls the pager to the matching position with animation.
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
