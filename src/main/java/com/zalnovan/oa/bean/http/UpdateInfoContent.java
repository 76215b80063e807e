/*
 * Holds update details: an integer version code, a version string, a URL, a force flag and update
 * text. Each value is a public field that also has a getter and setter.
 */
package com.zalnovan.oa.bean.http;

public class UpdateInfoContent {
	
    /**
     * VersionCode is a primitive int and is 0 until set.
     */
    public int VersionCode;
    public String Version;
    public String Url;
    
    public int getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(int versionCode) {
		VersionCode = versionCode;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	/**
	 * Bean tools read this accessor and setForce as a boolean property named force, not isForce.
	 */
	public boolean isForce() {
		return IsForce;
	}

	public void setForce(boolean isForce) {
		IsForce = isForce;
	}

	public String getUpdateContent() {
		return UpdateContent;
	}

	public void setUpdateContent(String updateContent) {
		UpdateContent = updateContent;
	}

	/**
	 * These are the only fields with explicit initialisers. IsForce starts false and UpdateContent
	 * starts as an empty string rather than null, so getUpdateContent never returns null unless
	 * null is set.
	 */
	public boolean IsForce = false;
    public String UpdateContent = "";
}
