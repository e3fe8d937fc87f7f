/*
 * Holds one cancellation-policy entry read from JSON: a start day, a display string and a policy
 * name, all kept as text.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CancellationPolicyDataItem
{

	@SerializedName("start_day")
	private String startDay;

	@SerializedName("display_string")
	private String displayString;

	@SerializedName("policy_name")
	private String policyName;

	public void setStartDay(String startDay){
		this.startDay = startDay;
	}

	public String getStartDay(){
		return startDay;
	}

	public void setDisplayString(String displayString){
		this.displayString = displayString;
	}

	public String getDisplayString(){
		return displayString;
	}

	public void setPolicyName(String policyName){
		this.policyName = policyName;
	}

	public String getPolicyName(){
		return policyName;
	}

	/**
	 * Returns only the display string, so anything that renders items through toString shows that
	 * text; it returns null when display_string was absent.
	 */
	@Override
 	public String toString(){
		return 
			displayString;
			}
}
