/*
 * Resizes, rotates and uploads a profile picture, then records the returned image URLs locally.
 * onStart reads two file paths from the intent and the user id from the local login table, then
 * starts AsykProfilePicUpload on the thread pool with a URL built from two string resources.
 * doInBackground decodes the regular picture with a sample size, shrinks it to at most 1000 pixels
 * a side, turns it upright from its EXIF orientation, Base64-encodes it and the thumbnail as JPEG,
 * and posts both as JSON. Pic_Regular and Pic_Thumb hold the local paths going in; after a
 * successful reply they hold the server's URLs, which onPostExecute writes to the database before
 * deleting the local image folder.
 */
package com.pelnonex.android.canword.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.pelnonex.android.canword.R;
import com.pelnonex.android.canword.sqlite.BlogAppDB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class Profile_Pic_Upload_Service extends Service {
	SQLiteDatabase db;
	BlogAppDB blogappDB;
	/**
	 * Holds a local file path until the upload succeeds, when doInBackground replaces it with the
	 * server's URL for onPostExecute to store.
	 */
	String Pic_Regular;
	String Pic_Thumb;
	long User_ID;
	/**
	 * Upper bound in pixels for each side of the uploaded picture, set to 1000 in doInBackground
	 * before it is read.
	 */
	int newheight, newwidth;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A sticky restart after the process was killed brings no intent, so no pictures to send.
		if (intent == null)
			return;

		Pic_Regular = intent.getStringExtra("Pic_Regular");
		Pic_Thumb = intent.getStringExtra("Pic_Thumb");
		blogappDB = new BlogAppDB(getApplicationContext());
		db = blogappDB.getWritableDatabase();
		// Each row overwrites User_ID, so with several rows the last one read is used. With no
		// rows, User_ID keeps its previous value, which is zero on a new service instance.
		Cursor c = db.rawQuery("Select * From UsetLoginTable", null);

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					User_ID = c.getLong(c.getColumnIndex("UserLoginID"));

				} while (c.moveToNext());
			}
		}
		c.close();
		db.close();
		Log.e("pic_regular", Pic_Regular + "pic_thumb" + Pic_Thumb);
		
		Toast.makeText(getApplicationContext(), "Service start", Toast.LENGTH_LONG).show();
		
		// THREAD_POOL_EXECUTOR lets several uploads run at once rather than queue one after
		// another, and all of them read and write the same Pic_Regular, Pic_Thumb and User_ID
		// fields of this service.
		new AsykProfilePicUpload().executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.host_url)
						+ getString(R.string.profile_cover_pic_upload));

	}

	class AsykProfilePicUpload extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {

			String response_str = "";

			try {

				Bitmap photo = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A bounds-only decode fills outWidth and outHeight without allocating pixels, so
				// the sample size can be chosen before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(Pic_Regular, options);

				
				int orientation = 0;
				ExifInterface exifReader;
				try {
					exifReader = new ExifInterface(Pic_Regular);
					// A missing tag yields -1, which matches none of the rotation cases below, so
					// such a picture is not turned.
					orientation = exifReader.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, -1);
					Log.i("checking orientation", "orientation is"
							+ orientation);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// bitmap height and width
				int bitmapheight = options.outHeight;
				int bitmapwidth = options.outWidth;

				int s = 0;
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				Log.i("new height", "original height " + bitmapheight);
				Log.i("new width", "original width" + bitmapwidth);

				// Sampling applies only when both sides exceed 1000. Otherwise inSampleSize stays
				// at its default and the file decodes at full size.
				if (bitmapheight > 1000 && bitmapwidth > 1000) {

					if (bitmapheight > bitmapwidth) {
						// height is large we will calculate sample size
						// according to the height.
						s = Math.round(bitmapheight / 1000);
						// Integer division truncates before Math.round, so s is the whole
						// thousands of the longer side. An even s of 2 or more is used as is, and
						// anything else gets one added. For example, a height of 3000 gives s = 3
						// and a sample size of 4, 4000 gives 4, and 1500 gives s = 1 and so 2.
						if (s > 1 && s % 2 == 0) {
							o2.inSampleSize = s;
						} else {
							o2.inSampleSize = s + 1;
						}
						Log.i("new height", "sample s insample"
								+ (bitmapheight / 1200));
					} else {

						// width is large we will calculate sample size for
						// width of the bitmap
						s = Math.round(bitmapwidth / 1000);
						if (s > 1 && s % 2 == 0) {
							o2.inSampleSize = s;
						} else {
							o2.inSampleSize = s + 1;
						}
						Log.i("new height", "sample s insample"
								+ (bitmapwidth / 1200));

					}

				}
				o2.inJustDecodeBounds = false;

				// on out-of-memory, retry decoding with a larger sample size
				int i = 0;
				try {
					photo = BitmapFactory.decodeFile(Pic_Regular, o2);
				} catch (OutOfMemoryError e) {
					Log.i("Memmory Error occure", "Memory error occure");
					i++;

				}
				// Each failed attempt raises i, so the sample size grows by one per retry. With s
				// = 3, the retries decode at 5, then 6, and so on until one succeeds.
				while (i > 0) {

					if (s > 1 && s % 2 == 0) {
						o2.inSampleSize = s + i;
					} else {
						o2.inSampleSize = s + 1 + i;
					}
					try {
						photo = BitmapFactory.decodeFile(Pic_Regular, o2);
						i = 0;
					} catch (OutOfMemoryError e) {
						Log.i("Memmory Error occure", "Memory error occure");
						i++;

					}
				}

				newwidth = 1000;
				newheight = 1000;

				// A rotated photo is redrawn even when it is small enough, so that it is turned upright.
				if ((photo.getHeight() > newheight) || (photo.getWidth() > newwidth)
						|| (orientation == ExifInterface.ORIENTATION_ROTATE_90)
						|| (orientation == ExifInterface.ORIENTATION_ROTATE_180)
						|| (orientation == ExifInterface.ORIENTATION_ROTATE_270)) {

					Log.e("original height", "original height"
							+ photo.getHeight());

					Log.e("original width", "original height"
							+ photo.getHeight());

					// For a 1600 by 1200 photo, xScale is 0.625 and yScale is about 0.833. The
					// smaller one wins, giving 1000 by 750, which keeps the aspect ratio while
					// fitting both sides within 1000.
					float xScale = ((float) newwidth) / photo.getWidth();

					float yScale = ((float) newheight) / photo.getHeight();

					// A photo that already fits keeps its size (1).
					float scale = Math.min(1, (xScale <= yScale) ? xScale : yScale);

					Matrix matrix = new Matrix();

					matrix.postScale(scale, scale);

					// The rotation is added after the scale in the same matrix, so createBitmap
					// shrinks and turns the picture in one pass. Other orientation values,
					// including mirrored ones and -1, leave it unrotated.
					if (orientation != ExifInterface.ORIENTATION_NORMAL) {
						if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
							matrix.postRotate(90);
						} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
							matrix.postRotate(180);
						} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
							matrix.postRotate(270);
						}
					}

					photo = Bitmap.createBitmap(photo, 0, 0,
							photo.getWidth(), photo.getHeight(), matrix,
							true);
				}

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 70, stream);
				String strRegularPic = Base64.encodeToString(
						stream.toByteArray(), Base64.DEFAULT);

				// The thumbnail is re-encoded straight from its file at its stored size, with no
				// sampling, scaling or rotation, at the same JPEG quality of 70.
				Bitmap Photo_thumb = BitmapFactory.decodeFile(Pic_Thumb);
				ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
				Photo_thumb.compress(Bitmap.CompressFormat.JPEG, 70,
						stream1);
				String strThumbPic = Base64.encodeToString(
						stream1.toByteArray(), Base64.DEFAULT);

				JSONObject json_input = null;
				try {
					json_input = new JSONObject();
					json_input.put("FULL_IMAGE", strRegularPic);
					json_input.put("THUMB_IMAGE", strThumbPic);
					json_input.put("IMAGE_TYPE", 1);
					json_input.put("USER_ID", User_ID);

					HttpParams httpParams = new BasicHttpParams();
					// Both the connection timeout and the socket read timeout are one second, so
					// waiting longer than that for a connection or for data throws into the catch
					// blocks and leaves the returned status empty.
					HttpConnectionParams.setConnectionTimeout(httpParams,
							1000);
					HttpConnectionParams.setSoTimeout(httpParams, 1000);

					httpParams.setParameter("user", "1");
					HttpClient httpclient = new DefaultHttpClient(httpParams);
					HttpPost httppost = new HttpPost(f_url[0]);
					try {
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
								2);
						nameValuePairs.add(new BasicNameValuePair("UID",
								"1"));

						httppost.setEntity(new StringEntity(json_input
								.toString(), "UTF-8"));

						// Execute HTTP Post Request
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						// BasicResponseHandler returns the body as a string and throws for a
						// status of 300 or above, which lands in the catches below and leaves
						// response_str empty.
						String responseBody = httpclient.execute(httppost,
								responseHandler);
						Log.i("TAG", responseBody + "");
						JSONObject json = new JSONObject(responseBody);

						JSONObject jsonresp = json
								.getJSONObject("RESPONSE");
						// Any status text is returned, but only SUCCEED swaps the path fields for
						// the server's URLs. A missing RESPONSE or STATUS key throws before
						// response_str is set, so the result stays empty.
						response_str = jsonresp.getString("STATUS");
						if (response_str
								.equalsIgnoreCase("SUCCEED")) {
							Pic_Regular = jsonresp
									.getString("IMAGE_URL");
							Pic_Thumb = jsonresp
									.getString("IMAGE_URL_THUMB");
						}

					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Throwable t) {
						Log.i("Throwble", "" + t.toString());
					} finally {
						// The connection manager is shut down whether the request succeeds or
						// throws, releasing the connections of the client created for this upload.
						httpclient.getConnectionManager().shutdown();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns an empty string on any failure before the status is read and never null, so
			// onPostExecute can call equalsIgnoreCase without a null check.
			return response_str;
		}

		

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try {
				// Runs on the main thread after doInBackground, and the database and file work
				// happens only for a SUCCEED status.
				if (result.equalsIgnoreCase("SUCCEED")) {
					db = blogappDB.getWritableDatabase();
					ContentValues values = new ContentValues();

					values.put("ThumbImageUrl", Pic_Thumb.trim());
					values.put("RegularImageUrl", Pic_Regular.trim());

					// Writes both URLs to the row whose ID is 1. trim removes surrounding
					// whitespace from the strings the server sent.
					db.update("UsetLoginTable", values, "ID=1", null);

					db.close();

					String file_path = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/BLOGAPP/Blog_APP_userimage";

					File dir = new File(file_path);
					// Deletes each entry in the folder and then the folder itself. File.delete
					// fails on a non-empty directory, so the folder stays if any child entry could
					// not be removed.
					if (dir.exists()) {
						if (dir.isDirectory()) {
							String[] children = dir.list();
							for (int i = 0; i < children.length; i++) {
								new File(dir, children[i]).delete();
							}
						}
						dir.delete();
					}
				} 
			} catch (Exception e) {
				
				e.printStackTrace();
			}

		}

	}
}
