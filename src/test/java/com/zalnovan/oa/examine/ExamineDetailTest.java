/*
 * Checks the approval detail screen for each flow code. Every case gives pairs of a view id and
 * the text expected in the form, which is the first child of detail_layout. Some flows get extra
 * checks on their fee, goods or change rows, and one already passed on gets a check of its node
 * chain. A second test opens a flow from an intent whose id is a string and checks its form, title
 * and the offered actions. It then logs in as a user outside that flow and expects the refusal
 * toast.
 */
package com.zalnovan.oa.examine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.examine.ExamineDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.zalnovan.oa.examine.ExamineProcessTest.detail;
import static com.zalnovan.oa.examine.ExamineProcessTest.nodes;
import static com.zalnovan.oa.examine.ExamineProcessTest.text;
import static org.junit.Assert.assertEquals;

public class ExamineDetailTest extends OaTestCase {

    /** The texts of a list of form rows (fees, goods, changes) at the given ids, row by row. */
    static String rows(View form, int list, int... ids) {
        ViewGroup rows = form.findViewById(list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Puts a space between the texts of a row's ids and ends the row with ";" after its
            // last id, so two fee rows of four ids read like "1 type amount invoice;2 type amount
            // invoice;".
            for (int id : ids) s.append(text(rows.getChildAt(i), id)).append(id == ids[ids.length - 1] ? ";" : " ");
        }
        return s.toString();
    }

    @Test
    public void eachFlowCodeShowsItsFormFromTheServer() throws Exception {
        logIn("13800000002");
        // Each case is a flow id followed by pairs of a view id and its text, and the loop below
        // reads them two at a time from index 1.
        Object[][] cases = {
                {102, R.id.name_tv, "张伟", R.id.structName_tv, "综合办公室", R.id.amount_tv, "1860.50", R.id.payeeBankName_tv, "中国工商银行广州天河支行"},
                {105, R.id.structName_tv, "市场部", R.id.payAmount_tv, "50000.00", R.id.payerName_tv, "广州恒达贸易有限公司", R.id.payeeReason_tv, "合同"},
                {106, R.id.name_tv, "王芳", R.id.amount_tv, "8600.00", R.id.payeeSupplierName_tv, "广州顺通汽车服务有限公司"},
                {108, R.id.applyStandard_tv, "行车记录仪需支持1080P", R.id.applyReason_tv, "车队车辆更换行车记录仪"},
                {109, R.id.count_tv, "3人", R.id.end_pos_tv, "从化区培训基地"},
                {110, R.id.partyTitleName_tv, "党员", R.id.amount_tv, "120.00", R.id.reason_tv, "第二季度党费"},
                {111, R.id.remark_tv, "调入车队任驾驶员"},
                {113, R.id.invoiceTypeCode_tv, "增值税专用", R.id.invoiceAmount_tv, "50000.00", R.id.invoiceCompanyFaxNo_tv, "020-38881234"},
                {101, R.id.leaveTypeName_tv, "年假"},
                {103, R.id.goOutTypeName_tv, "出差", R.id.reason_tv, "拜访上海客户"},
                {107, R.id.sealTypeName_tv, "公司公章", R.id.reason_tv, "合作协议盖章"},
        };
        for (Object[] k : cases) {
            ExamineDetailActivity d = detail((Integer) k[0]);
            // Each flow inflates its own form, but always as the first child of detail_layout, so
            // every lookup goes through it.
            View form = ((ViewGroup) d.findViewById(R.id.detail_layout)).getChildAt(0);
            // The flow id in the message tells which case failed.
            for (int i = 1; i < k.length; i += 2) assertEquals("flow " + k[0], k[i + 1], text(form, (Integer) k[i]));
            if ((Integer) k[0] == 102) {
                assertEquals("1 差旅 1280.00 FP20240001;2 差旅 580.50 FP20240002;", rows(form, R.id.fee_detail_layout,
                        R.id.number_tv, R.id.feeType_tv, R.id.amount_tv, R.id.invoiceNo_tv));
                assertEquals("报销明细.txt ;      ", ((TextView) ((ViewGroup) form.findViewById(R.id.addition_layout)).getChildAt(0)).getText());
            } else if ((Integer) k[0] == 108) {
                assertEquals("货品1 行车记录仪 3;货品2 车载充电器 4;", rows(form, R.id.goods_layout, R.id.number_tv, R.id.productName_tv, R.id.verifyNum_tv));
            } else if ((Integer) k[0] == 111) {
                assertEquals("1 综合办公室 车队 驾驶员;", rows(form, R.id.changes_layout, R.id.number_tv,
                        R.id.oriStructManageName_tv, R.id.newStructManageName_tv, R.id.newManageTitleName_tv));
            } else if ((Integer) k[0] == 106) {
                // The leader agreed; the general manager audits now, so the leader has nothing to do.
                assertEquals("李强 已同意 同意支付 @; 孙明 审批中", nodes(d));
                // GONE rather than INVISIBLE, so the option panel takes no space at all.
                assertEquals(View.GONE, d.findViewById(R.id.option_layout).getVisibility());
            }
        }
    }

    @Test
    public void pushOpensByTextIdAndAStrangerIsRefused() throws Exception {
        logIn("13800000008");
        // The id is given as a string extra, and the detail still finds the flow and shows the id
        // in its title.
        ExamineDetailActivity d = Robolectric.buildActivity(ExamineDetailActivity.class,
                new Intent().putExtra("processId", "112")).setup().get();
        // A single node in processes_layout shows that the detail has loaded before the form is
        // read.
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.processes_layout)).getChildCount() == 1);
        View form = ((ViewGroup) d.findViewById(R.id.detail_layout)).getChildAt(0);
        assertEquals("35600.00", text(form, R.id.bidWinPrice_tv));
        assertEquals("大众桑塔纳 2 辆;本田雅阁 1 辆;", rows(form, R.id.goods_layout, R.id.productName_tv, R.id.productTotal_tv, R.id.unit_tv));
        assertEquals(View.VISIBLE, d.findViewById(R.id.option_layout).getVisibility());
        assertEquals("审批-112", ((TextView) d.findViewById(R.id.include_actionbar_label)).getText().toString());

        logIn("13800000005");
        // This time the id is an int extra, for a flow this user has no part in, so only the
        // refusal toast follows.
        Robolectric.buildActivity(ExamineDetailActivity.class, new Intent().putExtra("processId", 101)).setup();
        waitFor(() -> "您无权查看该流程".equals(ShadowToast.getTextOfLatestToast()));
    }
}
