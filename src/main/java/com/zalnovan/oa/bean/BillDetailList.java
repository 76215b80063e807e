/*
 * Pairs a row total with a list of CarBillItem rows; totalRowNum is stored separately and is never
 * derived from the list's size.
 */
package com.zalnovan.oa.bean;

import java.util.List;

public class BillDetailList
{
    private int totalRowNum;

    private List<CarBillItem> data;

    public int getTotalRowNum()
    {
        return totalRowNum;
    }

    public void setTotalRowNum(int totalRowNum)
    {
        this.totalRowNum = totalRowNum;
    }

    public List<CarBillItem> getData()
    {
        return data;
    }

    public void setData(List<CarBillItem> data)
    {
        this.data = data;
    }
}
