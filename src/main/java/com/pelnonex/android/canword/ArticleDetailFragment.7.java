package com.pelnonex.android.canword;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.classes.Testing_Article_Class;
import com.pelnonex.android.canword.twitter.ConstantValues;
import com.pelnonex.android.canword.twitter.TwitterUtil;
import com.pelnonex.android.canword.twitter.Webview;
import java.io.IOException;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import twitter4j.auth.RequestToken;

public class ArticleDetailFragment extends Fragment 
{
	TimeZone tz;
	
	/**
	 * This must be initialised before a removal from the timeline section, which rewrites its
	 * cache.
	 */
	SharedPreferences TimelinePref;
	private SharedPreferences prefs;
	
	/**
	 * current_pos is the article's index in the list chosen by the SECTION extra, and is_journal
	 * is 1 while the article sits in journal journal_id.
	 */
	int journal_id,is_journal,current_pos;
	String journal_name;
	TextView article_date;
	
	/**
	 * Fetches a request token off the UI thread and then opens the Webview with its authentication
	 * URL.
	 */
	class TwitterAuthenticateTask extends AsyncTask<String, String, RequestToken> 
	    {
	        @Override
	        protected void onPostExecute(RequestToken requestToken) 
	         {
	            Intent intent = new Intent(getActivity(), Webview.class);
	            intent.putExtra("URL", requestToken.getAuthenticationURL());
	            startActivity(intent);
	        }

	        @Override
	        protected RequestToken doInBackground(String... params) 
	        {
	            return TwitterUtil.getInstance().getRequestToken();
	        }
	    }
	
