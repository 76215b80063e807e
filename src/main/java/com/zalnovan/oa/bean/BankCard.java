/*
 * Serializable group of five public bank card fields with no accessors or checks; CardId defaults
 * to 0.
 */
package com.zalnovan.oa.bean;

import java.io.Serializable;

public class BankCard implements Serializable {
    public long CardId;// 银行卡编号
    public String BankName;// 银行卡名称
    public String AccountName;
    public String CardNumber;// 银行卡卡号
    public String BranchBank;
}
