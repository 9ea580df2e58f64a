package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the old Facebook Android SDK's com.facebook.android.AsyncFacebookRunner. Plain:
 * the calls run one after another, in the order they were made, on one background thread; a
 * Graph request goes over HTTP to the Graph stand-in (string resource graph_url + graphPath; GET
 * with query parameters, POST and DELETE with form parameters; the session's access_token added)
 * and its body is handed to RequestListener.onComplete on that thread before the next call is
 * sent. So an answer is handled before a later request's answer (the Facebook tab asks "me"
 * first and compares its id with the likes of the "me/home" posts asked for right after).
 */
public class AsyncFacebookRunner {

	private static final ExecutorService CALLS = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AsyncFacebookRunner");
			thread.setDaemon(true);
			return thread;
		}
	});

	private Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void logout(final Context context, final RequestListener listener) {
		CALLS.execute(new Runnable() {
			@Override
			public void run() {
				String response = fb.logout(context);
				listener.onComplete(response, null);
			}
		});
	}

	public void request(String graphPath, Bundle parameters, RequestListener listener) {
		request(graphPath, parameters, "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle parameters,
			final String httpMethod, final RequestListener listener, final Object state) {
		CALLS.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String response = fb.request(graphPath, parameters, httpMethod);
					listener.onComplete(response, state);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e, state);
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e, state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				} catch (FacebookError e) {
					listener.onFacebookError(e, state);
				}
			}
		});
	}

	/** Callbacks of a request, called on the request's background thread. */
	public static interface RequestListener {

		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}
