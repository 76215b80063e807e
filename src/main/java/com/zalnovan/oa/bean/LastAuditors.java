/*
 * A final auditor offered in ChooseLastAuditorDialog, Serializable so it can go in an Intent or
 * Bundle, with an id, a name and the dongshizhangDanQian flag plus its text.
 */
package com.zalnovan.oa.bean;

import java.io.Serializable;

public class LastAuditors implements Serializable {
    private String id;
    private String name;
    private boolean dongshizhangDanQian;
    private String dongshizhangDanQianStr;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isDongshizhangDanQian() {
        return dongshizhangDanQian;
    }

    public String getDongshizhangDanQianStr() {
        return dongshizhangDanQianStr;
    }
}
