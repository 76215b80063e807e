/*
 * Public home data fields: a flag, two int totals, and ArrayLists of BannerBean and
 * LoanProductBean that start as null.
 */
package com.zalnovan.oa.bean;

import com.zalnovan.oa.bean.http.LoanProductBean;

import java.util.ArrayList;

public class HomeDataBean {
    public boolean BannerIsEnabled;
    public int LoanTotal;
    public int LoanAmount;
    public ArrayList<BannerBean> BannerList;
    public ArrayList<LoanProductBean> DicList;
}
