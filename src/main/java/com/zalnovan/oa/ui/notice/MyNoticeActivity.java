/*
 * Shows one category of announcements as a paged list. onCreate maps the launching title to an
 * announcementType code and wires an XRecyclerView to MyNoticeAdapter over noticeList. getData
 * posts offSet, a page length of 30 and that type to the announcement list endpoint. Each
 * successful response is appended to noticeList, or replaces it when offSet is 0, and then the
 * footer, empty view and adapter are refreshed. offSet and curLength are shared by the refresh and
 * load-more listeners, onResume and the response handler, and each request is built from the
 * values its caller set just before it.
 */
package com.zalnovan.oa.ui.notice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.MyNoticeAdapter;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.Notice;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.widget.DividerItemDecoration;
import com.zalnovan.oa.widget.empty.EmptyViewLayoutManager;
import com.zyj.xrecyclerview.LoadingMoreFooter;
import com.zyj.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class MyNoticeActivity extends BaseActivity {

    private XRecyclerView notice_rv;
    private ViewGroup container;
    private EmptyViewLayoutManager emptyViewLayoutManager;
    private MyNoticeAdapter myNoticeAdapter;
    private String title;
    /**
     * Stays 1 when the title matches none of the three labels in onCreate.
     */
    private int announcementType = 1;

    /**
     * offSet is the row index the next request starts from; curLength is the size of the last page
     * appended, which onLoadMore adds to offSet.
     */
    private int offSet = 0;
    private int curLength = 0;

    private List<Notice> noticeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_notice);
        title = getIntent().getStringExtra("title");
        // The title extra doubles as the category selector: each of three fixed labels maps to
        // type 1, 2 or 3, and any other title keeps the default of 1.
        switch (title) {
            case "党务公告":
                announcementType = 1;
                break;
            case "集团公告":
                announcementType = 2;
                break;
            case "其他公告":
                announcementType = 3;
                break;
        }

        TextView titleTv = findViewById(R.id.include_actionbar_label);
        titleTv.setText(title);

        notice_rv = findViewById(R.id.notice_rv);
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(this, R.layout.empty_no_search_data);
        container = findViewById(R.id.container);
        myNoticeAdapter = new MyNoticeAdapter(this, noticeList);
        notice_rv.setAdapter(myNoticeAdapter);
        notice_rv.setFootView(new LoadingMoreFooter(this));
        notice_rv.setFootViewText("正在加载", "\n------没有更多了------\n");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(Objects.requireNonNull(this), LinearLayoutManager.VERTICAL);
        notice_rv.setLayoutManager(linearLayoutManager);
        // Load-more starts off and only a pull-to-refresh switches it on, so the first page loaded
        // from onResume cannot trigger paging until the user refreshes.
        notice_rv.setLoadingMoreEnabled(false);

        notice_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                offSet = 0;
                curLength = 0;
                notice_rv.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // Advances past the rows already fetched, e.g. offSet 0 plus a 30-row page gives
                // 30. curLength is zeroed before the request, so if the request fails the next
                // load-more adds 0 and asks for the same page again.
                offSet += curLength;
                curLength = 0;
                getData();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen reloads from the first row, which makes the response handler
        // clear and replace the list.
        offSet = 0;
        curLength = 0;
        getData();

    }

    private void getData() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("offSet", offSet);
            requestJson.put("length", 30);
            requestJson.put("announcementType", announcementType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryAnnouncementListByPage, requestJson, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> in) {
                Utils.dismissLoadingDialog(mContext);
                notice_rv.refreshComplete();
                if (response.optBoolean("success")) {
                    int totalRowNum = response.optInt("totalRowNum");
                    List<Notice> lastList;
                    // A null or absent data field counts as an empty page rather than a parse
                    // failure.
                    if (response.isNull("data")) {
                        lastList = new ArrayList<>();
                    } else {
                        lastList = JsonParser.parseArray(response.optJSONArray("data").toString(), Notice.class);
                    }

                    // offSet 0 marks a fresh load, so earlier rows are dropped before appending; a
                    // later page keeps them.
                    if (offSet == 0) {
                        noticeList.clear();
                    }
                    if (lastList != null && lastList.size() > 0) {
                        noticeList.addAll(lastList);
                        curLength = lastList.size();
                    } else {
                        curLength = 0;
                    }
                    // The footer shows its no-more text once every row is held. With totalRowNum
                    // 45, pages of 30 and then 15 give 30 (more) and then 45 (no more). A missing
                    // totalRowNum reads as 0, so any list counts as complete.
                    if (noticeList.size() >= totalRowNum) {
                        notice_rv.setNoMore(true);
                    } else {
                        notice_rv.setNoMore(false);
                    }
                    checkEmpty();
                    myNoticeAdapter.notifyDataSetChanged();
                } else {
                    // On an unsuccessful response the list is left as it was, and the server's
                    // returnMsg is shown, or a generic retry message when returnMsg is empty.
                    String returnMsg = response.optString("returnMsg");
                    if (TextUtils.isEmpty(returnMsg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, returnMsg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> in) {
                Utils.dismissLoadingDialog(mContext);
                notice_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    /**
     * Swaps the empty-data layout into container when there are no rows and removes it otherwise.
     */
    private void checkEmpty() {
        if (noticeList == null || noticeList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }

}
