package com.pelnonex.android.canword;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.profilepiccode.ImageLoaderProfile;

/**
 * Fragment that shows one article. The article is picked by the intent extra SECTION and the index
 * current_pos. All its screen state is rebuilt in onResume, so nothing shown depends on the order
 * of earlier resumes.
 */
public class ArticleDetailFragment extends Fragment {

	
	/**
	 * Must be assigned before onResume runs, because onResume calls DisplayImage on it without a
	 * null check.
	 */
	public ImageLoaderProfile imageLoaderProfile;
	/**
	 * These views must be bound before onResume runs, because onResume uses each of them without a
	 * null check.
	 */
	ImageView article_image, Followbtn;
	WebView article_webView;
	TextView article_blog_name_bottom;
	// store the current position of articles list items
	int current_pos;

	// * title and arts variables

	int is_journal;
	/**
	 * is_journal, journal_id and journal_name are copied again from the selected list item on
	 * every resume. They always match the article at current_pos in the list chosen by SECTION.
	 */
	int journal_id;
	/**
	 * blog_title starts as an empty string, so concatenating it before the description adds
	 * nothing until it is assigned, and never adds the text "null".
	 */
	String journal_name, blog_title = "";
	// async task fetching the article description
	AsynkGetArticlesDescription AsynkGetArticlesDescription;
	/**
	 * Only theme 2 paints this white. Every other value paints it black, including the default 0.
	 */
	RelativeLayout artcle_page_main_bg;
	/* web page settings variable */
	
	SharedPreferences webpagesetting_pref;
	/**
	 * Both values are read from SharedPreferences on each resume, so a change made elsewhere shows
	 * up the next time this fragment resumes. Both default to 0 when unset.
	 */
	int current_theme, current_text_size;
	
	/**
	 * One of these six prefixes is placed in front of "<Body>". Theme picks white or black and
	 * text size picks the column. For example, theme 2 with size 3 uses white_mode_large, and
	 * theme 0 with size 1 uses black_mode_default.
	 */
	String black_mode_default, black_mode_medium, black_mode_large;
	String white_mode_default, white_mode_medium, white_mode_large;
	
	// *check journal option

	TextView article_blog_selection_container_divider_bottom,
			article_blog_selection_container_divider;
	/**
	 * The journal selection container and both dividers are hidden again at the start of every
	 * resume.
	 */
	LinearLayout article_blog_selection_container;
	/**
	 * onResume sets this to true only when the article's description is already present. It is
	 * never set back to false here, so once true it stays true for later resumes.
	 */
	boolean  show_journal_options;
	
	
	
