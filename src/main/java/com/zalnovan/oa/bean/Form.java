/*
 * One read-only class covers the form of every flow type, so each flow fills only the fields it
 * uses. The rest keep their defaults: null for text, dates and the product list, and 0 for the
 * long amounts and usersNum. The fields form groups: amounts; car times and places; date ranges
 * kept as text; invoice company details; payer and payee bank, purpose and reason details; a typed
 * product list; and free text such as reason and remark. No setters exist, so code here can only
 * read a Form.
 */
package com.zalnovan.oa.bean;

import java.util.Date;
import java.util.List;

/** The form of a flow; amounts are in cents, FeeJsonArray and GoodsJsonArray hold JSON text. */
public class Form {
    /**
     * A long in cents, so 12345 means 123.45 in the main unit; an unset amount reads 0, the same
     * as a real zero.
     */
    private long amount;
    private String applyReason;
    private String applyStandard;
    /**
     * Also a long in cents, reading 0 when the flow does not fill it.
     */
    private long bidWinPrice;
    /**
     * Car times arrive as Date objects, unlike startDateStr and endDateStr, which are kept as
     * text.
     */
    private Date carEndTime;
    private Date carStartTime;
    private String dealerOrSupplierName;
    private String departurePlace;
    /**
     * Each end of the range comes in two text forms, a date one and a date-time one; this class
     * stores them as received and never parses them.
     */
    private String endDateStr;
    private String endDateTimeStr;
    private String evaluatorSuggestion;
    private Date exceptedUsedDateTime;
    private Date expectedDate;
    private String feeJsonArray;
    private String fileUrl;
    private String goOutTypeName;
    private String goalPlace;
    private String gongzhangName;
    private String goodsJsonArray;
    /**
     * Again a long in cents. The invoiceCompany fields that follow describe the company on the
     * invoice, from bank account name and number to address, phone and fax.
     */
    private long invoiceAmount;
    private String invoiceCompanyBankAccountName;
    private String invoiceCompanyBankAccountNo;
    private String invoiceCompanyFaxNo;
    private String invoiceCompanyName;
    private String invoiceCompanyRegisterAddress;
    private String invoiceCompanyTellphone;
    /**
     * A code rather than a display name, unlike the neighbouring Name fields.
     */
    private String invoiceTypeCode;
    private String joTransferContent;
    private String leaveTypeName;
    private long partyFeeAmount;
    /**
     * Unlike the long amounts this one is a String, so it needs parsing before any sum and may
     * hold any text.
     */
    private String payAmount;
    private String payDistributorName;
    /**
     * The payee details mirror the payer ones below: bank account name and number, branch number,
     * bank name, originator type, pay way, purpose, reason and SecondStructManageName.
     * payeeBankFirm and payeeSupplierName appear only on the payee side.
     */
    private String payeeBankAccountName;
    private String payeeBankAccountNo;
    private String payeeBankBranchNo;
    private String payeeBankFirm;
    private String payeeBankName;
    private String payeeOriginatorTypeStr;
    private String payeePayWayName;
    private String payeePurposeName;
    private String payeeReasonName;
    private String payeeSecondStructManageName;
    private String payeeSupplierName;
    private String payerBankAccountName;
    private String payerBankAccountNo;
    private String payerBankBranchNo;
    private String payerBankName;
    /**
     * Only the payer side has a plain name; the payee side has a supplier name and a bank firm
     * instead.
     */
    private String payerName;
    private String payerOriginatorTypeStr;
    private String payerPayWayName;
    private String payerPurposeName;
    private String payerReasonName;
    private String payerSecondStructManageName;
    /**
     * Unlike goodsJsonArray, products come as a typed list of SubjectProduct with name, total and
     * unit; it is null, not empty, when never set.
     */
    private List<SubjectProduct> productLists;
    private String remark;
    private String reseivedInvoiceStr;
    private String staffName;
    private String startDateStr;
    private String startDateTimeStr;
    private String structName;
    private String subjectName;
    private String subjectType;
    /**
     * Primitive int, so a form without passengers reads 0 rather than null, unlike the Integer
     * usersNum of CarApply.
     */
    private int usersNum;

