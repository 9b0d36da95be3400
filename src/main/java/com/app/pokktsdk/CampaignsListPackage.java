/*
 * Holds one campaign's attributes as plain strings, each with a getter and setter that do no
 * validation or conversion. Every value, including any that hold numbers, is stored as text, so
 * callers parse values themselves.
 */
package com.app.pokktsdk;

/**
 * Package-private, so only classes in this package can create or read these records.
 */
class CampaignsListPackage {
	
	/**
	 * All fifteen fields start as null and stay null until set, so any getter can return null for
	 * a value the caller never filled in.
	 */
	private String 	campaign_id,
					campaign_title,
					campaign_description,
					other_phone_desc,
					flike,
					campaign_form_url,
					maxlead,
					campaign_musermoney,
					campaign_form_type,
					camp_depend,
					campaign_type, 
					iframe, 
					ppt, 
					ad_logo, 
					ad_name;


	
	public String getCampaign_id() {
		return campaign_id;
	}

	

	
	/**
	 * Each setter stores the argument as given, with no trimming or null check, so an empty or
	 * "null" string is kept as is.
	 */
	public void setCampaign_id(String campaign_id) {
		this.campaign_id = campaign_id;
	}




	public String getCampaign_title() {
		return campaign_title;
	}




	public void setCampaign_title(String campaign_title) {
		this.campaign_title = campaign_title;
	}




	public String getCampaign_description() {
		return campaign_description;
	}




	public void setCampaign_description(String campaign_description) {
		this.campaign_description = campaign_description;
	}




	public String getOther_phone_desc() {
		return other_phone_desc;
	}




	public void setOther_phone_desc(String other_phone_desc) {
		this.other_phone_desc = other_phone_desc;
	}




	public String getFlike() {
		return flike;
	}




	public void setFlike(String flike) {
		this.flike = flike;
	}




	public String getCampaign_form_url() {
		return campaign_form_url;
	}




	public void setCampaign_form_url(String campaign_form_url) {
		this.campaign_form_url = campaign_form_url;
	}




	public String getMaxlead() {
		return maxlead;
	}




	public void setMaxlead(String maxlead) {
		this.maxlead = maxlead;
	}




	public String getCampaign_musermoney() {
		return campaign_musermoney;
	}




	public void setCampaign_musermoney(String campaign_musermoney) {
		this.campaign_musermoney = campaign_musermoney;
	}




	public String getCampaign_form_type() {
		return campaign_form_type;
	}




	public void setCampaign_form_type(String campaign_form_type) {
		this.campaign_form_type = campaign_form_type;
	}




	public String getCamp_depend() {
		return camp_depend;
	}




	public void setCamp_depend(String camp_depend) {
		this.camp_depend = camp_depend;
	}




	public String getCampaign_type() {
		return campaign_type;
	}




	public void setCampaign_type(String campaign_type) {
		this.campaign_type = campaign_type;
	}




	public String getIframe() {
		return iframe;
	}




	public void setIframe(String iframe) {
		this.iframe = iframe;
	}




	public String getPpt() {
		return ppt;
	}




	public void setPpt(String ppt) {
		this.ppt = ppt;
	}




	public String getAd_logo() {
		return ad_logo;
	}




	public void setAd_logo(String ad_logo) {
		this.ad_logo = ad_logo;
	}




	public String getAd_name() {
		return ad_name;
	}




	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}




}
