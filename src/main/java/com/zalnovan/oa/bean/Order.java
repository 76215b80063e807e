/*
 * Holds one order or customer record for display, plus four static tables that map integer status
 * codes to a label and to the caption shown before that status's timestamp. The tables are filled
 * once when the class is initialized, so every lookup sees all entries. SparseArray.get returns
 * null for a code that was never put. Instance fields are public and are also reached through
 * getters and setters on the same fields; only two getters format their value.
 */
package com.zalnovan.oa.bean;

import android.util.SparseArray;

/**
 * 订单Bean实体类
 */
public class Order {

    /** 订单状态Map */
    public static SparseArray<String> orderStatusMap = new SparseArray<>();

    /** 客户状态Map */
    public static SparseArray<String> customerStatusMap ;

    /** 订单不同状态下的时间key Map */
    public static SparseArray<String> orderStatusTimeStampMap;

    /** 客户不同状态下时间key Map */
    public static SparseArray<String> customerStatusTimeStampMap;

    static {
        // orderStatusMap is constructed at its declaration. Java runs static initializers in
        // textual order, so the map exists before this block and these puts cannot hit null. The
        // other three maps are created inside the block just before they are filled.
        orderStatusMap.put(1,"待接单");
        orderStatusMap.put(2,"过期失效");
        orderStatusMap.put(3,"拒绝接单");
        orderStatusMap.put(4,"已接单");
        orderStatusMap.put(5,"已进件");
        orderStatusMap.put(8,"已审批");
        orderStatusMap.put(10,"已放款");
        orderStatusMap.put(14,"待结算");
        orderStatusMap.put(15,"已结算");
        // The codes jump from 15 to the 171–175 range. SparseArray stores only the keys that are
        // put, so the gap takes no space.
        orderStatusMap.put(171,"无效电话");
        orderStatusMap.put(172,"资料虚假");
        orderStatusMap.put(174,"审批拒绝");
        orderStatusMap.put(175,"客户取消");

        customerStatusMap = new SparseArray<>();
        customerStatusMap.put(0,"待同意");
        customerStatusMap.put(1,"有需求");
        customerStatusMap.put(2,"有意向");
        customerStatusMap.put(3,"已来访");
        customerStatusMap.put(4,"已同意");
        customerStatusMap.put(5,"同意失效");

        // Uses exactly the same thirteen keys as orderStatusMap, so any code that has a label also
        // has a caption. Codes 2, 3, 171, 172, 174 and 175 all share one caption string.
        orderStatusTimeStampMap = new SparseArray<>();
        orderStatusTimeStampMap.put(1 ,"申请时间：");
        orderStatusTimeStampMap.put(2 ,"闭单时间：");
        orderStatusTimeStampMap.put(3 ,"闭单时间：");
        orderStatusTimeStampMap.put(4 ,"接单时间：");
        orderStatusTimeStampMap.put(5 ,"进件时间：");
        orderStatusTimeStampMap.put(8 ,"审批时间：");
        orderStatusTimeStampMap.put(10 ,"放款时间：");
        orderStatusTimeStampMap.put(14 ,"待结算时间：");
        orderStatusTimeStampMap.put(15 ,"结算时间：");
        orderStatusTimeStampMap.put(171 ,"闭单时间：");
        orderStatusTimeStampMap.put(172 ,"闭单时间：");
        orderStatusTimeStampMap.put(174 ,"闭单时间：");
        orderStatusTimeStampMap.put(175 ,"闭单时间：");

        // Keys 0 to 5 match customerStatusMap one for one. Codes 0 and 5 share a caption, as do
        // codes 1 and 2.
        customerStatusTimeStampMap = new SparseArray<>();
        customerStatusTimeStampMap.put(0,"甩单时间：");
        customerStatusTimeStampMap.put(1,"联系时间：");
        customerStatusTimeStampMap.put(2,"联系时间：");
        customerStatusTimeStampMap.put(3,"来访时间：");
        customerStatusTimeStampMap.put(4,"同意时间：");
        customerStatusTimeStampMap.put(5,"甩单时间：");

    }

    public int getParentStatus() {
        return parentStatus;
    }

    public void setParentStatus(int parentStatus) {
        this.parentStatus = parentStatus;
    }

    /**
     * Plain int with no link to Status or StatusType; it stays 0 until set.
     */
    public int parentStatus;

    public String  Name ; //姓名
    public String  CityName ; //城市
    public String  PhoneNumber ; //	手机号码
    /**
     * DemandAmount is an int while OrderAmount and LoanAmount are doubles, so a fractional demand
     * amount cannot be held here.
     */
    public int  DemandAmount ; //需求金额

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public int getDemandAmount() {
        return DemandAmount;
    }

    public void setDemandAmount(int demandAmount) {
        DemandAmount = demandAmount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public double getRebateRate() {
        return RebateRate;
    }

    /**
     * Appends "%" to Java's default double text with no scaling or rounding: 1.5 gives "1.5%", 2
     * gives "2.0%", and 0.1 + 0.2 gives "0.30000000000000004%". A rate stored as 0.015 therefore
     * shows as "0.015%".
     */
    public String getRebateRateStr() {
        return String.valueOf(RebateRate)+"%";
    }

    public void setRebateRate(double rebateRate) {
        RebateRate = rebateRate;
    }

    /**
     * Returns only the first 16 characters, so a 19-character value loses its last three. A null
     * value throws NullPointerException, and text shorter than 16 characters throws
     * StringIndexOutOfBoundsException, so call this only once a full-length time string has been
     * set.
     */
    public String getStatusChangeTime() {
        return StatusChangeTime.substring(0,16);
    }

    public void setStatusChangeTime(String statusChangeTime) {
        StatusChangeTime = statusChangeTime;
    }

    public int  Status ; //订单状态
    public String  OrgName ; //机构名
    public String ProductName ; //产品名称
    public double  RebateRate ; //	返点
    public String  StatusChangeTime ; // 状态变化时间

    public int getStatusType() {
        return StatusType;
    }

    public void setStatusType(int statusType) {
        StatusType = statusType;
    }

    public int StatusType ; // 类型 1订单  0客户
    public double  OrderAmount ; //	订单金额
    public double  LoanAmount ; //	放款金额
    /**
     * Stored and returned exactly as set; no table in this class gives labels for its values.
     */
    public int  FollowType ;

    public double getOrderAmount() {
        return OrderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        OrderAmount = orderAmount;
    }

    public double getLoanAmount() {
        return LoanAmount;
    }

    public void setLoanAmount(double loanAmount) {
        LoanAmount = loanAmount;
    }

    public int getFollowType() {
        return FollowType;
    }

    public void setFollowType(int followType) {
        FollowType = followType;
    }

}
