/*
 * Carries the app-version reply read by Gson: a version string, a force-update value and a status
 * flag. The class neither compares nor acts on these values, leaving that to callers.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;

public class UpdateDataPojo{

	@SerializedName("app_version")
	private String appVersion;

	/**
	 * The force-update value arrives as a string rather than a boolean, so callers must interpret
	 * its text themselves.
	 */
	@SerializedName("app_force_update")
	private String appForceUpdate;

	/**
	 * This flag is primitive, so a reply missing the status key reads as false.
	 */
	@SerializedName("status")
	private boolean status;

	public void setAppVersion(String appVersion){
		this.appVersion = appVersion;
	}

	public String getAppVersion(){
		return appVersion;
	}

	public void setAppForceUpdate(String appForceUpdate){
		this.appForceUpdate = appForceUpdate;
	}

	public String getAppForceUpdate(){
		return appForceUpdate;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}

	@Override
 	public String toString(){
		return 
			"UpdateDataPojo{" + 
			"app_version = '" + appVersion + '\'' + 
			",app_force_update = '" + appForceUpdate + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
