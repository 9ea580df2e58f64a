package com.pelnonex.android.canword;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.profilepiccode.ImageLoaderProfile;
import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleDetailFragment extends Fragment {

    int current_pos;
    ProgressBar article_loader;
    public ImageLoaderProfile imageLoaderProfile;
    ImageView article_image;
    RelativeLayout artcle_page_main_bg;
    WebView article_webView;
    String blog_title = "";
    /**
     * 1 is default, 2 is medium, 3 is large. Other values render no page.
     */
    int current_text_size;
    /**
     * 2 is white mode, and any other value is treated as black mode.
     */
    int current_theme;
    String black_mode_default, black_mode_medium, black_mode_large, white_mode_default, white_mode_medium, white_mode_large;
    AsynkGetArticlesDescription AsynkGetArticlesDescription;
    /**
     * This becomes true once an article has been shown successfully.
     */
    boolean show_journal_options;
    /**
     * This holds the timeline snapshot under "IsTimelineHavingData" and "Data".
     */
    SharedPreferences TimelinePref;


    /*
       Shows the article at current_pos from the list of the section given by the "SECTION" extra,
       styled for the current theme and text size.
    */
    class AsynkGetArticlesDescription extends AsyncTask<String, String, String> {

        /**
         * This is passed to the image loader on success. It stays "" unless set before the task
         * finishes.
         */
        String blogimage_url = "";

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // This runs before and outside the try, so article_loader must already be bound when
            // the task finishes. The loader is hidden on success and on failure alike.
            article_loader.setVisibility(View.GONE);

            try {
                // A null result throws here and is swallowed by the catch below, so the only
                // visible effect is the hidden loader. Any string other than "FAILED", in any
                // letter case, counts as success.
                if (!result.equalsIgnoreCase("FAILED")) {

                    // This is set only on a successful fetch. The failure path never clears it.
                    show_journal_options = true;

                    // blogimage_url starts as "" and is passed as is. ic_stub goes to the loader
                    // together with the target view.
                    imageLoaderProfile.DisplayImage(blogimage_url, article_image, R.drawable.ic_stub);
                    // CENTER_CROP fills the whole view and crops whatever overflows, so the aspect
                    // ratio of the image is kept.
                    article_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    article_image.refreshDrawableState();

                    if (current_theme == 2) {
                        artcle_page_main_bg.setBackgroundColor(Color.WHITE);
                    } else {
                        artcle_page_main_bg.setBackgroundColor(Color.BLACK);
                    }

                    // The same theme test as the background above: only 2 selects the white
                    // styles, and every other value selects the black ones.
                    if (current_theme == 2) {

                        //Webview = white mode

                        switch (current_text_size) {
                            // Only sizes 1, 2 and 3 render anything. There is no default case, so
                            // any other current_text_size leaves the WebView blank.
                            case 1:

                                //default size

                                if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {

                                    String newcontent = white_mode_default
                                            + "<Body>"
                                            + blog_title
                                            + ListInitialisation.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    // The charset is given in the MIME type and the encoding
                                    // argument is null, so the HTML is passed as text and not as
                                    // base64.
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")) {
                                    String newcontent = white_mode_default
                                            + "<Body>"
                                            + blog_title
                                            + InterestArticle.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")) {
                                    String newcontent = white_mode_default
                                            + "<Body>"
                                            + blog_title
                                            + BlogsArticles.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                }
                                break;
                            case 2:

                                // medium size

                                if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {

                                    String newcontent = white_mode_medium
                                            + "<Body>"
                                            + blog_title
                                            + ListInitialisation.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")) {
                                    String newcontent = white_mode_medium
                                            + "<Body>"
                                            + blog_title
                                            + InterestArticle.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")) {
                                    String newcontent = white_mode_medium
                                            + "<Body>"
                                            + blog_title
                                            + BlogsArticles.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                }
                                break;
                            case 3:

                                //large size

                                if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {

                                    String newcontent = white_mode_large
                                            + "<Body>"
                                            + blog_title
                                            + ListInitialisation.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")) {
                                    String newcontent = white_mode_large
                                            + "<Body>"
                                            + blog_title
                                            + InterestArticle.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")) {
                                    String newcontent = white_mode_large
                                            + "<Body>"
                                            + blog_title
                                            + BlogsArticles.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                }
                                break;
                        }
                    } else {

                        //Webview = black mode

                        switch (current_text_size) {
                            case 1:

                                //default size

                                if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {

                                    String newcontent = black_mode_default
                                            + "<Body>"
                                            + blog_title
                                            + ListInitialisation.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")) {
                                    String newcontent = black_mode_default
                                            + "<Body>"
                                            + blog_title
                                            + InterestArticle.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")) {
                                    String newcontent = black_mode_default
                                            + "<Body>"
                                            + blog_title
                                            + BlogsArticles.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                }
                                break;
                            case 2:

                                // medium size

                                if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {

                                    String newcontent = black_mode_medium
                                            + "<Body>"
                                            + blog_title
                                            + ListInitialisation.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")) {
                                    String newcontent = black_mode_medium
                                            + "<Body>"
                                            + blog_title
                                            + InterestArticle.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")) {
                                    String newcontent = black_mode_medium
                                            + "<Body>"
                                            + blog_title
                                            + BlogsArticles.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                }
                                break;
                            case 3:
                                //large size

                                if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {

                                    String newcontent = black_mode_large
                                            + "<Body>"
                                            + blog_title
                                            + ListInitialisation.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")) {
                                    String newcontent = black_mode_large
                                            + "<Body>"
                                            + blog_title
                                            + InterestArticle.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")) {
                                    String newcontent = black_mode_large
                                            + "<Body>"
                                            + blog_title
                                            + BlogsArticles.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                }
                                break;
                        }
                    }
                    /*
                    * For the timeline section, the whole article list is stored as JSON in the
                    * "Data" preference and "IsTimelineHavingData" is set to 1.
                    * */
                    if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < ListInitialisation.test_article_class_list.size(); i++) {
                            // With Android's JSONObject, putting a null value removes that name,
                            // so an article with a null field is saved without that key.
                            JSONObject obj = new JSONObject();
                            obj.put("ARTICLE_ID", ListInitialisation.test_article_class_list.get(i).getId());
                            obj.put("ARTICLE_TITLE", ListInitialisation.test_article_class_list.get(i).getTitle());
                            obj.put("ARTICLE_DESCRIPTION", ListInitialisation.test_article_class_list.get(i).getDescription());
                            obj.put("ARTICLE_LINK", ListInitialisation.test_article_class_list.get(i).getUri());
                            obj.put("ARTICLE_PIC_LINK", ListInitialisation.test_article_class_list.get(i).getMediaThumbnail());
                            obj.put("ARTICLE_DATE", ListInitialisation.test_article_class_list.get(i).getActual_date());
                            // This replaces the value put on the line above, since a second put on
                            // the same name overwrites it. The stored ARTICLE_DATE is therefore
                            // the same value as ARTICLE_ACTUAL_DATE.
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
                            array.put(obj);
                        }
                        // Both keys go into one editor and one commit. A reader that sees
                        // IsTimelineHavingData set to 1 will therefore also find Data written.
                        // commit() writes on the UI thread and its boolean result is ignored.
                        SharedPreferences.Editor editor = TimelinePref.edit();
                        editor.putInt("IsTimelineHavingData", 1);
                        // Concatenating with "" uses JSONArray.toString(), which stores the list
                        // as compact JSON text, one object per article in list order.
                        editor.putString("Data", "" + array);
                        editor.commit();
                    }
                } else {
                    // getActivity() returns null if the fragment was detached while the task ran.
                    // The resulting exception is caught below, so no toast is shown and nothing is
                    // closed.
                    Toast.makeText(getActivity(), "The article could not be fetched. Please refresh the feed.", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    // This must come straight after finish() to set the exit animation for the
                    // closing activity.
                    getActivity().overridePendingTransition(R.anim.appear, R.anim.right_to_left_prev);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

}
