/*
 * Full detail of one product in public fields: ids, name, required material text,
 * ProviderRebatePoint and five separate *_MonFeeRateLeast floats. No method reads or checks them.
 */
package com.zalnovan.oa.bean;

@SuppressWarnings("rawtypes")
public class ProductDetailBean {
	public long PrdId;
	public String PrdName;
	public String ShortOrgName;
	public String PrtType;
	public String TheRequiredInformation;
	public String RqOtMaterial;
	public float ProviderRebatePoint;
	public float AverCapPlus_MonFeeRateLeast;
	public float AverCap_MonFeeRateLeast;
	public float OnceReback_MonFeeRateLeast;
	public float BorrWithBack_MonFeeRateLeast;
	public float OncePay_MonFeeRateLeast;
	public String OrgLogoPicPath;
	public long SuperMarketId;
}
