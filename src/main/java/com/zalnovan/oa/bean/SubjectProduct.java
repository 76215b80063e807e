/*
 * A product line with name, unit and a boxed total that is null when absent, as held in
 * Form.productLists.
 */
package com.zalnovan.oa.bean;

public class SubjectProduct {
    private String productName;
    private Integer productTotal;
    private String unit;

    public String getProductName() {
        return productName;
    }

    public Integer getProductTotal() {
        return productTotal;
    }

    public String getUnit() {
        return unit;
    }
}
