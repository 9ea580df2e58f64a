/*
 * Holds one comment and its author as plain mutable fields, set together by the constructor and
 * then read or changed through getters and setters with no checks. Ids are longs, while the time,
 * text, picture and username stay unparsed Strings.
 */
package com.pelnonex.android.canword.instagram;

public class InstagramCommentList {
	/**
	 * These fields have no access modifier, so code in this package can read and write them
	 * directly without going through the getters and setters.
	 */
	long comment_id;
	String Comment_time;
	String Comment_text;
	long Commentor_id;
	String Commentor_profile_pic;
	String Commentor_username;
	
	
	/**
	 * Four of the six parameters are Strings in a fixed order (time, text, picture, username), so
	 * passing two of them swapped still compiles and stores each value in the other's field.
	 */
	public InstagramCommentList(long comment_id, String comment_time,
			String comment_text, long commentor_id,
			String commentor_profile_pic, String commentor_username) {
		super();
		this.comment_id = comment_id;
		Comment_time = comment_time;
		Comment_text = comment_text;
		Commentor_id = commentor_id;
		Commentor_profile_pic = commentor_profile_pic;
		Commentor_username = commentor_username;
	}
	public long getComment_id() {
		return comment_id;
	}
	public void setComment_id(long comment_id) {
		this.comment_id = comment_id;
	}
	public String getComment_time() {
		return Comment_time;
	}
	public void setComment_time(String comment_time) {
		Comment_time = comment_time;
	}
	public String getComment_text() {
		return Comment_text;
	}
	public void setComment_text(String comment_text) {
		Comment_text = comment_text;
	}
	public long getCommentor_id() {
		return Commentor_id;
	}
	public void setCommentor_id(long commentor_id) {
		Commentor_id = commentor_id;
	}
	public String getCommentor_profile_pic() {
		return Commentor_profile_pic;
	}
	public void setCommentor_profile_pic(String commentor_profile_pic) {
		Commentor_profile_pic = commentor_profile_pic;
	}
	public String getCommentor_username() {
		return Commentor_username;
	}
	public void setCommentor_username(String commentor_username) {
		Commentor_username = commentor_username;
	}
	
	
}