    public long getAmount() {
        return amount;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public String getApplyStandard() {
        return applyStandard;
    }

    public long getBidWinPrice() {
        return bidWinPrice;
    }

    public Date getCarEndTime() {
        return carEndTime;
    }

    public Date getCarStartTime() {
        return carStartTime;
    }

    public String getDealerOrSupplierName() {
        return dealerOrSupplierName;
    }

    public String getDeparturePlace() {
        return departurePlace;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public String getEndDateTimeStr() {
        return endDateTimeStr;
    }

    public String getEvaluatorSuggestion() {
        return evaluatorSuggestion;
    }

    public Date getExceptedUsedDateTime() {
        return exceptedUsedDateTime;
    }

    public Date getExpectedDate() {
        return expectedDate;
    }

    public String getFeeJsonArray() {
        return feeJsonArray;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getGoOutTypeName() {
        return goOutTypeName;
    }

    public String getGoalPlace() {
        return goalPlace;
    }

    public String getGongzhangName() {
        return gongzhangName;
    }

    public String getGoodsJsonArray() {
        return goodsJsonArray;
    }

    public long getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getInvoiceCompanyBankAccountName() {
        return invoiceCompanyBankAccountName;
    }

    public String getInvoiceCompanyBankAccountNo() {
        return invoiceCompanyBankAccountNo;
    }

    public String getInvoiceCompanyFaxNo() {
        return invoiceCompanyFaxNo;
    }

    public String getInvoiceCompanyName() {
        return invoiceCompanyName;
    }

    public String getInvoiceCompanyRegisterAddress() {
        return invoiceCompanyRegisterAddress;
    }

    public String getInvoiceCompanyTellphone() {
        return invoiceCompanyTellphone;
    }

    public String getInvoiceTypeCode() {
        return invoiceTypeCode;
    }

    public String getJoTransferContent() {
        return joTransferContent;
    }

    public String getLeaveTypeName() {
        return leaveTypeName;
    }

    public long getPartyFeeAmount() {
        return partyFeeAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayDistributorName() {
        return payDistributorName;
    }

    public String getPayeeBankAccountName() {
        return payeeBankAccountName;
    }

    public String getPayeeBankAccountNo() {
        return payeeBankAccountNo;
    }

    public String getPayeeBankBranchNo() {
        return payeeBankBranchNo;
    }

    public String getPayeeBankFirm() {
        return payeeBankFirm;
    }

    public String getPayeeBankName() {
        return payeeBankName;
    }

    public String getPayeeOriginatorTypeStr() {
        return payeeOriginatorTypeStr;
    }

    public String getPayeePayWayName() {
        return payeePayWayName;
    }

    public String getPayeePurposeName() {
        return payeePurposeName;
    }

    public String getPayeeReasonName() {
        return payeeReasonName;
    }

    public String getPayeeSecondStructManageName() {
        return payeeSecondStructManageName;
    }

    public String getPayeeSupplierName() {
        return payeeSupplierName;
    }

    public String getPayerBankAccountName() {
        return payerBankAccountName;
    }

    public String getPayerBankAccountNo() {
        return payerBankAccountNo;
    }

    public String getPayerBankBranchNo() {
        return payerBankBranchNo;
    }

    public String getPayerBankName() {
        return payerBankName;
    }

    public String getPayerName() {
        return payerName;
    }

    public String getPayerOriginatorTypeStr() {
        return payerOriginatorTypeStr;
    }

    public String getPayerPayWayName() {
        return payerPayWayName;
    }

    public String getPayerPurposeName() {
        return payerPurposeName;
    }

    public String getPayerReasonName() {
        return payerReasonName;
    }

    public String getPayerSecondStructManageName() {
        return payerSecondStructManageName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this Form.
     */
    public List<SubjectProduct> getProductLists() {
        return productLists;
    }

    public String getRemark() {
        return remark;
    }

    public String getReseivedInvoiceStr() {
        return reseivedInvoiceStr;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public String getStartDateTimeStr() {
        return startDateTimeStr;
    }

    public String getStructName() {
        return structName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public int getUsersNum() {
        return usersNum;
    }
}
