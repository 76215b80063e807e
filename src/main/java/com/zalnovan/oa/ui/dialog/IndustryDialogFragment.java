/*
 * Shows a bottom-sliding dialog listing industries and reports the one the user picks through a
 * callback once the confirm view is tapped. newInstance packs the list and a preselected id into
 * the arguments, and onCreate reads them back. onActivityCreated then marks the matching item,
 * attaches the adapter and scrolls to it, so the list view found in onViewCreated must exist by
 * then. Selection is kept only in each Industry's isSelect flag, which the item-click handler
 * writes, the confirm handler reads and the adapter is refreshed from.
 */
package com.zalnovan.oa.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.adapter.IndustryAdapter;
import com.zalnovan.oa.bean.Industry;

import java.util.ArrayList;
import java.util.List;

public class IndustryDialogFragment extends SlidingBottomDialogFragment {

  /**
   * Bundle keys shared by newInstance and onCreate: the serializable industry list and the
   * preselected id.
   */
  private static final String ARG_INDUSTRY = "arg_industry";
  private static final String ARG_INDUSTRY_ID = "arg_industry_id";
  private List<Industry> mIndustries; // 集合数据
  private IndustryAdapter mIndustryAdapter; // 自己封装的adapter
  private String industryId;

  private View viewConfirm;
  private ListView mListView;

  public OnIndustrySelectCallback mOnIndustrySelectCallback; // 设置item的回调监听

  public static IndustryDialogFragment newInstance(ArrayList<Industry> industries,
      String industryId) {
    Bundle args = new Bundle();
    args.putSerializable(ARG_INDUSTRY, industries);
    args.putString(ARG_INDUSTRY_ID, industryId);
    IndustryDialogFragment fragment = new IndustryDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mIndustries = new ArrayList<>();
    // Replaces the empty list made on the line above with the list from the arguments, so every
    // later handler works on that list.
    mIndustries = (List<Industry>) getArguments().getSerializable(ARG_INDUSTRY);
    industryId = getArguments().getString(ARG_INDUSTRY_ID);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_fragment_industry, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewConfirm = view.findViewById(R.id.tv_industry_confirm);
    mListView = (ListView) view.findViewById(R.id.listView_industry);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Industry industry = (Industry) parent.getItemAtPosition(position);
        // Clears every flag before setting the tapped one, so at most one item is marked after any
        // tap.
        for (Industry industry1 : mIndustries) {
          industry1.isSelect = false;
        }
        industry.isSelect = true;
        mIndustryAdapter.notifyDataSetChanged();
      }
    });
    viewConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reports the first flagged item and dismisses; if nothing is flagged, the loop finds no
        // match and the dialog stays open with no callback.
        for (Industry industry : mIndustries) {
          if (industry.isSelect) {
            // The callback is optional; without one, confirming still dismisses the dialog.
            if (mOnIndustrySelectCallback != null) {
              mOnIndustrySelectCallback.selected(industry);
            }
            IndustryDialogFragment.this.dismiss();
            break;
          }
        }
      }
    });
  }

  /**
   * Index of the item whose id matches the preselected one, or -1 when none matches; with several
   * matches it ends on the last.
   */
  private int currPosition = -1;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    for (int i = 0; i < mIndustries.size(); i++) {
      Industry industry = mIndustries.get(i);
      // TextUtils.equals treats two nulls as equal, so a null preselected id matches items whose
      // IndustryId is null.
      if (TextUtils.equals(industry.IndustryId, industryId)) {
        industry.isSelect = true;
        currPosition = i;
      } else {
        industry.isSelect = false;
      }
    }
    mIndustryAdapter = new IndustryAdapter(getActivity(), mIndustries);
    mListView.setAdapter(mIndustryAdapter);
    if (currPosition != -1) {
      // The scroll is posted 300 ms later rather than run right after setAdapter, and only when a
      // match was found.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          mListView.smoothScrollToPosition(currPosition);
        }
      }, 300);
    }
  }

  public void setOnIndustrySelectCallback(OnIndustrySelectCallback mOnIndustrySelectCallback) {
    this.mOnIndustrySelectCallback = mOnIndustrySelectCallback;
  }

  /**
   * Implemented by the caller to receive the confirmed industry; it is called at most once per
   * confirm tap.
   */
  public interface OnIndustrySelectCallback {

    void selected(Industry industry);
  }

}
