/*
 * Pairs one CarBill with one BillDetailList; both are null until set, and the getters return the
 * stored objects.
 */
package com.zalnovan.oa.bean;

public class MyBill
{
    private CarBill bill;

    public BillDetailList getDetailList()
    {
        return detailList;
    }

    public void setDetailList(BillDetailList detailList)
    {
        this.detailList = detailList;
    }

    private BillDetailList detailList;

    public CarBill getBill()
    {
        return bill;
    }

    public void setBill(CarBill bill)
    {
        this.bill = bill;
    }
}
