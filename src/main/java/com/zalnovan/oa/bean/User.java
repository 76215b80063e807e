/*
 * Builds a user profile from a JSON object through the static JsonToUser and holds it, exposing
 * each field through plain setters and getters. JsonToUser copies most string fields only when
 * Utils.isValueNull rejects them, and copies int fields only when nonzero, so those fields
 * otherwise stay at their defaults. Booleans, status ints and the three count strings are assigned
 * as read. Two JSON arrays become string lists, and two pairs of keys feed the same field, with
 * the later key winning.
 */
package com.zalnovan.oa.bean;

import com.zalnovan.oa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class User {

	String userName;// 用户名
	String userId;// id
	String realName;// 真实姓名
	String easemobAccount;// 环信账号

	/* 个人信息 */
	private String headUrl;
	int proId;
	private String cityId;
	private String contactMobile;
	private String email;
	private String orgnazition;
	private String jobInfo;
	/**
	 * Remain null when the JSON has no array under Industry or Round; once JsonToUser reads an
	 * array, the list holds its elements in order and may be empty.
	 */
	List<String> industryList;
	List<String> roundList;
	int sex;
	int investorId;
	
	// 我关注的项目，我关注的投资人，投资意向
	String projectConcernCount;
	String investorConcernCount;
	String investorIntentionCount;
	
	// 认证
	boolean isCertificated;
	String certificateUrl;

	int investorStatus;
	int appliedUserId;

	String summary;

	// 聊天
	boolean isEasemob;

	
	
	/**
	 * Returns null for a null argument, otherwise a new User; missing keys do not throw because
	 * only opt methods are used, and these yield an empty string, 0 or false.
	 */
	public static User JsonToUser(JSONObject json) {
		if (json == null) {
			return null;
		}
		User user = new User();

		String headUrl = json.optString("HeadUrl");
		if (!Utils.isValueNull(headUrl)) {
			user.headUrl = headUrl;
		}
		String realName = json.optString("RealName");
		if (!Utils.isValueNull(realName)) {
			user.realName = realName;
		}
		// optInt gives 0 for a missing or non-numeric ProId; the check skips that case and leaves
		// the field at its default 0.
		int proId = json.optInt("ProId");
		if (proId != 0) {
			user.proId = proId;
		}
		String cityId = json.optString("CityId");
		if (!Utils.isValueNull(cityId)) {
			user.cityId = cityId;
		}
		String contactMobile = json.optString("ContactMobile");
		if (!Utils.isValueNull(contactMobile)) {
			user.contactMobile = contactMobile;
		}
		String email = json.optString("Email");
		if (!Utils.isValueNull(email)) {
			user.email = email;
		}
		String organization = json.optString("Organization");
		if (!Utils.isValueNull(organization)) {
			user.orgnazition = organization;
		}
		String jobInfo = json.optString("JobInfo");
		if (!Utils.isValueNull(jobInfo)) {
			user.jobInfo = jobInfo;
		}
		// Each array is read in its own try, so a failure in Industry still lets Round be read.
		// The (String) cast throws for an element that is not a string, such as a number or JSON
		// null, and the list then keeps only the elements before it.
		try {
			JSONArray industry = json.optJSONArray("Industry");
			if (industry != null) {
				user.industryList = new ArrayList<String>();
				for (int i = 0; i < industry.length(); i++) {
					String item = (String) industry.opt(i);
					user.industryList.add(item);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			JSONArray round = json.optJSONArray("Round");
			if (round != null) {
				user.roundList = new ArrayList<String>();
				for (int i = 0; i < round.length(); i++) {
					String item = (String) round.opt(i);
					user.roundList.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// ID is read first and UserId second, so when both pass the check the later one wins:
		// {"ID":"7","UserId":"9"} gives userId "9". When only one of them is present, that one is
		// used as is.
		String userId1 = json.optString("ID");
		if (!Utils.isValueNull(userId1)) {
			user.userId = userId1;
		}
		userId1 = json.optString("UserId");
		if (!Utils.isValueNull(userId1)) {
			user.userId = userId1;
		}
		int investorId = json.optInt("InvestorId");
		if (investorId != 0) {
			user.investorId = investorId;
		}
		String summary = json.optString("Summary");
		if (!Utils.isValueNull(summary)) {
			user.summary = summary;
		}
		// Same ordering as the ids: UserName overrides Name when both pass the check.
		String userName = json.optString("Name");
		if (!Utils.isValueNull(userName)) {
			user.userName = userName;
		}
		userName = json.optString("UserName");
		if (!Utils.isValueNull(userName)) {
			user.userName = userName;
		}
		// Unlike the guarded fields, these are assigned unconditionally, so a missing key sets
		// false or 0.
		user.isCertificated = json.optBoolean("IsCertificated");
		String certificateUrl = json.optString("CertificateUrl");
		if (!Utils.isValueNull(certificateUrl)) {
			user.certificateUrl = certificateUrl;
		}
		user.investorStatus = json.optInt("InvestorStatus");
		user.appliedUserId = json.optInt("AppliedUserId");
		user.isEasemob = json.optBoolean("IsEasemob");
		user.sex = json.optInt("Sex");
		String easemobAccount = json.optString("EasemobAccount");
		if (!Utils.isValueNull(easemobAccount)) {
			user.easemobAccount = easemobAccount;
		}
		user.projectConcernCount = json.optString("ProjectConcernCount");
		user.investorConcernCount = json.optString("InvestorConcernCount");
		user.investorIntentionCount = json.optString("InvestorIntentionCount");
		return user;
	}

	/**
	 * The setters and getters below only store and return fields. The list setters keep the
	 * caller's list object itself, so later changes to that list show through getIndustryList and
	 * getRoundList.
	 */
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setOrgnazition(String orgnazition) {
		this.orgnazition = orgnazition;
	}

	public void setJobInfo(String jobInfo) {
		this.jobInfo = jobInfo;
	}

	public void setIndustryList(List<String> industryList) {
		this.industryList = industryList;
	}

	public void setRoundList(List<String> roundList) {
		this.roundList = roundList;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setInvestorId(int investorId) {
		this.investorId = investorId;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setCertificated(boolean isCertificated) {
		this.isCertificated = isCertificated;
	}

	public void setCertificateUrl(String certificateUrl) {
		this.certificateUrl = certificateUrl;
	}

	public void setInvestorStatus(int investorStatus) {
		this.investorStatus = investorStatus;
	}

	public void setAppliedUserId(int appliedUserId) {
		this.appliedUserId = appliedUserId;
	}

	public void setEasemob(boolean isEasemob) {
		this.isEasemob = isEasemob;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setEasemobAccount(String easemobAccount) {
		this.easemobAccount = easemobAccount;
	}

	public void setProjectConcernCount(String projectConcernCount) {
		this.projectConcernCount = projectConcernCount;
	}

	public void setInvestorConcernCount(String investorConcernCount) {
		this.investorConcernCount = investorConcernCount;
	}

	public void setInvestorIntentionCount(String investorIntentionCount) {
		this.investorIntentionCount = investorIntentionCount;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getRealName() {
		return realName;
	}

	public int getProId() {
		return proId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public String getEmail() {
		return email;
	}

	public String getOrgnazition() {
		return orgnazition;
	}

	public String getJobInfo() {
		return jobInfo;
	}

	public List<String> getIndustryList() {
		return industryList;
	}

	public List<String> getRoundList() {
		return roundList;
	}

	public String getUserId() {
		return userId;
	}

	public int getInvestorId() {
		return investorId;
	}

	public String getSummary() {
		return summary;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isCertificated() {
		return isCertificated;
	}

	public String getCertificateUrl() {
		return certificateUrl;
	}

	public int getInvestorStatus() {
		return investorStatus;
	}

	public int getAppliedUserId() {
		return appliedUserId;
	}

	public boolean isEasemob() {
		return isEasemob;
	}

	public int getSex() {
		return sex;
	}

	public String getEasemobAccount() {
		return easemobAccount;
	}

	public String getProjectConcernCount() {
		return projectConcernCount;
	}

	public String getInvestorConcernCount() {
		return investorConcernCount;
	}

	public String getInvestorIntentionCount() {
		return investorIntentionCount;
	}
}
