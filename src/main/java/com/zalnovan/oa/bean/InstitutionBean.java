/*
 * Same shape as GuaranteeBean: a String id and name, plus a selection flag that is false by
 * default.
 */
package com.zalnovan.oa.bean;

public class InstitutionBean {
    public String id;
    public String name;
    public boolean isSelected;
}
