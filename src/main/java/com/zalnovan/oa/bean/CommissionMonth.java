/*
 * Flat set of public fields for one commission entry: ids, names, amounts, status codes and time
 * strings, with no methods.
 */
package com.zalnovan.oa.bean;

public class CommissionMonth {
	public long CustomerId;
	public long Id;
	public String Name;
	public String OrgName;
	public String PhoneNumber;
	public String CityName;
	public float RebateRate;
	public double OrderAmount;
	public double RebateAmount;
	public double Amount;
	public int StatusType;
	public int Status;
	/**
	 * Time values stay Strings; the yyyy-MM-dd HH:mm:ss layout noted below is neither parsed nor
	 * enforced in this class.
	 */
	public String StatusChangeTime;
	public String CreateTime;// yyyy-MM-dd HH:mm:ss
	public String UpdateTime;// yyyy-MM-dd HH:mm:ss
	public int ListType;
	public int WithdrawalsMax;
	public int WithdrawalsMin;
	public int Withdrawalsinterval;
	public String ProductName;
	public int DemandAmount;
	public double InviteRebate;
	public long OrderId;
	public String SubOrderId;
	public double LoanAmount;
	public double InvtitedAmount;
	public double ProductRebate;
	public String InvitedTime;
	public boolean isSelected;
	public boolean isCurrYear;
	
}
