package com.pelnonex.android.canword;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailFragment extends Fragment {
	String blog_title = "";
	int current_pos;
	ProgressBar article_loader;
	int journal_id;
	String journal_name;
	boolean click;
	ImageView Followbtn;
	TimeZone tz;
	AsynkGetArticlesDescription AsynkGetArticlesDescription;

	/**
	 * Fetches one article's detail by POSTing a JSON body to the URL given as the first argument.
	 * On success it fills the shared list entry and builds blog_title; it returns the server's
	 * STATUS string, or null when the request or the reading of the response throws first.
	 */
	class AsynkGetArticlesDescription extends AsyncTask<String, String, String> {
		String blogimage_url = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request starts, so the loader is visible for the
			// whole fetch.
			article_loader.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... f_url) {
			String status = null;
			HttpParams httpParams = new BasicHttpParams();
			DefaultHttpClient httpClient = null;
			JSONObject json_input = new JSONObject();
			JSONObject jsonresp = null;
			try {

				// The SECTION extra picks which static list current_pos indexes into. If SECTION
				// is missing, getStringExtra gives null and equalsIgnoreCase throws; the outer
				// catch then returns a null status. An unknown section sends no ARTICLES_ID.
				if (getActivity().getIntent().getStringExtra("SECTION")
						.equalsIgnoreCase("Timeline_articles")) {
					json_input.put(
							"ARTICLES_ID",
							ListInitialisation.test_article_class_list.get(
									current_pos).getId());
				} else if (getActivity().getIntent().getStringExtra("SECTION")
						.equalsIgnoreCase("Interests_articles")) {
					json_input.put("ARTICLES_ID",
							InterestArticle.test_article_class_list.get(
									current_pos).getId());
				} else if (getActivity().getIntent().getStringExtra("SECTION")
						.equalsIgnoreCase("Blogs_articles")) {
					json_input.put("ARTICLES_ID",
							BlogsArticles.test_article_class_list
									.get(current_pos).getId());
				}

				// The zone ID is sent alongside the article so the server can interpret times for
				// this device.
				json_input.put("TIME_ZONE_NAME", tz.getID());
				// The cast requires the host activity to be ArticleDetailFragmentActivity; any
				// other host throws here and the task returns null.
				json_input
						.put("USER_ID",
								((ArticleDetailFragmentActivity) getActivity()).user_id);

				HttpParams user_params = new BasicHttpParams();
				user_params.setParameter("user", "1");

				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);

				httpClient = new DefaultHttpClient(user_params);

				HttpPost httppost = new HttpPost(f_url[0]);

				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);

					nameValuePairs.add(new BasicNameValuePair("UID", "1"));

					// The JSON is sent as the raw request body, encoded as UTF-8.
					httppost.setEntity(new StringEntity(json_input.toString(),
							"UTF-8"));
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpClient.execute(httppost,
							responseHandler);
					// The expected shape is {"RESPONSE":{"STATUS":...,"RECORDS":{...}}}. A missing
					// key throws JSONException, which the catch below swallows.
					JSONObject json = new JSONObject(responseBody);

					jsonresp = json.getJSONObject("RESPONSE");
					// STATUS is stored before RECORDS is read. A SUCCEED status is therefore still
					// returned even if a later field is missing and parsing stops part way.
					status = jsonresp.getString("STATUS");
					if (status.equalsIgnoreCase("SUCCEED")) {
						JSONObject article_data = jsonresp
								.getJSONObject("RECORDS");
						String article_date_str = "";

						blogimage_url = article_data.getString("BLOG_LOGO");
						// These fields are written from the background thread.
						journal_name = article_data.getString("JOURNAL_NAME");
						journal_id = article_data.getInt("JOURNAL_ID");
						Log.e("description name is","name is" + article_data.getString("ARTICLE_DESCRIPTION"));
						if (getActivity().getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase("Timeline_articles")) {
							// Both formats use the device's default locale and time zone. The
							// stored date must match the first pattern exactly, or parse fails. On
							// failure article_date_str stays "" and the published-date div is left
							// empty.
							final DateFormat df1 = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy");
							// The output is a 12-hour time with AM/PM and no year.
							final DateFormat df2 = new SimpleDateFormat(
									"EEE MMM dd, hh:mm a");
							try {
								article_date_str = df2
										.format(df1
												.parse(ListInitialisation.test_article_class_list
														.get(current_pos)
														.getArticle_actual_date()));
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
							// The fetched description and journal are written back into the shared
							// list entry, so other screens reading that list see them too.
							ListInitialisation.test_article_class_list
									.get(current_pos)
									.setDescription(
											article_data
													.getString("ARTICLE_DESCRIPTION"));
							ListInitialisation.test_article_class_list
									.get(current_pos).setJournal_id(
											article_data.getInt("JOURNAL_ID"));
							ListInitialisation.test_article_class_list
									.get(current_pos)
									.setJournal_name(
											article_data
													.getString("JOURNAL_NAME"));

							// Html.fromHtml turns the title into plain text with entities decoded.
							// The URI and blog name are inserted without change.
							blog_title = "<div class=\"aTitle\"><" + "a href=\""
									+ ListInitialisation.test_article_class_list
											.get(current_pos).getUri()
									+ "\">"
									+ Html.fromHtml(ListInitialisation.test_article_class_list
											.get(current_pos).getTitle())
									+ "</a>"
									+ "</div>"
									+ "<div class=\"blogTitle\">"
									+ ListInitialisation.test_article_class_list
											.get(current_pos).getBlog_name()
									+ "</div>"
									+ "<div class=\"publishedDate\">"
									+ article_date_str + "</Br>" + "</div>";
						} else if (getActivity().getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase("Interests_articles")) {
							final DateFormat df1 = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy");
							final DateFormat df2 = new SimpleDateFormat(
									"EEE MMM dd, hh:mm a");

							try {
								article_date_str = df2.format(df1
										.parse(InterestArticle.test_article_class_list
												.get(current_pos)
												.getArticle_actual_date()));
							} catch (ParseException e1) {
								e1.printStackTrace();
							}

							InterestArticle.test_article_class_list
									.get(current_pos)
									.setDescription(
											article_data
													.getString("ARTICLE_DESCRIPTION"));
							InterestArticle.test_article_class_list
									.get(current_pos).setJournal_id(
											article_data.getInt("JOURNAL_ID"));
							InterestArticle.test_article_class_list
									.get(current_pos)
									.setJournal_name(
											article_data
													.getString("JOURNAL_NAME"));
							blog_title = "<div class=\"aTitle\"><" + "a href=\""
									+ InterestArticle.test_article_class_list
											.get(current_pos).getUri()
									+ "\">"
									+ Html.fromHtml(InterestArticle.test_article_class_list
											.get(current_pos).getTitle())
									+ "</a>"
									+ "</div>"
									+ "<div class=\"blogTitle\">"
									+ InterestArticle.test_article_class_list
											.get(current_pos).getBlog_name()
									+ "</div>"
									+ "<div class=\"publishedDate\">"
									+ article_date_str + "</Br>" + "</div>";
						} else if (getActivity().getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase("Blogs_articles")) {
							final DateFormat df1 = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy");
							final DateFormat df2 = new SimpleDateFormat(
									"EEE MMM dd, hh:mm a");

							try {
								article_date_str = df2.format(df1
										.parse(BlogsArticles.test_article_class_list
												.get(current_pos)
												.getArticle_actual_date()));
							} catch (ParseException e1) {
								e1.printStackTrace();
							}

							BlogsArticles.test_article_class_list
									.get(current_pos)
									.setDescription(
											article_data
													.getString("ARTICLE_DESCRIPTION"));
							BlogsArticles.test_article_class_list
									.get(current_pos).setJournal_id(
											article_data.getInt("JOURNAL_ID"));
							BlogsArticles.test_article_class_list
									.get(current_pos)
									.setJournal_name(
											article_data
													.getString("JOURNAL_NAME"));
							blog_title = "<div class=\"aTitle\"><" + "a href=\""
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getUri()
									+ "\">"
									+ Html.fromHtml(BlogsArticles.test_article_class_list
											.get(current_pos).getTitle())
									+ "</a>"
									+ "</div>"
									+ "<div class=\"blogTitle\">"
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getBlog_name()
									+ "</div>"
									+ "<div class=\"publishedDate\">"
									+ article_date_str + "</Br>" + "</div>";
						}
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();

				} catch (Exception e) {
					e.printStackTrace();

				} catch (Throwable t) {
					Log.i("Throwble", "" + t.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			return status;
		}

	}

	/**
	 * Toggles following of the current article's blog. It returns the server STATUS, or null if
	 * anything throws before STATUS is read.
	 */
	class AsynkFollow_Unfollow_blogs extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... f_url) {
			HttpParams httpParams = new BasicHttpParams();
			DefaultHttpClient httpClient = null;
			JSONObject json_input = new JSONObject();
			JSONObject jsonresp = null;
			String status = null;
			try {
				// The inner catch only receives JSONException from building the request. A null
				// SECTION or a null activity throws a different exception, which reaches the outer
				// catch.
				try {
					if (getActivity().getIntent().getStringExtra("SECTION")
							.equalsIgnoreCase("Timeline_articles")) {
						json_input
								.put("USER_ID",
										((ArticleDetailFragmentActivity) getActivity()).user_id);
						json_input
								.put("INTEREST_ID",
										ListInitialisation.test_article_class_list
												.get(current_pos)
												.getInterest_id());
						json_input.put("BLOG_ID",
								ListInitialisation.test_article_class_list.get(
										current_pos).getBlog_id());
						// A follow status of "1" means the blog is followed now, so FOLLOW_TYPE 0
						// asks to unfollow. Any other value sends 1, which asks to follow.
						if (ListInitialisation.test_article_class_list.get(
								current_pos).getBlog_folow_status()
								.equalsIgnoreCase("1"))
							json_input.put("FOLLOW_TYPE", 0);
						else
							json_input.put("FOLLOW_TYPE", 1);
						json_input.put("TIME_ZONE_NAME", tz.getID());

						Log.i("USER_ID",
								""
										+ ((ArticleDetailFragmentActivity) getActivity()).user_id);
						Log.i("INTEREST_ID",
								""
										+ ListInitialisation.test_article_class_list
												.get(current_pos)
												.getInterest_id());
						Log.i("BLOG_ID",
								""
										+ ListInitialisation.test_article_class_list
												.get(current_pos).getBlog_id());
						Log.i("FOLLOW_TYPE",
								""
										+ ListInitialisation.test_article_class_list
												.get(current_pos)
												.getBlog_folow_status());

					} else if (getActivity().getIntent()
							.getStringExtra("SECTION")
							.equalsIgnoreCase("Interests_articles")) {
						json_input
								.put("USER_ID",
										((ArticleDetailFragmentActivity) getActivity()).user_id);
						json_input.put("INTEREST_ID",
								InterestArticle.test_article_class_list.get(
										current_pos).getInterest_id());
						json_input
								.put("BLOG_ID",
										InterestArticle.test_article_class_list
												.get(current_pos).getBlog_id());

						json_input.put("TIME_ZONE_NAME", tz.getID());

						if (InterestArticle.test_article_class_list.get(
								current_pos).getBlog_folow_status()
								.equalsIgnoreCase("1"))
							json_input.put("FOLLOW_TYPE", 0);
						else
							json_input.put("FOLLOW_TYPE", 1);

					} else if (getActivity().getIntent()
							.getStringExtra("SECTION")
							.equalsIgnoreCase("Blogs_articles")) {
						json_input
								.put("USER_ID",
										((ArticleDetailFragmentActivity) getActivity()).user_id);
						json_input.put("INTEREST_ID",
								BlogsArticles.test_article_class_list.get(
										current_pos).getInterest_id());
						json_input.put("BLOG_ID",
								BlogsArticles.test_article_class_list.get(
										current_pos).getBlog_id());
						json_input.put("TIME_ZONE_NAME", tz.getID());

						if (BlogsArticles.test_article_class_list.get(
								current_pos).getBlog_folow_status()
								.equalsIgnoreCase("1"))
							json_input.put("FOLLOW_TYPE", 0);
						else
							json_input.put("FOLLOW_TYPE", 1);

					}

					HttpParams user_params = new BasicHttpParams();
					user_params.setParameter("user", "1");

					HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 1000);

					httpClient = new DefaultHttpClient(user_params);
					// The target URL comes only from the first execute() argument; passing none
					// throws and the task returns null.
					HttpPost httppost = new HttpPost(f_url[0]);
					List<NameValuePair> nameValuePairs;
					try {
						nameValuePairs = new ArrayList<NameValuePair>(2);
						nameValuePairs.add(new BasicNameValuePair("UID", "1"));

						httppost.setEntity(new StringEntity(json_input
								.toString(), "UTF-8"));
						// Execute HTTP Post Request
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						String responseBody = httpClient.execute(httppost,
								responseHandler);
						Log.i("TAG", "" + responseBody);

						JSONObject json = new JSONObject(responseBody);

						jsonresp = json.getJSONObject("RESPONSE");
						status = jsonresp.getString("STATUS");
						status.equalsIgnoreCase("INSERTED");
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Throwable t) {
						Log.i("Throwble", "" + t.toString());
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Set before anything else, so click is true again even when a null result makes the
			// checks below throw.
			click = true;
			try {
				// A null result throws here and is caught below. In that case no toast is shown
				// and the icon is not changed.
				if (!result.equalsIgnoreCase("FAILED")) {
					// Only INSERTED flips the locally stored status, which keeps it in step with
					// the FOLLOW_TYPE that was sent. "1" becomes "0" and anything else becomes
					// "1".
					if (result.equalsIgnoreCase("INSERTED")) {
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase("Timeline_articles")) {
							if (ListInitialisation.test_article_class_list.get(
									current_pos).getBlog_folow_status()
									.equalsIgnoreCase("1")) {
								ListInitialisation.test_article_class_list.get(
										current_pos).setBlog_folow_status("0");
								result = "Blog removed";
								Followbtn
										.setImageResource(R.drawable.blog_unfollow);
							} else {

								ListInitialisation.test_article_class_list.get(
										current_pos).setBlog_folow_status("1");
								result = "Blog added";
								Followbtn
										.setImageResource(R.drawable.interest_selection_tick_hover);
							}
						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase("Interests_articles")) {
							if (InterestArticle.test_article_class_list.get(
									current_pos).getBlog_folow_status()
									.equalsIgnoreCase("1")) {
								InterestArticle.test_article_class_list.get(
										current_pos).setBlog_folow_status("0");
								result = "Blog removed";
								Followbtn
										.setImageResource(R.drawable.blog_unfollow);
							} else {

								InterestArticle.test_article_class_list.get(
										current_pos).setBlog_folow_status("1");
								result = "Blog added";
								Followbtn
										.setImageResource(R.drawable.interest_selection_tick_hover);
							}
						}

						else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase("Blogs_articles")) {
							if (BlogsArticles.test_article_class_list.get(
									current_pos).getBlog_folow_status()
									.equalsIgnoreCase("1")) {
								BlogsArticles.test_article_class_list.get(
										current_pos).setBlog_folow_status("0");
								result = "Blog removed";
								Followbtn
										.setImageResource(R.drawable.blog_unfollow);
							} else {

								BlogsArticles.test_article_class_list.get(
										current_pos).setBlog_folow_status("1");
								result = "Blog added";
								Followbtn
										.setImageResource(R.drawable.interest_selection_tick_hover);
							}
						}
						// result now holds the message text rather than the server status.
						Toast.makeText(getActivity(), result,
								Toast.LENGTH_SHORT).show();

					} else {

						// Any status other than FAILED or INSERTED is taken to mean the server
						// refused to unfollow. The icon is put back to followed and the stored
						// status is left as it was.
						Followbtn
								.setImageResource(R.drawable.interest_selection_tick_hover);
						Toast.makeText(getActivity(),
								"You must follow atleast one blog",
								Toast.LENGTH_SHORT).show();

					}
				} else {
					Toast.makeText(getActivity(),
							"Fail, Please try again",
							Toast.LENGTH_SHORT).show();
					// Nothing was changed locally, so the icon is redrawn from the stored status.
					if (ListInitialisation.test_article_class_list.get(
							current_pos).getBlog_folow_status()
							.equalsIgnoreCase("1")) {
						Followbtn
								.setImageResource(R.drawable.interest_selection_tick_hover);
					} else {
						Followbtn.setImageResource(R.drawable.blog_unfollow);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

}
