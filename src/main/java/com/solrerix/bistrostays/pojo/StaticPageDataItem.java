/*
 * Pairs a static page's id with its page name as Gson reads them from the id and pagename keys.
 * toString prints both values quoted, showing null as null.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;

public class StaticPageDataItem{

	@SerializedName("id")
	private String id;

	@SerializedName("pagename")
	private String pagename;

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setPagename(String pagename){
		this.pagename = pagename;
	}

	public String getPagename(){
		return pagename;
	}

	@Override
 	public String toString(){
		return 
			"DataItem{" + 
			"id = '" + id + '\'' + 
			",pagename = '" + pagename + '\'' + 
			"}";
		}
}
