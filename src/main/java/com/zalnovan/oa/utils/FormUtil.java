/*
 * Turns option codes from form data into the Chinese labels shown on screen, and builds clickable
 * attachment labels from a ';'-separated string. Each mapping method is a switch on the code that
 * falls back to a fixed label for unknown codes. getFliesUrlTv splits its input and makes one
 * TextView per piece, and each one opens DownloadWebViewActivity with that piece as the file name.
 */
package com.zalnovan.oa.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalnovan.oa.ui.common.DownloadWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class FormUtil {

    /**
     * String.split treats this as a regular expression, which for a plain semicolon matches the
     * character itself.
     */
    public static final String splitStr = ";";

    public static String getPayeeReason(String key){
        // A switch on a String throws NullPointerException when key is null. Any unknown code maps
        // to 其他, the same as qi_ta.
        switch (key){
            case "kuan_dao_fa_huo":
                return "款到发货";
            case "he_tong":
                return "合同";
            case "qi_ta":
                return "其他";
            default:
                return "其他";
        }
    }

    public static String getFeeType(String key){
        switch (key){
            case "shi_nei_jiao_tong":
                return "市内交通";
            case "chai_lv":
                return "差旅";
            case "fu_li":
                return "福利";
            case "che_gai_fei":
                return "车改派车费";
            case "gong_che_you_fei":
                return "公车油费";
            case "dian_hua_fei":
                return "电话费";
            case "cai_gou_dian_fu":
                return "采购垫付";
            case "qi_ta":
                return "其他";
            default:
                return "其他";
        }
    }

    public static String getPayerReason(String key){
        // Same code table and fallback as getPayeeReason.
        switch (key){
            case "kuan_dao_fa_huo":
                return "款到发货";
            case "he_tong":
                return "合同";
            case "qi_ta":
                return "其他";
            default:
                return "其他";
        }
    }

    public static String getInvoiceTypes(String key){
        // Unknown codes fall back to 增值税普通 rather than 其他, unlike the other mappings.
        switch (key){
            case "zeng_zhi_shui_pu_tong":
                return "增值税普通";
            case "zeng_zhi_shui_zhuan_yong":
                return "增值税专用";
            default:
                return "增值税普通";
        }
    }

    public static String getPayeePayWay(String key){
        switch (key){
            case "xian_jin":
                return "现金";
            case "yin_hang_zhuan_zhang":
                return "银行转账";
            case "yin_hang_cheng_dui":
                return "银行承兑";
            case "qi_ta":
                return "其他";
            default:
                return "其他";
        }
    }

    public static String getPayeePurpose(String key){
        switch (key){
            case "cai_liao":
                return "材料";
            case "she_bei_kuan":
                return "设备款";
            case "gong_cheng_kuan":
                return "工程款";
            case "fei_yong":
                return "费用";
            case "qi_ta":
                return "其他";
            default:
                return "其他";
        }
    }

    public static List<TextView> getFliesUrlTv(Context context, final String allText){
        // split drops trailing empty pieces: "a.pdf;b.doc;" gives [a.pdf, b.doc]. An empty allText
        // gives one empty piece, and a null allText throws NullPointerException.
        final String[] strings = allText.split(splitStr);
        List<TextView> textViews = new ArrayList<>();
        // Only input made of separators alone, such as ";", yields zero pieces and reaches the 无
        // branch; an empty string still has length 1.
        if (strings.length > 0){
            for (int i=1;i<=strings.length;i++){
                // Each iteration gets its own final index, so every click listener opens its own
                // piece.
                final int pos = i - 1;
                TextView textView = new TextView(context);
                // True only for the single-piece empty input, so the placeholder always reads 附 件1
                // and a click on it passes an empty file name.
                if (TextUtils.isEmpty(allText)){
                    textView.setText("附 件"+i+" ;      ");
                }else {
                    textView.setText(strings[pos] + " ;      ");
                }
                textView.setTextColor(Color.parseColor("#ff538fff"));
                textView.setTextSize(12f);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,DownloadWebViewActivity.class);
                        // These three extras are what DownloadWebViewActivity receives; type is
                        // always addition and title always 附件.
                        intent.putExtra("fileName",strings[pos]);
                        intent.putExtra("type","addition");
                        intent.putExtra("title","附件");
                        context.startActivity(intent);
                    }
                });
                textViews.add(textView);
            }
        }else {
            // Grey label with no click listener, used when there are no pieces.
            TextView textView = new TextView(context);
            textView.setText("无");
            textView.setTextColor(Color.parseColor("#ff333333"));
            textView.setTextSize(12f);
            textViews.add(textView);
        }
        return textViews;
    }
}
