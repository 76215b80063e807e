/*
 * Holds eleven private int counters, each exposed through a getter and setter that keep the
 * field's upper-case name verbatim, such as getCAR_AUDIT. Nothing is summed, bounded or derived
 * here; every setter stores exactly what it is given, negative values included.
 */
package com.zalnovan.oa.bean;

public class AppIconMsgCountInfo {
    /**
     * Each counter is a primitive int, so a count that was never assigned reads as 0 rather than
     * null and cannot be told apart from a real zero.
     */
    private int CAR_AUDIT;//车辆审批

    private int CAR_DELEGATE;//车辆派车

    private int DOCUMENT_AUDIT;//文件审批

    private int FLOW_AUDIT;//流程审批

    private int DOCUMENT_QIANYUE;//文件签阅

    private int GONGGAO_JITUAN;//集团公告

    private int GONGGAO_DANG;//党务公告

    private int GONGGAO_QITA;//其他公告

    private int JIA_SHI_YUAN;//待审批人员

    private int DOCUMENT_YUEDU;//文件阅读

    private int CAR_PAICHE_VIEW;//待查看派车

    /**
     * Accessor names are written out by hand to mirror the field, so renaming a counter means
     * renaming its getter and setter as well.
     */
    public int getCAR_AUDIT() {
        return CAR_AUDIT;
    }

    /**
     * Setter parameters share the field names, so the this. prefix is what routes the value to the
     * field instead of back to the parameter.
     */
    public void setCAR_AUDIT(int CAR_AUDIT) {
        this.CAR_AUDIT = CAR_AUDIT;
    }

    public int getCAR_DELEGATE() {
        return CAR_DELEGATE;
    }

    public void setCAR_DELEGATE(int CAR_DELEGATE) {
        this.CAR_DELEGATE = CAR_DELEGATE;
    }

    public int getDOCUMENT_AUDIT() {
        return DOCUMENT_AUDIT;
    }

    public void setDOCUMENT_AUDIT(int DOCUMENT_AUDIT) {
        this.DOCUMENT_AUDIT = DOCUMENT_AUDIT;
    }

    public int getFLOW_AUDIT() {
        return FLOW_AUDIT;
    }

    public void setFLOW_AUDIT(int FLOW_AUDIT) {
        this.FLOW_AUDIT = FLOW_AUDIT;
    }

    public int getDOCUMENT_QIANYUE() {
        return DOCUMENT_QIANYUE;
    }

    public void setDOCUMENT_QIANYUE(int DOCUMENT_QIANYUE) {
        this.DOCUMENT_QIANYUE = DOCUMENT_QIANYUE;
    }

    public int getGONGGAO_JITUAN() {
        return GONGGAO_JITUAN;
    }

    public void setGONGGAO_JITUAN(int GONGGAO_JITUAN) {
        this.GONGGAO_JITUAN = GONGGAO_JITUAN;
    }

    public int getGONGGAO_DANG() {
        return GONGGAO_DANG;
    }

    public void setGONGGAO_DANG(int GONGGAO_DANG) {
        this.GONGGAO_DANG = GONGGAO_DANG;
    }

    public int getGONGGAO_QITA() {
        return GONGGAO_QITA;
    }

    public void setGONGGAO_QITA(int GONGGAO_QITA) {
        this.GONGGAO_QITA = GONGGAO_QITA;
    }

    public int getJIA_SHI_YUAN() {
        return JIA_SHI_YUAN;
    }

    public void setJIA_SHI_YUAN(int JIA_SHI_YUAN) {
        this.JIA_SHI_YUAN = JIA_SHI_YUAN;
    }

    public int getDOCUMENT_YUEDU() {
        return DOCUMENT_YUEDU;
    }

    public void setDOCUMENT_YUEDU(int DOCUMENT_YUEDU) {
        this.DOCUMENT_YUEDU = DOCUMENT_YUEDU;
    }

    public int getCAR_PAICHE_VIEW() {
        return CAR_PAICHE_VIEW;
    }

    public void setCAR_PAICHE_VIEW(int CAR_PAICHE_VIEW) {
        this.CAR_PAICHE_VIEW = CAR_PAICHE_VIEW;
    }
}
