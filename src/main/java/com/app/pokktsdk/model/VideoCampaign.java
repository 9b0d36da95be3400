/*
 * Holds one video campaign as a Serializable bean, so it can travel as an Intent extra; the player
 * reads it under "VideoCampaign". Each field starts as "" and each setter turns null into "".
 * Title, description, maxlead, video time, success limit and video type have setters but no
 * getters here.
 */
package com.app.pokktsdk.model;

import java.io.Serializable;

/** One video campaign of the video network's list. */
public class VideoCampaign implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable across builds as long as the fields stay
	 * compatible. Changing it makes older serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String offer_id = "";
	private String campaign_id = "";
	private String offer_title = "";
	private String campaign_description = "";
	/**
	 * The player passes this URL with the ad id to Constant.getFileName to find the cached video
	 * file.
	 */
	private String campaign_form_url = "";
	private String maxlead = "";
	private String video_time = "";
	private String camp_success_limit = "";
	private String video_type = "";
	/**
	 * Part of every cached file path, for both the video and the banner, so two campaigns with
	 * equal ad ids and URLs share a file.
	 */
	private String adid = "";
	private String skip = "";
	private String track_id = "";
	/**
	 * Also keys the cached banner path. When it fails Constant.hasValue, or that file is missing,
	 * the player closes after the video instead of showing a banner.
	 */
	private String banner_src = "";
	private String banner_click_url = "";
	/**
	 * Stored as text, while Settings keeps Video_Vc as an int, so moving a value between them
	 * needs a parse.
	 */
	private String vc = "";

	public String getOffer_id() {
		return offer_id;
	}

	public void setOffer_id(String value) {
		offer_id = value == null ? "" : value;
	}

	public String getCampaign_id() {
		return campaign_id;
	}

	public void setCampaign_id(String value) {
		campaign_id = value == null ? "" : value;
	}

	public void setOffer_title(String value) {
		offer_title = value == null ? "" : value;
	}

	public void setCampaign_description(String value) {
		campaign_description = value == null ? "" : value;
	}

	public String getCampaign_form_url() {
		return campaign_form_url;
	}

	public void setCampaign_form_url(String value) {
		campaign_form_url = value == null ? "" : value;
	}

	public void setMaxlead(String value) {
		maxlead = value == null ? "" : value;
	}

	public void setVideo_time(String value) {
		video_time = value == null ? "" : value;
	}

	public void setCamp_success_limit(String value) {
		camp_success_limit = value == null ? "" : value;
	}

	public void setVideo_type(String value) {
		video_type = value == null ? "" : value;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String value) {
		adid = value == null ? "" : value;
	}

	public String getSkip() {
		return skip;
	}

	public void setSkip(String value) {
		skip = value == null ? "" : value;
	}

	public String getTrack_id() {
		return track_id;
	}

	public void setTrack_id(String value) {
		track_id = value == null ? "" : value;
	}

	public String getBanner_src() {
		return banner_src;
	}

	public void setBanner_src(String value) {
		banner_src = value == null ? "" : value;
	}

	public String getBanner_click_url() {
		return banner_click_url;
	}

	public void setBanner_click_url(String value) {
		banner_click_url = value == null ? "" : value;
	}

	public String getVc() {
		return vc;
	}

	public void setVc(String value) {
		vc = value == null ? "" : value;
	}
}
