package com.zalnovan.oa.examine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.examine.ExamineDetailActivity;
import com.zalnovan.oa.ui.user.MyApplyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static com.zalnovan.oa.examine.ExamineListTest.list;
import static com.zalnovan.oa.examine.ExamineListTest.row;
import static com.zalnovan.oa.examine.ExamineListTest.rows;
import static com.zalnovan.oa.examine.ExamineProcessTest.nodes;
import static com.zalnovan.oa.examine.ExamineProcessTest.waitForDetail;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyApplyTest extends OaTestCase {

    static int icon(RecyclerView rv, String title) {
        return shadowOf(((ImageView) row(rv, title).findViewById(R.id.icon_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myApplicationsShowTheirStateAndOpenTheirDetail() throws Exception {
        logIn("13800000001");
        MyApplyActivity a = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        RecyclerView rv = list(a, 0);
        waitFor(() -> rows(rv).size() > 1);
        assertEquals(Arrays.asList("张伟的用车流程", "张伟的出差申请（杭州）", "张伟的开票申请", "张伟的请假申请", "张伟的党费缴纳",
                "张伟的差旅费报销", "张伟的收款申请", "张伟的用章申请", "张伟的出差申请（上海）", "footer:------没有更多了------"), rows(rv));
        assertEquals(R.drawable.icon_wating, icon(rv, "张伟的请假申请"));
        assertEquals(R.drawable.icon_alert_identify, icon(rv, "张伟的用章申请"));
        assertEquals(R.drawable.icon_done, icon(rv, "张伟的出差申请（上海）"));

        row(rv, "张伟的用章申请").performClick();
        ExamineDetailActivity d = next(a, ExamineDetailActivity.class);
        waitForDetail(d);
        assertEquals("李强 已驳回 协议未经法务审核 @", nodes(d));
        assertEquals(View.GONE, d.findViewById(R.id.option_layout).getVisibility());

        // The cashier has applied for nothing: the empty view shows.
        logIn("13800000009");
        MyApplyActivity none = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) none.findViewById(R.id.container)).getChildCount() == 2);
    }
}
