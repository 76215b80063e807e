package com.zalnovan.oa.bean;

/** CityBean.CityInfo as a list row; type 0 is a highlighted row, 1 a plain one. */
public class CityInfo extends CityBean.CityInfo {
    private int type;

    public CityInfo() {
        new CityBean().super();
    }

    public String getCityName() {
        return CityName;
    }

    public int getType() {
        return type;
    }
}
