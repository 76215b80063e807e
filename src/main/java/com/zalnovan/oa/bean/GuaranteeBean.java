/*
 * Public String id and name, plus a selection flag that defaults to false.
 */
package com.zalnovan.oa.bean;

public class GuaranteeBean {
    public String id;
    public String name;
    public boolean isSelected;
}