	/**
	 * Preconditions: the host activity must be an ArticleDetailFragmentActivity, or the casts
	 * throw ClassCastException. The SECTION extra must be present, because getStringExtra returns
	 * null when it is missing and equalsIgnoreCase is then called on null. current_pos must be a
	 * valid index into the list that SECTION selects. A SECTION value other than the three handled
	 * ones (compared ignoring case) changes none of the header, the page or the follow button. The
	 * description task is created anew on each resume because an AsyncTask instance can be
	 * executed only once. A second execute on the same instance throws IllegalStateException.
	 */
	@Override
	public void onResume() {
        super.onResume();
        // Rebuilds the options menu each time the fragment comes back to the foreground.
        getActivity().invalidateOptionsMenu();
        

        //*create the description task in resume
        
        AsynkGetArticlesDescription = new AsynkGetArticlesDescription();
        
        //* if user comes back from twitter then check it connectivity via async task
 		if (((ArticleDetailFragmentActivity) getActivity()).twitter_click) {
 			// This runs only when the activity flag says the user left for Twitter. Otherwise no
 			// connection check is made.
 			if (Utils.isNetworkAvailable(getActivity())) {
 				Log.e("twitter resume", "twitter resume");
 				// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
 				// waiting in the default serial queue.
 				new AsynkTwitterconnectionchecking().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
 			} else {
 				// The flag below is cleared whether or not the network was available, so the check
 				// is tried only once per return.
 				Toast.makeText(getActivity(),
 						"Please check your internet connection",
 						Toast.LENGTH_SHORT).show();
 			}

 			((ArticleDetailFragmentActivity) getActivity()).twitter_click = false;
 		}
        
        
        //*********************hiding journals names defaulty set gone
        article_blog_selection_container_divider.setVisibility(LinearLayout.GONE);
        // The journal options start hidden. Nothing in onResume makes them visible again.
        article_blog_selection_container_divider_bottom.setVisibility(LinearLayout.GONE);
        article_blog_selection_container.setVisibility(LinearLayout.GONE);
        
       //**************getting current values of theams and text size 
        
        webpagesetting_pref = getActivity().getSharedPreferences(
				"webpage_Setting", 0);

		// The preferences file "webpage_Setting" is opened in mode 0, the private mode. Only the
		// value 2 selects the white theme.
		current_theme = webpagesetting_pref.getInt("WEBTHEME", 0);
		// Sizes 1, 2 and 3 map to default, medium and large. The default 0, or any other value,
		// matches no case below, so no page is loaded and the WebView keeps what it showed before.
		current_text_size = webpagesetting_pref.getInt("WEBTEXTSIZE", 0);
		Log.e("onresume call", "onresume call");

     //verify current theme
        
		Log.e("current theme", "theme" + current_theme);
		Log.e("current text", "theme" + current_text_size);
		// This tests the same condition as the page theme below, so the background and the page
		// prefix always agree.
		if(current_theme==2)
		{
			artcle_page_main_bg.setBackgroundColor(Color.WHITE);
		}
		else
		{
			artcle_page_main_bg.setBackgroundColor(Color.BLACK);
		}
		
		//*set currently selected blog title
		
		if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Timeline_articles")) {
			
			// The header comes from the list that SECTION selects. Prefixing "" makes the argument
			// a String, so a null blog name is shown as the text "null".
			article_blog_name_bottom
					.setText(""
							+ ListInitialisation.test_article_class_list
									.get(current_pos).getBlog_name());
			imageLoaderProfile
					.DisplayImage(
							ListInitialisation.test_article_class_list.get(
									current_pos).getBlog_logo(),
							article_image, R.drawable.ic_stub);
			// The scale type is set after DisplayImage in every branch, so the header image is
			// always center-cropped.
			article_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Interests_articles")) {
			
			article_blog_name_bottom
					.setText(""
							+ InterestArticle.test_article_class_list.get(
									current_pos).getBlog_name());
			imageLoaderProfile
					.DisplayImage(
							InterestArticle.test_article_class_list.get(
									current_pos).getBlog_logo(),
							article_image, R.drawable.ic_stub);
			article_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Blogs_articles")) {
			
			article_blog_name_bottom
					.setText(""
							+ BlogsArticles.test_article_class_list.get(
									current_pos).getBlog_name());
			imageLoaderProfile.DisplayImage(
					BlogsArticles.test_article_class_list.get(current_pos)
							.getBlog_logo(), article_image,
					R.drawable.ic_stub);
			article_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		
		//******webview set theme String
		
		
		if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Timeline_articles")) {
		
			
			// The description of the selected item must not be null, since its length is read
			// directly. An empty description skips the page load and starts the fetch task
			// instead. Its URL is the host_url string followed by the articles_detail_page string.
			is_journal = ListInitialisation.test_article_class_list
					.get(current_pos).getIs_journal();

			journal_id = ListInitialisation.test_article_class_list
					.get(current_pos).getJournal_id();
			journal_name = ListInitialisation.test_article_class_list
					.get(current_pos).getJournal_name();
		

			
			
			
		//check description content from the input source		
				
				if (ListInitialisation.test_article_class_list.get(current_pos).getDescription().length()>0) {
					
					// white theme
					
					String newcontent;
					// SECTION does not change inside this method. Within this Timeline branch,
					// only the first inner Timeline test can match, and the Interests and Blogs
					// inner tests never run.
					if(current_theme==2)
					{
							// Only case 1, 2 or 3 loads a page. Any other size leaves the WebView
							// unchanged.
							switch (current_text_size) {
							case 1:
								if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
									
									// The page is the prefix, then "<Body>", blog_title, the
									// description and "</Body>". For example, with blog_title
									// empty and description D, the page is white_mode_default +
									// "<Body>" + D + "</Body>".
									newcontent=white_mode_default+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									// The charset travels inside the MIME type. A null encoding
									// means the data is not treated as base64.
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);													
									}
								else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
								{
									newcontent=white_mode_default+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																			
								}
								else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
								{
									newcontent=white_mode_default+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																		
								}

								break;

							case 2: 
								if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
									
									newcontent=white_mode_medium+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																	
								}
								else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
								{
									newcontent=white_mode_medium+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}
								else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
								{
									newcontent=white_mode_medium+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							    }

								break;

							case 3:
								if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
									
									newcontent=white_mode_large+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																
								}
								else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
								{

									newcontent=white_mode_large+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
								else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
								{
									newcontent=white_mode_large+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}

								break;

							}
					
					}
					else
					{
						// black theme
						
						switch (current_text_size) {
						case 1:
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								
								newcontent=black_mode_default+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);													
								}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								newcontent=black_mode_default+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																			
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								newcontent=black_mode_default+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																		
							}

							break;

						case 2: 
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								
								newcontent=black_mode_medium+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																	
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								newcontent=black_mode_medium+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								newcontent=black_mode_medium+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							    }

							break;

						case 3:
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								
								newcontent=black_mode_large+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{

								newcontent=black_mode_large+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								newcontent=black_mode_large+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}

							break;

						}
						
					}
					// This is set even when the text size matched no case and no page was loaded,
					// because it depends only on the description being non-empty.
					show_journal_options=true;					
				}
				else
				{
					//*** no description yet, fetch it from the server
										
					AsynkGetArticlesDescription.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new StringBuilder()
					.append(getString(R.string.host_url))
					.append(getString(R.string.articles_detail_page))
					.toString());										
				}
						
		}
		else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Interests_articles")) {

		
			// The Interests branch reads the same fields from InterestArticle's list at
			// current_pos. It has the same rule for an empty description: fetch rather than load.
			is_journal = InterestArticle.test_article_class_list
					.get(current_pos).getIs_journal();

			journal_id = InterestArticle.test_article_class_list
					.get(current_pos).getJournal_id();
			journal_name = InterestArticle.test_article_class_list
					.get(current_pos).getJournal_name();
			
			
			//check description content from the input source		
			
			
			if (InterestArticle.test_article_class_list.get(current_pos).getDescription().length() > 0) {
				
				// white theme
				
				String newcontent;
				// Here only the inner Interests tests can match, because SECTION is fixed for this
				// call.
				if(current_theme==2)
				{
						switch (current_text_size) {
						case 1:
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								// The Interests and Blogs branches clear the WebView's
								// back/forward list before loading the new page. The Timeline
								// branch does not clear it.
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_default+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);													
								}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								newcontent=white_mode_default+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																			
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								newcontent=white_mode_default	+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																		
							}

							break;

						case 2: 
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_medium + "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																	
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_medium + "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																										 }
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_medium + "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							    }

							break;

						case 3:
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_large+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_large+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_large+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}

							break;

						}
				
				}
				else
				{
					// black theme
					
					switch (current_text_size) {
					case 1:
						if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_default+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);													
							}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_default+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																			
						}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_default+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																		
						}

						break;

					case 2: 
						if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_medium+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																	
						}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_medium+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_medium+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							    }

						break;

					case 3:
						if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_large+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																
						}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_large+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							
							}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_large+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}

						break;

					}
					
				}
				// As in the Timeline branch, this is true whenever the description is non-empty,
				// whatever theme or size was used.
				show_journal_options=true;
			} else {
				//*** no description yet, fetch it from the server
				
				AsynkGetArticlesDescription.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new StringBuilder()
				.append(getString(R.string.host_url))
				.append(getString(R.string.articles_detail_page))
				.toString());					
				}
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Blogs_articles")) {

		

			// The Blogs branch reads from BlogsArticles' list at current_pos. The description must
			// be non-null, and an empty one triggers the fetch.
			is_journal = BlogsArticles.test_article_class_list
					.get(current_pos).getIs_journal();

			journal_id = BlogsArticles.test_article_class_list
					.get(current_pos).getJournal_id();
			journal_name = BlogsArticles.test_article_class_list
					.get(current_pos).getJournal_name();
			
			
			
			//check description content from the input source		
			
			
			if (BlogsArticles.test_article_class_list.get(current_pos)
					.getDescription().length() > 0) {
				
				// white theme
				
				String newcontent;
				// Here only the inner Blogs tests can match, because SECTION is fixed for this
				// call.
				if(current_theme==2)
				{
						switch (current_text_size) {
						case 1:
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								// The back/forward list is cleared before the page for this
								// article is loaded.
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_default+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);													
								}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								newcontent=white_mode_default+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																			
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								newcontent=white_mode_default+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																		
							}

							break;

						case 2: 
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_medium+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																	
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_medium+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_medium+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							    }

							break;

						case 3:
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_large+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_large+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_large+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}

							break;

						}
				
				}
				else
				{
					// black theme
					
					switch (current_text_size) {
					case 1:
						if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_default+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);													
							}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_default+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																			
						}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_default+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																		
						}

						break;

					case 2: 
						if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_medium+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																	
						}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_medium+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_medium+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							    }

						break;

					case 3:
						if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_large+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																
						}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_large+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_large+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}

						break;

					}
					
				}
				// Set only on the non-empty description path. The fetch path leaves this flag as
				// it was.
				show_journal_options=true;
			} else {
				//*** no description yet, fetch it from the server
				
				AsynkGetArticlesDescription.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new StringBuilder()
				.append(getString(R.string.host_url))
				.append(getString(R.string.articles_detail_page))
				.toString());								
				}
				
		}
		
	
		
		
		
