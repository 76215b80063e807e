/*
 * Shows the user's car-use applications as a paged list with pull-to-refresh and load-more, and
 * opens ApplyUseCar from the header's add label. Paging state lives in offSet and curLength.
 * Refresh and onResume reset both to zero, load-more advances offSet by curLength, and getData
 * sends offSet with a page size of 50. When started with a msgId extra, the screen also reports
 * that message as read once.
 */
package com.zalnovan.oa.ui.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.CarHistoryAdapter;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.CarApplyHistory;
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

public class CarHistory extends BaseActivity {

    private XRecyclerView my_history_rv;

    private EmptyViewLayoutManager emptyViewLayoutManager;
    private ViewGroup container;
    private CarHistoryAdapter carHistoryAdapter;

    private List<CarApplyHistory> carApplyHistoryList = new ArrayList<>();

    /**
     * Row index at which the next requested page starts.
     */
    private int offSet=0;
    /**
     * Number of rows the last successful request added; load-more adds it to offSet.
     */
    private int curLength=0;
    /**
     * -1 when the launching intent carries no msgId, in which case no read report is sent.
     */
    private long msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_history);
        initHeader();
        initView();
        msgId = getIntent().getLongExtra("msgId",-1);
        if (msgId!=-1){
            setMsgStatus();
        }

    }

    private void initView() {
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(this, R.layout.empty_no_search_data);
        container = findViewById(R.id.container);
        my_history_rv = findViewById(R.id.my_history_rv);

        carHistoryAdapter = new CarHistoryAdapter(this,carApplyHistoryList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        new DividerItemDecoration(Objects.requireNonNull(this),LinearLayoutManager.VERTICAL);
        my_history_rv.setLayoutManager(layoutManager);
        my_history_rv.setAdapter(carHistoryAdapter);
        my_history_rv.setFootView(new LoadingMoreFooter(this));
        my_history_rv.setFootViewText("正在加载","\n------没有更多了------\n");
        my_history_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                offSet = 0;curLength = 0;
                my_history_rv.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // Example: the first page returned 50 rows, so offSet becomes 0 + 50 = 50.
                // curLength is cleared so that, if this request fails, the next load-more asks for
                // the same offset again.
                offSet = offSet+curLength;
                curLength = 0;
                getData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page on every resume. This also provides the first load after
        // onCreate and runs again after returning from ApplyUseCar, so a new application appears.
        offSet = 0;curLength = 0;
        my_history_rv.setLoadingMoreEnabled(true);
        getData();
    }

    private void setMsgStatus() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteService.getInstance().postJ(URL.updateMyselfMessageRead, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject object, Map<String, Object> headMap) {
                Log.d("", "Success: ");
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> headMap) {
                Log.d("", "Fail: ");
            }
        });
    }

    /**
     * Requests one page starting at offSet; the reply replaces the list when offSet is 0 and is
     * appended otherwise. Both the refresh and load-more indicators are stopped in each callback
     * before the result is examined.
     */
    private void getData(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offSet",offSet);
            jsonObject.put("length",50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryMyselfCarRecord, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject object, Map<String, Object> headMap) {
                Utils.dismissLoadingDialog(mContext);
                my_history_rv.refreshComplete();
                my_history_rv.loadMoreComplete();
                if (object.optBoolean("success")){
                    int totalRowNum = object.optInt("totalRowNum");

                    // A null data field counts as an empty page.
                    List<CarApplyHistory> list = object.isNull("data")?new ArrayList<>():JsonParser.parseArray(object.optJSONArray("data").toString(), CarApplyHistory.class);
                    if (offSet == 0) carApplyHistoryList.clear();
                    if (list!=null && list.size()>0){
                        curLength = list.size();
                        carApplyHistoryList.addAll(list);
                    }else {
                        curLength = 0;
                    }

                    // Example: with totalRowNum 120, pages of 50, 50 and 20 reach 120 rows, so the
                    // footer switches to no-more. A missing totalRowNum reads as 0, which also
                    // means no-more.
                    if (carApplyHistoryList.size()>=totalRowNum){
                        my_history_rv.setNoMore(true);
                    }else {
                        my_history_rv.setNoMore(false);
                    }
                    checkEmpty();
                    carHistoryAdapter.notifyDataSetChanged();
                }else {
                    // A rejected request leaves the current rows and paging state as they were and
                    // only shows a message.
                    String msg = object.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)){
                        ToastUtils.showToast(mContext,"请求失败，请稍后重试");
                    }else {
                        ToastUtils.showToast(mContext,msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> headMap) {
                Utils.dismissLoadingDialog(mContext);
                my_history_rv.refreshComplete();
                my_history_rv.loadMoreComplete();
                ToastUtils.showToast(mContext,"请求失败，请稍后重试");
            }
        });
    }


    /**
     * Swaps the empty-data layout into container whenever no rows are held, including after a
     * refresh that returned nothing.
     */
    private void checkEmpty() {
        if ( carApplyHistoryList == null || carApplyHistoryList.size()==0){
            emptyViewLayoutManager.setEmpty(container);
        }else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }

    private void initHeader(){
        TextView label = (TextView) findViewById(R.id.include_actionbar_label);
        label.setText("我的用车记录");
        TextView addTv = findViewById(R.id.include_actionbar_right_label);
        addTv.setVisibility(View.VISIBLE);
        addTv.setText("+ 新增");
        // Opens the application form. When it closes, onResume here reloads the list from the
        // start.
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarHistory.this,ApplyUseCar.class);
                startActivity(intent);
            }
        });
    }


}
