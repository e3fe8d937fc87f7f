/*
 * Carries a set of five prices (sublet, special, weekend, calendar and nightly) as Gson reads
 * them, all as strings. It implements Serializable, so a whole object can be placed in an Intent
 * or Bundle; any field added later must itself be serializable.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DayCal implements Serializable{

	/**
	 * Prices stay as text exactly as sent; callers must parse them before any arithmetic, and each
	 * is null when its key is absent.
	 */
	@SerializedName("sublet_price")
	private String subletPrice;

	@SerializedName("special_price")
	private String specialPrice;

	@SerializedName("weekend_price")
	private String weekendPrice;

	@SerializedName("calendar_price")
	private String calendarPrice;

	@SerializedName("nightly_price")
	private String nightlyPrice;

	public void setSubletPrice(String subletPrice){
		this.subletPrice = subletPrice;
	}

	public String getSubletPrice(){
		return subletPrice;
	}

	public void setSpecialPrice(String specialPrice){
		this.specialPrice = specialPrice;
	}

	public String getSpecialPrice(){
		return specialPrice;
	}

	public void setWeekendPrice(String weekendPrice){
		this.weekendPrice = weekendPrice;
	}

	public String getWeekendPrice(){
		return weekendPrice;
	}

	public void setCalendarPrice(String calendarPrice){
		this.calendarPrice = calendarPrice;
	}

	public String getCalendarPrice(){
		return calendarPrice;
	}

	public void setNightlyPrice(String nightlyPrice){
		this.nightlyPrice = nightlyPrice;
	}

	public String getNightlyPrice(){
		return nightlyPrice;
	}

	/**
	 * Labels each value with its JSON key rather than its field name, which makes log output easy
	 * to match against the raw response.
	 */
	@Override
	public String toString(){
		return 
				"DayCal{" +
						"sublet_price = '" + subletPrice + '\'' +
						",special_price = '" + specialPrice + '\'' +
						",weekend_price = '" + weekendPrice + '\'' +
						",calendar_price = '" + calendarPrice + '\'' +
						",nightly_price = '" + nightlyPrice + '\'' +
						"}";
			}
}
