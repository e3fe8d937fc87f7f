/*
 * Holds a pair of monthly price strings read from JSON. Because it is Serializable, it can be
 * passed whole in an Intent or Bundle.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MonthCal implements Serializable{

	/**
	 * The keys "MonthlyPrices" and "subletprice" must match the JSON case and spelling exactly,
	 * because Gson name matching is case-sensitive.
	 */
	@SerializedName("MonthlyPrices")
	private String monthlyPrices;

	@SerializedName("subletprice")
	private String subletprice;

	public void setMonthlyPrices(String monthlyPrices){
		this.monthlyPrices = monthlyPrices;
	}

	public String getMonthlyPrices(){
		return monthlyPrices;
	}

	public void setSubletprice(String subletprice){
		this.subletprice = subletprice;
	}

	public String getSubletprice(){
		return subletprice;
	}

	@Override
 	public String toString(){
		return 
			"MonthCal{" + 
			"monthlyPrices = '" + monthlyPrices + '\'' + 
			",subletprice = '" + subletprice + '\'' + 
			"}";
		}
}
