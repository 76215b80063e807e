/*
 * Holds the data of an available app update: newest version code and name, download url, force
 * flag and update text. The fields are public, so they can be read directly as well as through the
 * accessors.
 */
package com.zalnovan.oa.bean;

public class UpdateContent {

	public int newVersionCode;// 最新的apk 版本号
	public String newVersionName;// 最新的apk 版本名称
	public boolean forceVersion = false;// 是否强制更新
	public String url;// 最新版本下载路径
	/**
	 * Starts as an empty string, so getUpdateContent returns null only if null is set explicitly.
	 */
	public String updateContent = "";// 更新内容。

	public int getNewVersionCode() {
		return newVersionCode;
	}

	public void setNewVersionCode(int newVersionCode) {
		this.newVersionCode = newVersionCode;
	}

	public String getNewVersionName() {
		return newVersionName;
	}

	public void setNewVersionName(String newVersionName) {
		this.newVersionName = newVersionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isForceVersion() {
		return forceVersion;
	}

	public void setForceVersion(boolean forceVersion) {
		this.forceVersion = forceVersion;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

}
