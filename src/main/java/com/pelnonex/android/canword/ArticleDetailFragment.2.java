package com.pelnonex.android.canword;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.facebookdata.LoginButton;
import com.flurry.android.FlurryAgent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ArticleDetailFragment extends Fragment {

	AsynkGetArticlesDescription AsynkGetArticlesDescription;
	Dialog fbdialog;
String blog_title = "";
	String testurl;
	TimeZone tz;
	ScrollView scrollView;
	int current_theme;


	String[] permissions;
	int current_pos;
	boolean click;
	
	RelativeLayout artcle_page_main_bg;
	LinearLayout article_blog_selection_container ;
	TextView article_blog_selection_container_divider,article_blog_selection_container_divider_bottom,article_blog_name_bottom;
	TextView article_title, article_date;
	ImageView article_image;
	ProgressBar article_image_loader, article_loader;
	WebView article_webView;
	ImageView Followbtn;
	LoginButton fb_dialog_txt;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.articledetailpage, container,
				false);
		
		fbdialog = new Dialog(getActivity());
		fbdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fbdialog.setCanceledOnTouchOutside(false);
		fbdialog.setCancelable(true);
		fbdialog.setContentView(R.layout.fbdialog_layout);
		
	    fb_dialog_txt = (LoginButton)fbdialog.findViewById(R.id.fb_dialog_txt);
		 fb_dialog_txt.init(getActivity(), 100, BlogApplication.mFacebook, permissions);
		 fb_dialog_txt.setBackgroundResource(R.drawable.login);
		
		
		
		article_loader = (ProgressBar) rootView
				.findViewById(R.id.article_loader);
		artcle_page_main_bg = (RelativeLayout) rootView
				.findViewById(R.id.artcle_page_main_bg);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		article_title = (TextView) rootView.findViewById(R.id.article_title);
		article_date = (TextView) rootView.findViewById(R.id.article_date);
		article_webView = (WebView) rootView
				.findViewById(R.id.article_webView);
		article_title.setText(Integer.toString(getArguments().getInt(
				"section_number")));
		current_pos = getArguments().getInt("section_number");
		article_title.setVisibility(View.GONE);
		article_date.setVisibility(View.GONE);
		article_blog_selection_container_divider = (TextView) rootView
		.findViewById(R.id.article_blog_selection_container_divider);
		article_blog_selection_container_divider_bottom = (TextView) rootView
		.findViewById(R.id.article_blog_selection_container_divider_bottom);
		article_blog_selection_container = (LinearLayout) rootView
		.findViewById(R.id.article_blog_selection_container);
		article_blog_selection_container_divider.setVisibility(View.GONE);
		article_blog_selection_container_divider_bottom.setVisibility(View.GONE);
		article_blog_selection_container.setVisibility(View.GONE);
		article_image = (ImageView) rootView
		.findViewById(R.id.article_image);
		article_image_loader = (ProgressBar) rootView
		.findViewById(R.id.article_image_loader);
		 article_blog_name_bottom = (TextView) rootView
				.findViewById(R.id.article_blog_name_bottom);
		 Followbtn = (ImageView)rootView.findViewById(R.id.Followbtn);
		 
		
		
		
		RelativeLayout.LayoutParams article_imageLP = (android.widget.RelativeLayout.LayoutParams) article_image
		.getLayoutParams();
		article_imageLP.width = (int) (((ArticleDetailFragmentActivity) getActivity()).Width * 0.3);
		article_imageLP.height = (article_imageLP.width * 2) / 3;
		article_image.setLayoutParams(article_imageLP);

		
		
		if(current_theme == 2){
			article_blog_name_bottom.setTextColor(Color.BLACK);
		}
		else{
			article_blog_name_bottom.setTextColor(Color.WHITE);
		}
		  article_blog_name_bottom.setTypeface(((ArticleDetailFragmentActivity) getActivity()).bold);
		      
		
		
		 
	       if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")){
						
		    	   testurl = ListInitialisation.test_article_class_list.get(current_pos).getArticle_shared_link();
		          }	
		           else 
		               if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")){
		        	   testurl = InterestArticle.test_article_class_list.get(current_pos).getArticle_shared_link();
		          }	
		               else 
		               if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")){
		      			    
		      			 testurl = BlogsArticles.test_article_class_list.get(current_pos).getArticle_shared_link();
		      	
		                  }	
		    		


		article_webView.getSettings().setJavaScriptEnabled(true);
		
		article_webView.setWebChromeClient(new CustomechromeClient());
		article_webView.setWebViewClient(new CustomWebViewclient(getActivity()));
		article_webView.addJavascriptInterface(new JavaScriptInterface(
				article_webView), "JSI");
		article_webView.getSettings().setAllowFileAccess(true);
		article_webView.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		article_webView.setBackgroundColor(0x00000000);
		article_webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		article_webView.getSettings().getPluginState();
		if (Build.VERSION.SDK_INT > 8) {
			article_webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		
		 tz = TimeZone.getDefault();
		
         scrollView.pageScroll(ScrollView.FOCUS_UP);
         String article_date_str = "";
		
  if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")){
      
SimpleDateFormat df1=new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
SimpleDateFormat df2=new SimpleDateFormat("EEE MMM dd, hh:mm a");
try {
	article_date_str = df2.format(df1.parse(ListInitialisation.test_article_class_list.get(current_pos).getArticle_actual_date()));
} catch (ParseException e1) {
	e1.printStackTrace();
}
      blog_title = "<div class=\"aTitle\"><a href=\""+htmlText(ListInitialisation.test_article_class_list.get(current_pos).getUri())+"\">"+htmlText(Html.fromHtml(ListInitialisation.test_article_class_list.get(current_pos).getTitle()))+"</a></div><div class=\"blogTitle\">"+htmlText(ListInitialisation.test_article_class_list.get(current_pos).getBlog_name())+"</div><div class=\"publishedDate\">"+htmlText(article_date_str)+"</Br></div>";
   }
  		else 
  		 if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")){
        	 
		  	    	SimpleDateFormat df1=new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
		  	    	SimpleDateFormat df2=new SimpleDateFormat("EEE MMM dd, hh:mm a");
		  	    	try {
		  	    		article_date_str = df2.format(df1.parse(InterestArticle.test_article_class_list.get(current_pos).getArticle_actual_date()));
		  	    	} catch (ParseException e1) {
		  	    		e1.printStackTrace();
		  	    	}
		           
		          blog_title = "<div class=\"aTitle\"><a href=\""+htmlText(InterestArticle.test_article_class_list.get(current_pos).getUri())+"\">"+htmlText(Html.fromHtml(InterestArticle.test_article_class_list.get(current_pos).getTitle()))+"</a></div><div class=\"blogTitle\">"+htmlText(InterestArticle.test_article_class_list.get(current_pos).getBlog_name())+"</div><div class=\"publishedDate\">"+htmlText(article_date_str) +"</Br></div>";
		          		  	         
		        }
  	    else 
            if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")){
        	 
    	SimpleDateFormat df1=new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
    	SimpleDateFormat df2=new SimpleDateFormat("EEE MMM dd, hh:mm a");
    	try {
    		article_date_str = df2.format(df1.parse(BlogsArticles.test_article_class_list.get(current_pos).getArticle_actual_date()));
    	} catch (ParseException e1) {
    		e1.printStackTrace();
    	}
           
          blog_title = "<div class=\"aTitle\"><a href=\""+htmlText(BlogsArticles.test_article_class_list.get(current_pos).getUri())+"\">"+htmlText(Html.fromHtml(BlogsArticles.test_article_class_list.get(current_pos).getTitle()))+"</a></div><div class=\"blogTitle\">"+htmlText(BlogsArticles.test_article_class_list.get(current_pos).getBlog_name())+"</div><div class=\"publishedDate\">"+htmlText(article_date_str)+"</Br></div>";
          		  	         
        }
		
		
		  article_title.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {

	            	article_webView.reload();
	            }
	        });
		
		  
		  article_blog_selection_container.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	
	            	if(!ListInitialisation.blog_article_list_open){
	            		Intent i = new Intent(getActivity(), BlogsArticles.class);
		            	
		                if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")){
		                	i.putExtra("BLOG_ID", (int) ListInitialisation.test_article_class_list.get(current_pos).getBlog_id());
			                i.putExtra("BLOG_TITLE", ListInitialisation.test_article_class_list.get(current_pos).getBlog_name());
		                }
		                
		                else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")){
		                	i.putExtra("BLOG_ID", (int) InterestArticle.test_article_class_list.get(current_pos).getBlog_id());
			                i.putExtra("BLOG_TITLE", InterestArticle.test_article_class_list.get(current_pos).getBlog_name());
		                }

                  else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")){
		                i.putExtra("BLOG_ID", (int) BlogsArticles.test_article_class_list.get(current_pos).getBlog_id());
		                i.putExtra("BLOG_TITLE", BlogsArticles.test_article_class_list.get(current_pos).getBlog_name());
		                }
		                
		                startActivity(i);
		                getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
	            	}
	                
	            }
	        });
		  
		  Followbtn.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {

	            	if(click){
	            		if(Utils.isNetworkAvailable(getActivity())){
	            			  click = false;
		            		
	            			if(ListInitialisation.test_article_class_list.get(current_pos).getBlog_folow_status().equalsIgnoreCase("1")){
	            				Followbtn.setImageResource(R.drawable.blog_unfollow);
			            	 }
		            		else{
		            			Followbtn.setImageResource(R.drawable.interest_selection_tick_hover);
		      				}
		            		
		            		new AsynkFollow_Unfollow_blogs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[] {getString(R.string.host_url)+ getString(R.string.specific_blog_follow_unfollow)});
	            		}
	            		else
	            			Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
	      			}
		            	}
	        });		  

		return rootView;
	}


	private static String htmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}


	@Override
	public void onStart() {

		super.onStart();
		FlurryAgent.logEvent("Article detail page individual fragment");

	}

	@Override
	public void onPause() {

		super.onPause();
		fbdialog.dismiss();
		AsynkGetArticlesDescription.onCancelled();
		try {
			  // WebView.onPause is called reflectively
			  Class.forName("android.webkit.WebView")
			      .getMethod("onPause", (Class[]) null)
			      .invoke(article_webView, (Object[]) null);
			} catch(ClassNotFoundException cnfe) {
				cnfe.printStackTrace();
			} catch(NoSuchMethodException nsme) {
				nsme.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
	}
}
