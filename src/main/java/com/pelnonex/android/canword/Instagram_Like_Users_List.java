package com.pelnonex.android.canword;

import android.content.Context;
import android.os.AsyncTask;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The people who liked an Instagram post. InstagramFragment starts it with LIKELISTDATA (the
 * post's likes "data" array as text: id, username, full_name, profile_picture per user), MEDIAID
 * and ACCESSTOKEN. The list shows that data at once, then the post's likes as Instagram has them
 * now (media/MEDIAID/likes), so a like made since the feed was loaded is in it.
 * Instagram_Comment_Users_List is the same screen for the comments.
 */
public class Instagram_Like_Users_List extends BaseActivity {

	ListView like_user_list;
	ProgressBar instagram_like_list_loder;
	UsersAdapter adapter;

	String media_id, access_token;

	// the screen's title, the extra with the post's data, and the post's API list
	String title = "Likes", data_extra = "LIKELISTDATA", edge = "likes";

	// a liker is a row with no time and the full name under the user name
	ArrayList<InstagramCommentList> rows = new ArrayList<InstagramCommentList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle(title);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_gray));
		setContentView(R.layout.instagramlikeuserlist);

		like_user_list = (ListView) findViewById(R.id.like_user_list);
		instagram_like_list_loder = (ProgressBar) findViewById(R.id.instagram_like_list_loder);

		// the post and the token the list belongs to
		media_id = getIntent().getStringExtra("MEDIAID");
		access_token = getIntent().getStringExtra("ACCESSTOKEN");

		fill(getIntent().getStringExtra(data_extra));
		adapter = new UsersAdapter();
		like_user_list.setAdapter(adapter);
		new AsynkInstagramList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/** Replaces the rows with those of a "data" array given as text. */
	void fill(String data) {
		rows.clear();
		try {
			JSONArray items = new JSONArray(data);
			for (int i = 0; i < items.length(); i++) {
				rows.add(row(items.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	InstagramCommentList row(JSONObject user) throws JSONException {
		return new InstagramCommentList(0, "", user.getString("full_name"), user.getLong("id"),
				user.getString("profile_picture"), user.getString("username"));
	}

	/** Loads the post's list from Instagram; the answer's "data" array replaces the rows. */
	class AsynkInstagramList extends AsyncTask<String, String, String> {

		protected String doInBackground(String... f_url) {
			try {
				URL url = new URL(getString(R.string.instagram_api_url) + "/media/" + media_id + "/" + edge
						+ "?access_token=" + access_token);
				BufferedReader reader = new BufferedReader(new InputStreamReader(url.openConnection().getInputStream()));
				StringBuilder sb = new StringBuilder();
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
				} finally {
					reader.close();
				}
				return "" + new JSONObject(sb.toString()).getJSONArray("data");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				fill(result);
				adapter.notifyDataSetChanged();
			}
			instagram_like_list_loder.setVisibility(View.GONE);
		}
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

	class UsersAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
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

			InstagramCommentList row = rows.get(position);
			liked_user_username.setText(row.getCommentor_username());
			liked_user_time.setText(row.getComment_time());
			liked_user_time.setVisibility(row.getComment_time().length() > 0 ? View.VISIBLE : View.GONE);
			liked_user_fullname.setText(row.getComment_text());
			imageLoader.displayImage(row.getCommentor_profile_pic(), liked_user_pic, options_pic);

			return convertView;
		}
	}
}
