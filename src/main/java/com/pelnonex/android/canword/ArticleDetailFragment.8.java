package com.pelnonex.android.canword;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.facebookdata.SessionEvents;
import com.pelnonex.android.canword.twitter.ConstantValues;
import com.pelnonex.android.canword.twitter.TwitterUtil;
import com.pelnonex.android.canword.twitter.Webview;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.hintdesk.core.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class ArticleDetailFragment extends Fragment {
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	WebView article_webView;
    private SharedPreferences prefs;
    LinearLayout article_blog_selection_container;
	TextView article_blog_selection_container_divider,article_blog_selection_container_divider_bottom;
	int current_pos;

	
	
	Dialog fbdialog ;
	boolean dialogappear =false;



    /**
     * Tweets the current article title plus testurl using the OAuth token saved in prefs, then
     * reports "send" or "fail" to onPostExecute.
     */
    class AsynkTwitterconnectionchecking extends
    AsyncTask<String, String, String> {
    	/**
    	 * Starts as "fail" and becomes "send" only after updateStatus returns, so a
    	 * TwitterException leaves it at "fail".
    	 */
    	String str = "fail";
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();

    	}

    	@Override
    	protected String doInBackground(final String... f_url) {
    		try {
    			Log.i("2st webservice", "if");

    	        final String accessTokenString = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
                final String accessTokenSecret = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
                // Nothing is posted unless both the stored token and the stored secret are
                // non-blank. Otherwise the result is "fail".
                if (     !StringUtil.isNullOrWhitespace(accessTokenString)
                        && !StringUtil.isNullOrWhitespace(accessTokenSecret)) {
                  
                	AccessToken accessToken = new AccessToken(accessTokenString,accessTokenSecret);
                	Calendar c = Calendar.getInstance();
                	SimpleDateFormat sdf = new SimpleDateFormat("dd:MMMM:yyyy HH:mm:ss a");
                	String strDate = sdf.format(c.getTime());
                	String title = "";
                	// SECTION picks which static list current_pos indexes. If it matches none of
                	// the three, title stays empty and the tweet is only a space and testurl.
                	if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
                	{
                	 title  = ListInitialisation.test_article_class_list.get(current_pos).getTitle(); 
                	}
                	else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
                	{
                	 title  = InterestArticle.test_article_class_list.get(current_pos).getTitle(); 
                		
                	}
                	else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
                	{
                	 title  = BlogsArticles.test_article_class_list.get(current_pos).getTitle(); 
                		
                	}
                	// keep the tweet short by cutting long titles
                	if(title.length()>110)
                	{
                		// The cut is made on the raw title before Html.fromHtml, so the
                		// 110-character limit counts markup too. A 150-character title keeps its
                		// first 110 characters, then "... " and testurl.
                		TwitterUtil.getInstance()
        		        .getTwitterFactory().getInstance(accessToken)
        		        .updateStatus(Html.fromHtml(title.substring(0, 110)) +"... "+testurl);
                		
                		
                	}
                	else
                	{
                        TwitterUtil.getInstance()
                        .getTwitterFactory().getInstance(accessToken)
                        .updateStatus(Html.fromHtml(title)+" "+testurl);

                	}
                
                	str ="send";


    		}
                else{
    			 str ="fail";
                	
                }

    	} catch (TwitterException e) {
    		
    		e.printStackTrace();
    	}

    	return str;

    	}
    	

    	@Override
    	protected void onPostExecute(String second) {

    		super.onPostExecute(second);
    		
    		((ArticleDetailFragmentActivity)getActivity()).logindialog.dismiss();
    		
    		// Only "send" sets the flag, rebuilds the menu, shows the toast and logs the event.
    		// The login dialog is dismissed in either case.
    		if(second.equalsIgnoreCase("send"))
    		{
    		    twitter_posting_done = true;
                // Rebuilds the options menu now that twitter_posting_done has changed.
                getActivity().invalidateOptionsMenu();
                
                    
    			Toast.makeText(getActivity(),"  Tweeted successfully",Toast.LENGTH_SHORT).show();
    			FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
    			FlurryAgent.logEvent("Twitter share through article detail");
    		}
}
    	
    }
    String testurl;
    boolean twitter_posting_done;

    
    /**
     * Fetches the request token off the main thread, then opens Webview on its authentication URL.
     */
    class TwitterAuthenticateTask extends AsyncTask<String, String, RequestToken> {

        @Override
        protected void onPostExecute(RequestToken requestToken) {
            Intent intent = new Intent(getActivity(), Webview.class);
            intent.putExtra("URL", requestToken.getAuthenticationURL());
            startActivity(intent);
        }

        @Override
        protected RequestToken doInBackground(String... params) {
            return TwitterUtil.getInstance().getRequestToken();
        }
    }
    public class CustomechromeClient extends WebChromeClient{

    	/**
    	 * Sized once, from the activity's Width and Height when this client is built, so the
    	 * client must be created while the fragment is attached.
    	 */
    	FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(((ArticleDetailFragmentActivity)getActivity()).Width, ((ArticleDetailFragmentActivity)getActivity()).Height);
    	 
    	/**
    	 * Always show <code>WebView</code> alert to whatever URL you're loading
    	 */
    	@Override
    	public boolean onJsAlert(WebView view, String url, String message,
    			JsResult result) {
    		AlertDialog dialog = new AlertDialog.Builder(view.getContext())
    		.setMessage(message)
    		.setPositiveButton("OK",
    				new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog,
    					int which) {
    			}
    		}).create();
    		dialog.show();
    		// Confirmed at once, so the page's script goes on without waiting for OK.
    		result.confirm();

    		return true;

    	}
    	@Override
    	public void onShowCustomView(View view,WebChromeClient.CustomViewCallback callback) {
    		// if a view already exists then immediately terminate the new one
    		if (mCustomView != null) {
                ((ArticleDetailFragmentActivity)getActivity()).video_Frame_parent.removeView(view);

    			// A second custom view is declined through its own callback while one is already
    			// showing.
    			callback.onCustomViewHidden();
    			return;
    		}

    		view.setLayoutParams(LayoutParameters);
    		
    		// Add the custom view to its container.
            ((ArticleDetailFragmentActivity)getActivity()).video_Frame_parent.addView(view);
            ((ArticleDetailFragmentActivity)getActivity()).video_Frame_parent.setVisibility(View.VISIBLE);
    		// save the custom view
    		mCustomView = view;
    		
    		// store the callback
    		mCustomViewCallback = callback;
    	}
    	// called when the video ends
    	@Override
    	public void  onHideCustomView() {
    		// if a view exists then hide its container
    		if (mCustomView != null) {
    			
    			// Clearing this lets the next onShowCustomView be accepted. The old view is hidden
    			// with its container, not removed.
    			mCustomView = null;
                ((ArticleDetailFragmentActivity)getActivity()).video_Frame_parent.setVisibility(View.GONE);
    		}
    	}
    	@Override
    	public void onCloseWindow(WebView window) {
    		mCustomViewCallback.onCustomViewHidden();
    		super.onCloseWindow(window);
    	}
    }
    	
        public class PermissioncheckListenerd implements Facebook.DialogListener
        {

        @Override
        public void onComplete(Bundle values) {
        	// A null bundle is treated as failure and sets dialogappear.
        	if(values!=null)
        	{
        	Log.i("Facebook permission", "here successful" + values);
        	}
        	else
        	{
        		dialogappear = true;
        		Log.i("Facebook permission", "fail"+values);
        	}
        }



        @Override
        public void onFacebookError(FacebookError e) {

        }

        @Override
        public void onError(DialogError e) {

        }

        @Override
        public void onCancel() {

        }

        }

        public class FbAPIsAuthListenerarticle implements SessionEvents.AuthListener {

    		public void onAuthSucceed() {

    			fbdialog.dismiss();
    			requestUserData();
    		}

    		public void onAuthFail(String error) {
    			Toast.makeText(getActivity(), "Facebook login fail, please try again later", Toast.LENGTH_SHORT).show();
    		}
    	}

    	// facebook logout listener
    	public class FbAPIsLogoutListenerarticle implements SessionEvents.LogoutListener {

    		public void onLogoutBegin() {
    			
    		}

    		public void onLogoutFinish() {

    		}
    	}
    	public class UpdateStatusListener implements AsyncFacebookRunner.RequestListener {

    	        public void onComplete(final String response, final Object state) {

    	  // Any non-null response counts as success, whatever it contains. The outcome goes to
    	  // AsynkFacebookposting as "success" or "fail".
    	  if(response!=null)
      	{
      	Log.i("Facebook post", "here successful");
        new AsynkFacebookposting().execute("success");
      	}
      	else
      	{
      		Log.i("Facebook post", "fail");
      		new AsynkFacebookposting().execute("fail");
      	}

    	        }

    	        public void onIOException(final IOException e, final Object state) {
    	        }

    	        public void onFileNotFoundException(final FileNotFoundException e,
    	                final Object state) {
    	        }

    	        public void onMalformedURLException(final MalformedURLException e,
    	                final Object state) {
    	        }

    	        public void onFacebookError(final FacebookError e, final Object state) {
    	            Log.i("FAcebook upload fail", "FAcebook post fail error"+e);

    	        }
    	    }

    public class CustomWebViewclient extends WebViewClient {

        private long m_start;
        private int refreshCount;
        private Context m_context;

        CustomWebViewclient(Context context) {
            super();
            m_context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("hit", "hit");
            if (url.endsWith(".mp4")) {
                Intent i1 = new Intent(android.content.Intent.ACTION_VIEW);
                i1.setData(Uri.parse(url));
                getActivity().startActivity(i1);
            }

            else if (url.contains("youtube")) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                getActivity().startActivity(intent);
            } else {
                // Any other link goes to an outside app. If starting it throws, for example when
                // no app handles it, the link is dropped after logging.
                try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getActivity().startActivity(intent);}
                catch(Exception e)
                {
                    e.printStackTrace();
                }

            }

            // Returning true means the WebView never follows a link itself. Every tapped link
            // leaves the page.
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Read in onPageFinished to time the load. refreshCount rises on every page start,
            // redirects included.
            m_start = System.currentTimeMillis();
            article_webView.setVisibility(View.VISIBLE);
            refreshCount++;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            long l = System.currentTimeMillis() - m_start;
            article_webView.setVisibility(View.VISIBLE);
            // The blog selection bar and its dividers stay hidden until a page has finished
            // loading.
            article_blog_selection_container.setVisibility(View.VISIBLE);
            article_blog_selection_container_divider.setVisibility(View.VISIBLE);
            article_blog_selection_container_divider_bottom.setVisibility(View.VISIBLE);
        }

    }

}
