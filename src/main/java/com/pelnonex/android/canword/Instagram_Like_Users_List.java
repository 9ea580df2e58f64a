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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The people who liked an Instagram post. InstagramFragment starts it with LIKELISTDATA (the
 * post's likes "data" array as text: username, full_name, profile_picture per user), MEDIAID and
 * ACCESSTOKEN.
 */
public class Instagram_Like_Users_List extends BaseActivity {

	ListView like_user_list;
	ProgressBar instagram_like_list_loder;
	LikeUsersAdapter adapter;

	String media_id, access_token;

	ArrayList<String> usernames = new ArrayList<String>();
	ArrayList<String> fullnames = new ArrayList<String>();
	ArrayList<String> profile_pictures = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle("Likes");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_gray));
		setContentView(R.layout.instagramlikeuserlist);

		like_user_list = (ListView) findViewById(R.id.like_user_list);
		instagram_like_list_loder = (ProgressBar) findViewById(R.id.instagram_like_list_loder);

		// the post and the token the list belongs to
		media_id = getIntent().getStringExtra("MEDIAID");
		access_token = getIntent().getStringExtra("ACCESSTOKEN");

		try {
			JSONArray like_data = new JSONArray(getIntent().getStringExtra("LIKELISTDATA"));
			for (int i = 0; i < like_data.length(); i++) {
				JSONObject user = like_data.getJSONObject(i);
				usernames.add(user.getString("username"));
				fullnames.add(user.getString("full_name"));
				profile_pictures.add(user.getString("profile_picture"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		adapter = new LikeUsersAdapter();
		like_user_list.setAdapter(adapter);
		instagram_like_list_loder.setVisibility(View.GONE);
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

	class LikeUsersAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return usernames.size();
		}

		@Override
		public Object getItem(int position) {
			return usernames.get(position);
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
			liked_user_fullname.setTypeface(regular);

			liked_user_username.setText(usernames.get(position));
			liked_user_fullname.setText(fullnames.get(position));
			liked_user_time.setVisibility(View.GONE);
			imageLoader.displayImage(profile_pictures.get(position), liked_user_pic, options_pic);

			return convertView;
		}
	}
}