	/**
	 * Posts the removal to f_url[0]. On success, it clears the article's journal fields in memory,
	 * rewrites the journal cache without it, and refreshes the timeline cache when opened from the
	 * timeline.
	 */
	class AsynkRemoveArticleFromFolder extends AsyncTask<String, String, String> 
	{
		/**
		 * This stays 0 when SECTION matches none of the three lists. It is the id filtered out of
		 * the journal cache in onPostExecute.
		 */
		long article_id=0;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) 
		{
			String status=null;
			try 
			{
				JSONObject json_input=new JSONObject();
				json_input.put("USER_ID", ((ArticleDetailFragmentActivity)getActivity()).user_id);
				json_input.put("JOURNAL_ID", journal_id);
				
				// SECTION is compared ignoring case and picks which static list current_pos
				// indexes. The same three-way choice repeats in onPostExecute and in the report
				// task.
				if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
				{
					article_id=ListInitialisation.test_article_class_list.get(current_pos).getId();
					json_input.put("ARTICLES_ID", ListInitialisation.test_article_class_list.get(current_pos).getId());
				}
				else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
				{
					article_id=InterestArticle.test_article_class_list.get(current_pos).getId();
					json_input.put("ARTICLES_ID", InterestArticle.test_article_class_list.get(current_pos).getId());
				}
				else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
				{
					article_id=BlogsArticles.test_article_class_list.get(current_pos).getId();
					json_input.put("ARTICLES_ID", BlogsArticles.test_article_class_list.get(current_pos).getId());
				}
				
				// tz must be set before this task runs. The server receives the zone's ID string.
				json_input.put("TIME_ZONE_NAME", tz.getID());
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);
				HttpParams p = new BasicHttpParams();
		        p.setParameter("user", "1");
		        HttpClient httpclient = new DefaultHttpClient(p);
		        HttpPost httppost = new HttpPost(f_url[0]);
		        try 
		        {
		        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					// The body is the JSON object's text encoded as UTF-8.
					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));
		            // BasicResponseHandler throws for HTTP statuses of 300 and above, which the
		            // catches below absorb, leaving status null.
		            ResponseHandler<String> responseHandler = new BasicResponseHandler();
		            final String responseBody = httpclient.execute(httppost, responseHandler);
		             Log.i("TAG", ""+responseBody);
		             // The reply must have the form {"RESPONSE":{"STATUS":...}}. A missing key
		             // throws and leaves status null.
		             JSONObject json = new JSONObject(responseBody);
		             JSONObject jsonresp = json.getJSONObject("RESPONSE");
		             status = jsonresp.getString("STATUS");
		            
			     } 
		         catch (ClientProtocolException e) 
		         {
					e.printStackTrace();
				}
		         catch (IOException e) 
					{
					e.printStackTrace();
					}
		         catch (Exception e) 
					{
					e.printStackTrace();
					}
		       catch(Throwable t)
		       {
		           Log.i("Throwble", ""+t.toString());
		       }

			} 
			catch (JSONException e1)
			{
				e1.printStackTrace();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			} 
			// This is null whenever the request, the reply or its parsing failed.
			return status;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			try 
			{
				// Any status other than "FAILED" is handled as a removal, unlike the report task,
				// which needs "SUCCEED".
				if(!result.equalsIgnoreCase("FAILED"))
				{
					if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
					{
						// In these lists, journal id 0, status 0 and an empty name mean the
						// article is in no journal.
						ListInitialisation.test_article_class_list.get(current_pos).setJournal_id(0);
						ListInitialisation.test_article_class_list.get(current_pos).setIs_journal(0);
						ListInitialisation.test_article_class_list.get(current_pos).setJournal_name("");
						
					}
					else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
					{
						InterestArticle.test_article_class_list.get(current_pos).setJournal_id(0);
						InterestArticle.test_article_class_list.get(current_pos).setIs_journal(0);
						InterestArticle.test_article_class_list.get(current_pos).setJournal_name("");
					}
					else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
					{
						BlogsArticles.test_article_class_list.get(current_pos).setJournal_id(0);
						BlogsArticles.test_article_class_list.get(current_pos).setIs_journal(0);
						BlogsArticles.test_article_class_list.get(current_pos).setJournal_name("");
						
					}
					
					//updating journal without the removed article
					
					ArrayList<Testing_Article_Class> test_article_class_list=new ArrayList<Testing_Article_Class>();
					SharedPreferences Journal ;
					Journal=getActivity().getSharedPreferences("Journal", 0);
					// The journal cache is keyed by journal_id as text. When no entry exists, the
					// rebuild below still runs over an empty list and stores "[]" under that key.
					if(!(Journal.getString(""+journal_id, "")).equalsIgnoreCase(""))
					{
						String journaldata=Journal.getString(""+journal_id, "");
						
						JSONArray timeline_array;
						try 
						{
							timeline_array = new JSONArray(""+journaldata);
							for(int i=0;i<timeline_array.length();i++)
							{
								JSONObject itemobj=timeline_array.getJSONObject(i);
								// This local shadows the article_date TextView field within this
								// loop.
								String article_date=itemobj.getString("ARTICLE_DATE");
								// This keeps every stored article except the removed one. All
								// entries sharing that id are dropped, and if article_id is still
								// 0 nothing is dropped.
								if(!(itemobj.getLong("ARTICLE_ID")==article_id))
								{
									// Every kept article is rebuilt with journal status 1 and this
									// fragment's journal_name rather than a stored name.
									test_article_class_list.add(new Testing_Article_Class(
																itemobj.getLong("ARTICLE_ID"), //article id
																itemobj.getString("ARTICLE_TITLE"), //title
																itemobj.getString("ARTICLE_DESCRIPTION"), //description
																itemobj.getString("ARTICLE_LINK"), //uri
																itemobj.getString("ARTICLE_PIC_LINK"), //mediathumbnail
																article_date, //date
																itemobj.getString("ARTICLE_DATE"), //actual date
																itemobj.getString("BLOG_TITLE"), //blog name
																itemobj.getString("BLOG_LOGO"), //blog logo
																itemobj.getString("BLOG_FOLLOW_STATUS"), //blog follow
																itemobj.getLong("BLOG_ID"), //blog ID
																itemobj.getLong("INTEREST_ID"), //interest ID
																"", //article tag
																itemobj.getInt("BLOG_NO_IMG"), // blog_no_image
																itemobj.getString("BLOG_NO_IMG_URL"), //bg_img
																itemobj.getString("ARTICLE_ACTUAL_DATE"), //article_actual_date
																1, // journal status
																itemobj.getInt("JOURNAL_ID"),//journal ID
																journal_name, // journal name
																itemobj.getString("ARTICLE_SHARED_LINK")));//shared link
								}	
							}
								
						} 
						catch (JSONException e)
						{
							e.printStackTrace();
						} 
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
							// This runs even when parsing stopped early on a JSONException, so
							// only the articles read before the error are written back.
							JSONArray json_array=new JSONArray();
								for(int i=0;i<test_article_class_list.size();i++)
								{
									JSONObject json_input=new JSONObject();
								
									json_input.put("BLOG_LOGO", test_article_class_list.get(i).getBlog_logo());
									json_input.put("ARTICLE_PIC_LINK", test_article_class_list.get(i).getMediaThumbnail());
									json_input.put("BLOG_TITLE", test_article_class_list.get(i).getBlog_name());
									json_input.put("INTEREST_ID", test_article_class_list.get(i).getInterest_id());
									json_input.put("BLOG_NO_IMG", test_article_class_list.get(i).getBlog_no_image());
									json_input.put("BLOG_ID", test_article_class_list.get(i).getBlog_id());
									json_input.put("BLOG_FOLLOW_STATUS", test_article_class_list.get(i).getBlog_folow_status());
									json_input.put("ARTICLE_TITLE", test_article_class_list.get(i).getTitle());
									json_input.put("BLOG_NO_IMG_URL", test_article_class_list.get(i).getBg_img());
									json_input.put("ARTICLE_LINK", test_article_class_list.get(i).getUri());
									json_input.put("ARTICLE_DESCRIPTION", test_article_class_list.get(i).getDescription());
									json_input.put("ARTICLE_DATE", test_article_class_list.get(i).getArticle_actual_date());
									json_input.put("ARTICLE_ACTUAL_DATE", test_article_class_list.get(i).getDate());
									json_input.put("ARTICLE_ID", test_article_class_list.get(i).getId());
									json_input.put("JOURNAL_ID", journal_id);
									json_input.put("JOURNAL_NAME", journal_name);
									json_input.put("ARTICLE_JOURNAL_STATUS", 1);
									json_input.put("ARTICLE_SHARED_LINK", test_article_class_list.get(i).getArticle_shared_link());
									
								json_array.put(json_input);
								}
								
						SharedPreferences.Editor editor=Journal.edit();
						editor.putString(""+journal_id, ""+json_array);
						// commit writes synchronously on the UI thread, so the cache is updated
						// before the toast below.
						editor.commit();
					
					
					//updating timeline
					
					if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
					{		
							JSONArray array=new JSONArray();
						    for(int i=0;i<ListInitialisation.test_article_class_list.size();i++)
							{
								JSONObject obj=new JSONObject();
								 
								obj.put("ARTICLE_ID", ListInitialisation.test_article_class_list.get(i).getId());
								obj.put("ARTICLE_TITLE", ListInitialisation.test_article_class_list.get(i).getTitle());
								obj.put("ARTICLE_DESCRIPTION", ListInitialisation.test_article_class_list.get(i).getDescription());
								obj.put("ARTICLE_LINK", ListInitialisation.test_article_class_list.get(i).getUri());
								obj.put("ARTICLE_PIC_LINK", ListInitialisation.test_article_class_list.get(i).getMediaThumbnail());
								obj.put("ARTICLE_DATE", ListInitialisation.test_article_class_list.get(i).getActual_date());
								// JSONObject.put replaces an existing key, so ARTICLE_DATE keeps
								// only this second value.
								obj.put("ARTICLE_DATE", ListInitialisation.test_article_class_list.get(i).getArticle_actual_date());
								obj.put("BLOG_TITLE", ListInitialisation.test_article_class_list.get(i).getBlog_name());
								obj.put("BLOG_LOGO", ListInitialisation.test_article_class_list.get(i).getBlog_logo());
								obj.put("BLOG_FOLLOW_STATUS", ListInitialisation.test_article_class_list.get(i).getBlog_folow_status());
								obj.put("BLOG_ID", ListInitialisation.test_article_class_list.get(i).getBlog_id());
								obj.put("INTEREST_ID", ListInitialisation.test_article_class_list.get(i).getInterest_id());
								obj.put("BLOG_NO_IMG", ListInitialisation.test_article_class_list.get(i).getBlog_no_image());
								obj.put("BLOG_NO_IMG_URL", ListInitialisation.test_article_class_list.get(i).getBg_img());
								obj.put("ARTICLE_ACTUAL_DATE", ListInitialisation.test_article_class_list.get(i).getArticle_actual_date());
								obj.put("ARTICLE_JOURNAL_STATUS", ListInitialisation.test_article_class_list.get(i).getIs_journal());
								obj.put("JOURNAL_ID", ListInitialisation.test_article_class_list.get(i).getJournal_id());
								obj.put("JOURNAL_NAME", ListInitialisation.test_article_class_list.get(i).getJournal_name());
								obj.put("ARTICLE_SHARED_LINK", ListInitialisation.test_article_class_list.get(i).getArticle_shared_link());
								
								// The cached timeline entry for the removed article is written as
								// not in any journal (status 0, id 0, empty name), matching the
								// in-memory clear above.
								if(current_pos==i)
								{
									obj.put("ARTICLE_JOURNAL_STATUS", 0);
									obj.put("JOURNAL_ID", 0);
									obj.put("JOURNAL_NAME", "");
								}
								
								
								array.put(obj);
							}
								
								SharedPreferences.Editor editor1=TimelinePref.edit();
								// Setting the flag to 1 marks the timeline cache as filled, and
								// Data holds the whole list as JSON array text.
								editor1.putInt("IsTimelineHavingData", 1);
								editor1.putString("Data",""+array);
								editor1.commit();
					}
					
					
					Toast.makeText(getActivity(), "Article removed successfully ", Toast.LENGTH_SHORT).show();
					// is_journal must be cleared before invalidateOptionsMenu so the rebuilt menu
					// sees the article as outside a journal.
					is_journal=0;	
					getActivity().invalidateOptionsMenu();
				}
				else
				{
					Toast.makeText(getActivity(), "Fail to delete, Please try again", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Posts a report for the current article to f_url[0] and shows a toast with the outcome.
	 */
	class AsynkReportArticle extends AsyncTask<String, String, String> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) 
		{
			JSONObject json_input;
			String status=null;
			try 
			{
				json_input=new JSONObject();
				// If SECTION matches none of the sections, the request is sent as an empty JSON
				// object.
				if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
				{
					
					json_input.put("USER_ID", ((ArticleDetailFragmentActivity)getActivity()).user_id);
					json_input.put("TIME_ZONE_NAME", tz.getID());
					json_input.put("BLOG_ID", ListInitialisation.test_article_class_list.get(current_pos).getBlog_id());
					json_input.put("INTEREST_ID",ListInitialisation.test_article_class_list.get(current_pos).getInterest_id());
					json_input.put("ARTICLES_ID", ListInitialisation.test_article_class_list.get(current_pos).getId());
					
				}
				else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
				{
					
					json_input.put("USER_ID", ((ArticleDetailFragmentActivity)getActivity()).user_id);
					json_input.put("TIME_ZONE_NAME", tz.getID());
					json_input.put("BLOG_ID", InterestArticle.test_article_class_list.get(current_pos).getBlog_id());
					json_input.put("INTEREST_ID",InterestArticle.test_article_class_list.get(current_pos).getInterest_id());
					json_input.put("ARTICLES_ID", InterestArticle.test_article_class_list.get(current_pos).getId());
					
				}
				else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
				{
					
					json_input.put("USER_ID", ((ArticleDetailFragmentActivity)getActivity()).user_id);
					json_input.put("TIME_ZONE_NAME", tz.getID());
					json_input.put("BLOG_ID", BlogsArticles.test_article_class_list.get(current_pos).getBlog_id());
					json_input.put("INTEREST_ID",BlogsArticles.test_article_class_list.get(current_pos).getInterest_id());
					json_input.put("ARTICLES_ID", BlogsArticles.test_article_class_list.get(current_pos).getId());
					
				}
			
					HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 1000);
					HttpParams p = new BasicHttpParams();
			        p.setParameter("user", "1");
			        HttpClient httpclient = new DefaultHttpClient(p);
			        HttpPost httppost = new HttpPost(f_url[0]);
			        try 
			        {
			        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						nameValuePairs.add(new BasicNameValuePair("UID", "1"));
						httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));
			            ResponseHandler<String> responseHandler = new BasicResponseHandler();
			            final String responseBody = httpclient.execute(httppost, responseHandler);
			             JSONObject json = new JSONObject(responseBody);
			             Log.i("check response", json.toString());
			             JSONObject jsonresp = json.getJSONObject("RESPONSE");
			             status = jsonresp.getString("STATUS");
		            
			        } 
			        catch (ClientProtocolException e) 
			        {
						e.printStackTrace();
					}
			        catch (IOException e) 
					{
					e.printStackTrace();
					}
			        catch (Exception e) 
					{
					e.printStackTrace();
					}
			       catch(Throwable t)
			       {
			             Log.i("Throwble", ""+t.toString());
			       }
		            
		    }
		    catch (Exception e)
			{
				e.printStackTrace();
			}
            return status;
        }
		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			try
			{
				// Only an exact "SUCCEED", ignoring case, counts as reported.
				if(result.equalsIgnoreCase("SUCCEED"))
				{
					Toast.makeText(getActivity(),"Reported successfully",Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(getActivity(),
							"Failed to report. Please try again later.",Toast.LENGTH_LONG).show();
				}
					
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Starts Twitter authentication when the logged-in preference is false or absent, then always
	 * runs AsynkTwitterconnectionchecking.
	 */
	class AsynkTwitterTweet extends AsyncTask<String, String, String> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) 
		{
			if (!prefs.getBoolean(
                    ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false)){
				  
				Log.i("1st webservice", "if");
              new TwitterAuthenticateTask().execute();
          } 
			else 
			{
				Log.i("1st webservice", "else");
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// This runs whatever the login state was.
			new AsynkTwitterconnectionchecking().execute("");
			
		}
	}  
		
		
		
}
