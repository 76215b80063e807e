/*
 * Holds one fee entry behind getter/setter pairs; every value is stored as given, with no parsing
 * or checks.
 */
package com.zalnovan.oa.bean;

import java.util.Date;

public class FeeJson
{
    private Date occurrenceDate;

    /**
     * The amount is a String, so arithmetic needs parsing first; new BigDecimal(getAmount())
     * throws NumberFormatException on non-numeric text and NullPointerException when the amount is
     * unset.
     */
    private String amount;

    private String purpose;

    /**
     * fileUrls is a single String; any split into separate URLs happens outside this class.
     */
    private String fileUrls;

    private String feeType;

    private String invoiceNo;

    public Date getOccurrenceDate()
    {
        return occurrenceDate;
    }

    public void setOccurrenceDate(Date occurrenceDate)
    {
        this.occurrenceDate = occurrenceDate;
    }

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public String getPurpose()
    {
        return purpose;
    }

    public void setPurpose(String purpose)
    {
        this.purpose = purpose;
    }

    public String getFileUrls()
    {
        return fileUrls;
    }

    public void setFileUrls(String fileUrls)
    {
        this.fileUrls = fileUrls;
    }

    public String getFeeType()
    {
        return feeType;
    }

    public void setFeeType(String feeType)
    {
        this.feeType = feeType;
    }

    public String getInvoiceNo()
    {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo)
    {
        this.invoiceNo = invoiceNo;
    }
}
