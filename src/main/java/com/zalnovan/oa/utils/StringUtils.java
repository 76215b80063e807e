/*
 * Turns customer and order status codes into display labels, amount strings and View visibility
 * flags. Most methods branch on customerStatus 1 versus 2. Order statuses 10, 14 and 15 switch to
 * lending wording and amounts. The pair customer 1 with order 5 hides the call icon and shows the
 * comment instead.
 */
package com.zalnovan.oa.utils;

import android.view.View;

import com.zalnovan.oa.bean.Order;

public class StringUtils {

    /**
     *
     * @param rebateRate
     * @return
     */
    public static String getRebateRateStr(double rebateRate) {

        // The percent sign is appended after formatting; the rate itself is not scaled.
        return Utils.subZeroAndDot(rebateRate) + "%";
    }

    public static String getTimeLabel(int customerStatus, int orderStatus) {

        String timeLabel;

        if (customerStatus == 1) {

            timeLabel = Order.customerStatusTimeStampMap.get(orderStatus);

        } else {

            timeLabel = Order.orderStatusTimeStampMap.get(orderStatus);

        }

        return timeLabel;
    }

    /**
     * 获取金额：
     * 1.客户则显示意向金额；
     * 2.订单在状态10、14、15时显示放款金额，其余则显示贷款金额
     *
     * @param intentionAmount
     * @return
     */
    public static String getAmount(int intentionAmount, double loanAmount, double lendingAmount,
                                   int customerStatus, int orderStatus
    ) {

        String amountStr = "";

        // Worked cases: customerStatus 2 with orderStatus 14 uses lendingAmount, and with
        // orderStatus 3 it uses loanAmount. A customerStatus other than 1 or 2 leaves the string
        // empty, so the result is just "万".
        if (customerStatus == 1) {

            amountStr = Utils.subZeroAndDot(intentionAmount);

        } else if (customerStatus == 2) {

            if (orderStatus != 10 && orderStatus != 14 && orderStatus != 15) {

                amountStr = Utils.subZeroAndDot(loanAmount);

            } else {

                amountStr = Utils.subZeroAndDot(lendingAmount);

            }

        }
        amountStr += "万";

        return amountStr;
    }

    /**
     * 显示机构名称和产品名称
     *
     * @param organizationName
     * @param productName
     * @return
     */
    public static String getOrgAndProName(String organizationName, String productName) {

        String amountStr = "";

        if (!Utils.isValueNull(organizationName)) {
            amountStr += organizationName;
        }

        if (!Utils.isValueNull(productName)) {
            // The hyphen is added only when the organization part went in first, so both names
            // give "Org-Product" and a product alone gives "Product".
            amountStr += (Utils.isValueNull(amountStr) ? "" : "-") + productName;
        }

        return amountStr;

    }

    /**
     * 是否显示拨打电话图标
     *
     * @param phone
     * @return
     */
    public static int showCallIcon(String phone, int customerStatus, int orderStatus) {

        // The phone must pass both checks; after that, the same customer 1 / order 5 case that
        // showComment makes visible hides the icon.
        if (Utils.isValueNull(phone) || !PhoneValidationUtils.isPhone(phone)) {
            return View.GONE;
        } else {
            if (customerStatus == 1 && orderStatus == 5) {
                return View.GONE;
            }
            return View.VISIBLE;
        }

    }

    public static String getUserShowPhoneNo() {
        // Masks the middle four of eleven digits, so "12345678901" becomes "123****8901"; a string
        // not matching the pattern is returned unchanged.
        return SharedPref.getString("PhoneNo")
                .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String getAmountLabel(int customerStatus, int orderStatus) {

        String amountLabel = "";

        // Uses the same order statuses 10, 14 and 15 as getAmount, so the label agrees with the
        // amount shown beside it.
        if (customerStatus == 2 && (
                orderStatus == 10
                        || orderStatus == 14
                        || orderStatus == 15)) {
            amountLabel = "放款金额：";
        } else {
            amountLabel = "贷款金额：";
        }

        return amountLabel;
    }

    public static String getPercentageLabel(int customerStatus, int orderStatus) {

        String percentageLabel = "";

        // Status 10 is not included here, so an order in status 10 shows a lending amount but
        // still the estimated rebate label.
        if (customerStatus == 2 && (
                orderStatus == 14
                        || orderStatus == 15)) {
            percentageLabel = "返佣比例：";
        } else {
            percentageLabel = "预计返佣比例：";
        }

        return percentageLabel;
    }

    /**
     * 根据客户和订单状态显示客服备注，仅客户未受理情况显示
     *
     * @param customerStatus
     * @param orderStatus
     * @return
     */
    public static int showComment(int customerStatus, int orderStatus) {

        if (customerStatus == 1 && orderStatus == 5) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    public static int showProductInfo(int customerStatus, int orderStatus) {

        // Hidden only for customerStatus 1; every other value shows it.
        if (customerStatus == 1) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }
}
