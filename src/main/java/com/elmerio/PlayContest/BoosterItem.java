package com.elmerio.PlayContest;

/**
 * One booster of the booster list: its name, date, property and property name, and image file.
 */
public class BoosterItem {
	private String name;
	private String date;
	private String prop;
	private String propName;
	private String img;

	/**
	 * All five values are stored as given, with no checks. The class has no setters, so they stay
	 * as constructed.
	 */
	public BoosterItem(String name, String date, String prop, String propName, String img) {
		this.name = name;
		this.date = date;
		this.prop = prop;
		this.propName = propName;
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getProp() {
		return prop;
	}

	public String getPropName() {
		return propName;
	}

	public String getImg() {
		return img;
	}
}
