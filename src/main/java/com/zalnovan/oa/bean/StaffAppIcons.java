/*
 * Holds four String values, one per home-screen app entry, each behind a plain getter and setter
 * that reuse the upper-case field names. No value is read or checked here. A field stays null
 * until set, so callers must handle null for any entry that was never filled.
 */
package com.zalnovan.oa.bean;

/**
 * OA首页应用权限Bean
 *
 */
public class StaffAppIcons {
    private String DOCUMENT_AUDIT; //公文审批
    private String CAR_AUDIT; //用车申请
    private String CAR_DELEGATE; //自派车申请
    private String CAR_PAICHE_VIEW; //我的排车

    public String getDOCUMENT_AUDIT() {
        return DOCUMENT_AUDIT;
    }

    public void setDOCUMENT_AUDIT(String DOCUMENT_AUDIT) {
        this.DOCUMENT_AUDIT = DOCUMENT_AUDIT;
    }
    public String getCAR_AUDIT() {
        return CAR_AUDIT;
    }

    public void setCAR_AUDIT(String CAR_AUDIT) {
        this.CAR_AUDIT = CAR_AUDIT;
    }public String getCAR_DELEGATE() {
        return CAR_DELEGATE;
    }

    public void setCAR_DELEGATE(String CAR_DELEGATE) {
        this.CAR_DELEGATE = CAR_DELEGATE;
    }
    public String getCAR_PAICHE_VIEW() {
        return CAR_PAICHE_VIEW;
    }

    public void setCAR_PAICHE_VIEW(String CAR_PAICHE_VIEW) {
        this.CAR_PAICHE_VIEW = CAR_PAICHE_VIEW;
    }
}
