/*
 * Holds one post's data as plain mutable fields, filled all at once by the constructor and then
 * read or changed one at a time through getters and setters, with no checks or derived values. Ids
 * and counts are longs and the like flag is a boolean. Every other value, including the created
 * date and the like and comment data, is kept as an unparsed String.
 */
package com.pelnonex.android.canword.instagram;

public class InstagramData {

	/**
	 * These fields have no access modifier, so code in this package can read and write them
	 * directly without going through the setters.
	 */
	String post_id;
	String post_description;
	String post_link;
	String User_name;
	String Full_name;
	long User_id;
	String User_profile_pic;
	/**
	 * Like_data and Comment_data sit beside their counts but are separate values, and nothing here
	 * keeps a count in step with its data string.
	 */
	String Like_data;
	boolean user_like;
	long like_count;
	String Comment_data;
	long comment_count;
	String type;
	
	String image_link;
	String created_date;
	String Video_url;
	
	
	
	/**
	 * Most of the sixteen parameters are Strings in a fixed order, so passing two of them swapped,
	 * such as post_link before post_description, still compiles and silently stores each value in
	 * the other's field.
	 */
	public InstagramData(String post_id, String post_description,
			String post_link, String user_name, String full_name,
			long user_id, String user_profile_pic, String like_data,
			boolean user_like, long like_count, String comment_data,
			long comment_count, String type, String image_link,
			String created_date, String video_url) {
		super();
		this.post_id = post_id;
		this.post_description = post_description;
		this.post_link = post_link;
		User_name = user_name;
		Full_name = full_name;
		User_id = user_id;
		User_profile_pic = user_profile_pic;
		Like_data = like_data;
		this.user_like = user_like;
		this.like_count = like_count;
		Comment_data = comment_data;
		this.comment_count = comment_count;
		this.type = type;
		this.image_link = image_link;
		this.created_date = created_date;
		Video_url = video_url;
	}
	public String getVideo_url() {
		return Video_url;
	}
	public void setVideo_url(String video_url) {
		Video_url = video_url;
	}
	public String getPost_link() {
		return post_link;
	}
	public void setPost_link(String post_link) {
		this.post_link = post_link;
	}
	public String getPost_id() {
		return post_id;
	}
	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}
	public String getPost_description() {
		return post_description;
	}
	public void setPost_description(String post_description) {
		this.post_description = post_description;
	}
	public long getComment_count() {
		return comment_count;
	}
	public void setComment_count(long comment_count) {
		this.comment_count = comment_count;
	}
	public void setImage_link(String image_link) {
		this.image_link = image_link;
	}
	public String getUser_name() {
		return User_name;
	}
	public void setUser_name(String user_name) {
		User_name = user_name;
	}
	public String getFull_name() {
		return Full_name;
	}
	public void setFull_name(String full_name) {
		Full_name = full_name;
	}
	public long getUser_id() {
		return User_id;
	}
	public void setUser_id(long user_id) {
		User_id = user_id;
	}
	public String getUser_profile_pic() {
		return User_profile_pic;
	}
	public void setUser_profile_pic(String user_profile_pic) {
		User_profile_pic = user_profile_pic;
	}
	public String getLike_data() {
		return Like_data;
	}
	public void setLike_data(String like_data) {
		Like_data = like_data;
	}
	/**
	 * Uses a get prefix although it returns a boolean, so callers must look for getUser_like
	 * rather than isUser_like.
	 */
	public boolean getUser_like() {
		return user_like;
	}
	public void setUser_like(boolean user_like) {
		this.user_like = user_like;
	}
	public long getLike_count() {
		return like_count;
	}
	public void setLike_count(long like_count) {
		this.like_count = like_count;
	}
	public String getComment_data() {
		return Comment_data;
	}
	public void setComment_data(String comment_data) {
		Comment_data = comment_data;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getImage_link() {
		return image_link;
	}
	public String getCreated_date() {
		return created_date;
	}
	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}
	
	
}