//****** set follow button state	
		
		
		if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Timeline_articles")) {
			// A follow status of exactly "0" shows the unfollow image. Any other value, such as
			// "1", shows the tick. A null status would throw on equalsIgnoreCase.
			if (ListInitialisation.test_article_class_list.get(current_pos)
					.getBlog_folow_status().equalsIgnoreCase("0")) {

				Followbtn.setImageResource(R.drawable.blog_unfollow);

			} else {

				Followbtn
						.setImageResource(R.drawable.interest_selection_tick_hover);
			}
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Interests_articles")) {
			// This applies the same "0" rule using InterestArticle's list.
			if (InterestArticle.test_article_class_list.get(current_pos)
					.getBlog_folow_status().equalsIgnoreCase("0")) {

				Followbtn.setImageResource(R.drawable.blog_unfollow);

			} else {

				Followbtn
						.setImageResource(R.drawable.interest_selection_tick_hover);
			}
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Blogs_articles")) {
			// This applies the same "0" rule using BlogsArticles' list.
			if (BlogsArticles.test_article_class_list.get(current_pos)
					.getBlog_folow_status().equalsIgnoreCase("0")) {

				Followbtn.setImageResource(R.drawable.blog_unfollow);

			} else {

				Followbtn
						.setImageResource(R.drawable.interest_selection_tick_hover);
			}
		}

	}

}
