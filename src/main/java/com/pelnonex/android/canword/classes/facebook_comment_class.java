/*
 * Stores one comment's text, time, author and optional picture, all set once by the constructor;
 * the author's profile-picture URL is the only field with a setter.
 */
package com.pelnonex.android.canword.classes;

/**
 * One comment of a Facebook post (attachment is 1 when it carries a picture), or, with loadmore
 * set, the row that loads earlier comments.
 */
public class facebook_comment_class {

	String comment_id;
	String comment_message;
	String comment_time;
	String commentor_id;
	String commentor_profile_pic;
	String commentor_name;
	/**
	 * Like counts and the user's like are kept as strings here, unlike the int counts of
	 * FacebookTimelineDataclass.
	 */
	String like_count;
	String user_likes;
	int attachment;
	String attachment_image_src;
	boolean loadmore;

	/**
	 * A load-more row goes through this same constructor, so its comment fields hold whatever the
	 * caller passes alongside loadmore true.
	 */
	public facebook_comment_class(String comment_id, String comment_message, String comment_time, String commentor_id,
			String commentor_profile_pic, String commentor_name, String like_count, String user_likes, int attachment,
			String attachment_image_src, boolean loadmore) {
		this.comment_id = comment_id;
		this.comment_message = comment_message;
		this.comment_time = comment_time;
		this.commentor_id = commentor_id;
		this.commentor_profile_pic = commentor_profile_pic;
		this.commentor_name = commentor_name;
		this.like_count = like_count;
		this.user_likes = user_likes;
		this.attachment = attachment;
		this.attachment_image_src = attachment_image_src;
		this.loadmore = loadmore;
	}

	public String getComment_message() {
		return comment_message;
	}

	public String getComment_time() {
		return comment_time;
	}

	public String getCommentor_profile_pic() {
		return commentor_profile_pic;
	}

	public String getCommentor_name() {
		return commentor_name;
	}

	public int getAttachment() {
		return attachment;
	}

	public String getAttachment_image_src() {
		return attachment_image_src;
	}

	public boolean isLoadmore() {
		return loadmore;
	}

	public void setCommentor_profile_pic(String commentor_profile_pic) {
		this.commentor_profile_pic = commentor_profile_pic;
	}
}
