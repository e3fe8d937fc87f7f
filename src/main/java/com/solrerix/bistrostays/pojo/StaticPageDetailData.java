/*
 * Holds one static page's full record as Gson reads it: URL, type, title, description, name, meta
 * keyword, meta description and id. All are strings, with snake_case JSON keys mapped to camelCase
 * fields. Getters and setters only read and write their own field, and toString lists every value.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;

public class StaticPageDetailData{

	@SerializedName("page_url")
	private String pageUrl;

	@SerializedName("page_type")
	private String pageType;

	@SerializedName("page_title")
	private String pageTitle;

	/**
	 * The description is stored as received; no escaping, trimming or length check happens here.
	 */
	@SerializedName("page_desc")
	private String pageDesc;

	@SerializedName("page_name")
	private String pageName;

	@SerializedName("meta_keyword")
	private String metaKeyword;

	@SerializedName("meta_desc")
	private String metaDesc;

	/**
	 * The id is a string, not a number, so comparisons against it must be textual.
	 */
	@SerializedName("id")
	private String id;

	public void setPageUrl(String pageUrl){
		this.pageUrl = pageUrl;
	}

	public String getPageUrl(){
		return pageUrl;
	}

	public void setPageType(String pageType){
		this.pageType = pageType;
	}

	public String getPageType(){
		return pageType;
	}

	public void setPageTitle(String pageTitle){
		this.pageTitle = pageTitle;
	}

	public String getPageTitle(){
		return pageTitle;
	}

	public void setPageDesc(String pageDesc){
		this.pageDesc = pageDesc;
	}

	public String getPageDesc(){
		return pageDesc;
	}

	public void setPageName(String pageName){
		this.pageName = pageName;
	}

	public String getPageName(){
		return pageName;
	}

	public void setMetaKeyword(String metaKeyword){
		this.metaKeyword = metaKeyword;
	}

	public String getMetaKeyword(){
		return metaKeyword;
	}

	public void setMetaDesc(String metaDesc){
		this.metaDesc = metaDesc;
	}

	public String getMetaDesc(){
		return metaDesc;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	/**
	 * The labels use the JSON key names. For example, a page with id 5 and no title prints
	 * ...,page_title = 'null',...,id = '5'} with the other fields in between.
	 */
	@Override
 	public String toString(){
		return 
			"Data{" + 
			"page_url = '" + pageUrl + '\'' + 
			",page_type = '" + pageType + '\'' + 
			",page_title = '" + pageTitle + '\'' + 
			",page_desc = '" + pageDesc + '\'' + 
			",page_name = '" + pageName + '\'' + 
			",meta_keyword = '" + metaKeyword + '\'' + 
			",meta_desc = '" + metaDesc + '\'' + 
			",id = '" + id + '\'' + 
			"}";
		}
}
