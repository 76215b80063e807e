/*
 * Holds one goods line of a purchase application as five String fields behind plain getters and
 * setters. planNum and verifyNum are Strings, not numbers, so any arithmetic or comparison needs
 * the caller to parse them and handle null or non-numeric text.
 */
package com.zalnovan.oa.bean;

public class PurchaseApplyGood {
    /**
     * The category is carried as both an id and a name; the setters never keep the two consistent.
     */
    private String productCategoryId;
    private String productCatagoryName;
    private String productName;
    private String planNum;
    private String verifyNum;

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getProductCatagoryName() {
        return productCatagoryName;
    }

    public void setProductCatagoryName(String productCatagoryName) {
        this.productCatagoryName = productCatagoryName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPlanNum() {
        return planNum;
    }

    public void setPlanNum(String planNum) {
        this.planNum = planNum;
    }

    public String getVerifyNum() {
        return verifyNum;
    }

    public void setVerifyNum(String verifyNum) {
        this.verifyNum = verifyNum;
    }


}
