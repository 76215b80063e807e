/*
 * Shows the documents screen: two tabs, one for the to-read list and one for the read list, each
 * backed by a fragment inside a ViewPager. The tab titles come from a string-array resource and
 * are handed to the same adapter as the fragments. initViewPager must run before initTabLayout,
 * because the tab layout binds to the pager's adapter.
 */
package com.zalnovan.oa.ui.document;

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

public class DocumentActivity extends BaseActivity {

  private ViewPager headViewPager;
  List<Fragment> fragmentsList;
  List<String> tabTitleList;
  private ExamineViewPagerAdapter examineViewPagerAdapter;
  private TabLayout tabLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reuses the examine screen layout, which holds the pager, the tab layout and the action-bar
    // label.
    setContentView(R.layout.activity_examine_main);
    ((TextView) findViewById(R.id.include_actionbar_label)).setText("公文");
    initViewPager();
    initTabLayout();
  }
  private void initViewPager() {
    headViewPager = (ViewPager) findViewById(R.id.head_viewpager);
    //准备fragments 向ViewPager中填充内容
    fragmentsList = new ArrayList<>();
    // Fragment order sets the page order: index 0 is to-read and index 1 is read, matched by
    // position with the title array.
    fragmentsList.add(new ToReadFragment());
    fragmentsList.add(new ReadedFragment());

    //准备标签
    tabTitleList = Arrays.asList(getResources().getStringArray(R.array.document_head_title));

    //创建适配器
    examineViewPagerAdapter = new ExamineViewPagerAdapter(getSupportFragmentManager(),
        fragmentsList, tabTitleList);
    headViewPager.setAdapter(examineViewPagerAdapter);
    // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
    // recreate either one.
    headViewPager.setOffscreenPageLimit(2);
  }

  private void initTabLayout() {
    tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    //tabLayout 设置ViewPager
    tabLayout.setupWithViewPager(headViewPager, true);

    // Selecting a tab also moves the pager with a smooth scroll; unselect and reselect events are
    // ignored.
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        headViewPager.setCurrentItem(position, true);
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
