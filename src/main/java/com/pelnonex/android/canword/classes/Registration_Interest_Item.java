package com.pelnonex.android.canword.classes;

/**
 * One interest (or blog) of a selection grid, with its picture and whether the user follows it
 * (1) or not (0).
 */
public class Registration_Interest_Item {

	int interest_id;
	String interest_name;
	String url;
	int interest_follow_status;

	public Registration_Interest_Item(int interest_id, String interest_name, String url, int interest_follow_status) {
		this.interest_id = interest_id;
		this.interest_name = interest_name;
		this.url = url;
		this.interest_follow_status = interest_follow_status;
	}

	public int getInterest_id() {
		return interest_id;
	}

	public String getInterest_name() {
		return interest_name;
	}

	public String getUrl() {
		return url;
	}

	public int getInterest_follow_status() {
		return interest_follow_status;
	}

	public void setInterest_follow_status(int interest_follow_status) {
		this.interest_follow_status = interest_follow_status;
	}
}
