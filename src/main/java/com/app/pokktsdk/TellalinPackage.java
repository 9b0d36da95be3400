/*
 * Carries the user, device and app values sent to the servers, as a plain bean with no logic
 * beyond null handling. Each setter of a String field maps null to "", so together with the ""
 * defaults no String getter ever returns null. The profile fields from source to employment have
 * getters but no setters, so through this class they always read "". The one boolean starts false
 * and is written only by setClose_on_success_slag.
 */
package com.app.pokktsdk;

/**
 * What the offerwall and the video network are told about the user, the device and the app. Every
 * text defaults to "".
 */
public class TellalinPackage {

	/**
	 * An empty string, not null, marks a value that was never set, so callers test with isEmpty or
	 * equals("").
	 */
	private String uid = "";
	private String appid = "";
	/**
	 * Stored as given; this class neither encodes nor checks it.
	 */
	private String security_key = "";
	private String os_version = "";
	/**
	 * Kept as text, while Comman.getTimestamp returns whole seconds as a long, so a caller
	 * converts it with String.valueOf or similar.
	 */
	private String timestamp = "";
	/**
	 * androidID and device_id can end up equal, because Comman.getIMEINo returns the Android id.
	 */
	private String androidID = "";
	/**
	 * Comman.getMacAddress always returns "", so this stays "" when filled from it.
	 */
	private String mac_address = "";
	/**
	 * Comman.getTablet gives "Tablet" for large or xlarge screens and "Mobile" otherwise.
	 */
	private String device_type = "";
	/**
	 * Comman.getNetworkClass gives "Wifi", "Mobile", or "" when offline.
	 */
	private String connection_type = "";
	/**
	 * Comman's density getters give float text such as "320.0", and its screen_height gives whole
	 * pixels.
	 */
	private String screen_density_x = "";
	private String screen_density_y = "";
	private String screen_height = "";
	private String carrier_name = "";
	private String mobile_no = "";
	private String maturity_rating = "";
	private String advertisingID = "";
	private String app_bundle_name = "";
	/**
	 * Comman.screenDensityCategory yields one of ldpi, mdpi, hdpi, xhdpi or xxhdpi.
	 */
	private String screen_density_category = "";
	private String app_version = "";
	private String sdk_version = "";
	private String device_id = "";
	private String device_model = "";
	private String language = "";
	/**
	 * Comman.page always returns "1".
	 */
	private String page = "";
	private String token = "";
	private String email_address = "";
	private String asset_value = "";
	/**
	 * Comman.pub_meta_json builds a JSON object text of the profile values and a pubs array, the
	 * kind of text this field holds.
	 */
	private String pub_meta = "";
	private String source = "";
	private String name = "";
	private String age = "";
	private String sex = "";
	private String location = "";
	private String marital_status = "";
	private String birthday = "";
	private String facebook_id = "";
	private String twitter_handle = "";
	private String education = "";
	private String nationality = "";
	private String employment = "";
	/**
	 * Stays false until setClose_on_success_slag is called. The setter's name ends in slag, not
	 * flag, which matters when searching for writers.
	 */
	private boolean close_on_success_flag;

	public String getUid() {
		return uid;
	}

	public void setUid(String value) {
		// Replacing null with "", as every String setter here does, keeps string concatenation
		// from producing the text "null".
		uid = value == null ? "" : value;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String value) {
		appid = value == null ? "" : value;
	}

	public String getSecurity_key() {
		return security_key;
	}

	public void setSecurity_key(String value) {
		security_key = value == null ? "" : value;
	}

	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String value) {
		os_version = value == null ? "" : value;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String value) {
		timestamp = value == null ? "" : value;
	}

	public String getAndroidID() {
		return androidID;
	}

	public void setAndroidID(String value) {
		androidID = value == null ? "" : value;
	}

	public String getMac_address() {
		return mac_address;
	}

	public void setMac_address(String value) {
		mac_address = value == null ? "" : value;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String value) {
		device_type = value == null ? "" : value;
	}

	public String getConnection_type() {
		return connection_type;
	}

	public void setConnection_type(String value) {
		connection_type = value == null ? "" : value;
	}

	public String getScreen_density_x() {
		return screen_density_x;
	}

	public void setScreen_density_x(String value) {
		screen_density_x = value == null ? "" : value;
	}

	public String getScreen_density_y() {
		return screen_density_y;
	}

	public void setScreen_density_y(String value) {
		screen_density_y = value == null ? "" : value;
	}

	public String getScreen_height() {
		return screen_height;
	}

	public void setScreen_height(String value) {
		screen_height = value == null ? "" : value;
	}

	public String getCarrier_name() {
		return carrier_name;
	}

	public void setCarrier_name(String value) {
		carrier_name = value == null ? "" : value;
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public void setMobile_no(String value) {
		mobile_no = value == null ? "" : value;
	}

	public String getMaturity_rating() {
		return maturity_rating;
	}

	public void setMaturity_rating(String value) {
		maturity_rating = value == null ? "" : value;
	}

	public String getAdvertisingID() {
		return advertisingID;
	}

	public void setAdvertisingID(String value) {
		advertisingID = value == null ? "" : value;
	}

	public String getApp_bundle_name() {
		return app_bundle_name;
	}

	public void setApp_bundle_name(String value) {
		app_bundle_name = value == null ? "" : value;
	}

	public String getScreen_density_category() {
		return screen_density_category;
	}

	public void setScreen_density_category(String value) {
		screen_density_category = value == null ? "" : value;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String value) {
		app_version = value == null ? "" : value;
	}

	public String getSdk_version() {
		return sdk_version;
	}

	public void setSdk_version(String value) {
		sdk_version = value == null ? "" : value;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String value) {
		device_id = value == null ? "" : value;
	}

	public String getDevice_model() {
		return device_model;
	}

	public void setDevice_model(String value) {
		device_model = value == null ? "" : value;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String value) {
		language = value == null ? "" : value;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String value) {
		page = value == null ? "" : value;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String value) {
		token = value == null ? "" : value;
	}

	public String getEmail_address() {
		return email_address;
	}

	public void setEmail_address(String value) {
		email_address = value == null ? "" : value;
	}

	public String getAsset_value() {
		return asset_value;
	}

	public void setAsset_value(String value) {
		asset_value = value == null ? "" : value;
	}

	public String getPub_meta() {
		return pub_meta;
	}

	public void setPub_meta(String value) {
		pub_meta = value == null ? "" : value;
	}

	public String getSource() {
		return source;
	}

	public String getName() {
		return name;
	}

	public String getAge() {
		return age;
	}

	public String getSex() {
		return sex;
	}

	public String getLocation() {
		return location;
	}

	public String getMarital_status() {
		return marital_status;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getFacebook_id() {
		return facebook_id;
	}

	public String getTwitter_handle() {
		return twitter_handle;
	}

	public String getEducation() {
		return education;
	}

	public String getNationality() {
		return nationality;
	}

	public String getEmployment() {
		return employment;
	}

	public boolean getClose_on_success_flag() {
		return close_on_success_flag;
	}

	/**
	 * The only writer of close_on_success_flag; it stores the value as given.
	 */
	public void setClose_on_success_slag(boolean value) {
		close_on_success_flag = value;
	}
}
