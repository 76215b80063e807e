/*
 * One product list entry held in public fields with no methods. customerNum and loanAmount are
 * Strings, while the rate fields and Rebate are floats.
 */
package com.zalnovan.oa.bean;

	@SuppressWarnings("rawtypes")
	public class ProductBean {
		public String ShortOrgName;
		public String OrgLogo;
		public String PrdName;
		public String PrtTypeName;//产品类型名称
		public String customerNum;
		public String loanAmount;
		public float MonthlyRateLeast;
		public float MonthlyRateMax;
		public float PrtPassLeast;
		public float Rebate;//返点
		public long PrdId;
		public boolean isPlaceHolder;//是否是占位符
		public boolean IsMarketProduct;//是否市场机构产品
		public int PrtType;
	}
