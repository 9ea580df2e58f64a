package com.pelnonex.android.canword;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnonex.android.canword.instagram.InstagramCommentList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comments of an Instagram post. InstagramFragment starts it with COMMENTLISTDATA (the post's
 * comments "data" array as text: id, created_time in seconds, text and the "from" user per
 * comment), MEDIAID and ACCESSTOKEN.
 */
public class Instagram_Comment_Users_List extends BaseActivity {

	ListView like_user_list;
	ProgressBar instagram_like_list_loder;
	CommentsAdapter adapter;

	String media_id, access_token;

	ArrayList<InstagramCommentList> comment_list = new ArrayList<InstagramCommentList>();

	// age buckets in seconds, as in InstagramFragment
	long Min = 60, Hour = Min * 60, Day = Hour * 24, Month = Day * 30, Year = Month * 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle("Comments");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_gray));
		setContentView(R.layout.instagramlikeuserlist);

		like_user_list = (ListView) findViewById(R.id.like_user_list);
		instagram_like_list_loder = (ProgressBar) findViewById(R.id.instagram_like_list_loder);

		// the post and the token the list belongs to
		media_id = getIntent().getStringExtra("MEDIAID");
		access_token = getIntent().getStringExtra("ACCESSTOKEN");

		try {
			JSONArray comment_data = new JSONArray(getIntent().getStringExtra("COMMENTLISTDATA"));
			for (int i = 0; i < comment_data.length(); i++) {
				JSONObject comment = comment_data.getJSONObject(i);
				JSONObject from = comment.getJSONObject("from");
				comment_list.add(new InstagramCommentList(comment.getLong("id"),
						commentAge(comment.getLong("created_time")),
						comment.getString("text"),
						from.getLong("id"),
						from.getString("profile_picture"),
						from.getString("username")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		adapter = new CommentsAdapter();
		like_user_list.setAdapter(adapter);
		instagram_like_list_loder.setVisibility(View.GONE);
	}

	/**
	 * The comment's age from its created_time in seconds: Ns, Nm, Nh, Nd, NM or Ny; 0m when it
	 * is not in the past.
	 */
	String commentAge(long created_time) {
		long diff = System.currentTimeMillis() / 1000 - created_time;
		if (diff > 0) {
			if (diff < Min) {
				return diff + "s";
			} else if (diff < Hour) {
				return diff / Min + "m";
			} else if (diff < Day) {
				return diff / Hour + "h";
			} else if (diff < Month) {
				return diff / Day + "d";
			} else if (diff < Year) {
				return diff / Month + "M";
			} else {
				return diff / Year + "y";
			}
		}
		return "0m";
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.appear, R.anim.right_to_left_prev);
	}

	class CommentsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return comment_list.size();
		}

		@Override
		public Object getItem(int position) {
			return comment_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.instagramlikeuserlistitem, parent, false);
			}
			ImageView liked_user_pic = (ImageView) convertView.findViewById(R.id.liked_user_pic);
			TextView liked_user_username = (TextView) convertView.findViewById(R.id.liked_user_username);
			TextView liked_user_time = (TextView) convertView.findViewById(R.id.liked_user_time);
			TextView liked_user_fullname = (TextView) convertView.findViewById(R.id.liked_user_fullname);

			liked_user_username.setTypeface(bold);
			liked_user_time.setTypeface(light);
			liked_user_fullname.setTypeface(regular);

			InstagramCommentList comment = comment_list.get(position);
			liked_user_username.setText(comment.getCommentor_username());
			liked_user_time.setText(comment.getComment_time());
			liked_user_fullname.setText(comment.getComment_text());
			imageLoader.displayImage(comment.getCommentor_profile_pic(), liked_user_pic, options_pic);

			return convertView;
		}
	}
}
