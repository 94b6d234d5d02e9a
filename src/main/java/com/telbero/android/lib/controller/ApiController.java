package com.telbero.android.lib.controller;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telbero.android.lib.AppConfig;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * What the controllers share: the activity they work for and the call to the shop's API.
 */
public abstract class ApiController {

	public interface Callback {
		/** Runs on the UI thread; the answered text, or null when the call failed. */
		void onResult(String text);
	}

	protected SGActivityAbstract activity;

	public void setActivity(SGActivityAbstract activity) {
		this.activity = activity;
	}

	/**
	 * Calls {apiUrl}{path} off the main thread. A failed call goes to the error reporter.
	 */
	protected void call(final String method, final String path, final String body, final Callback callback) {
		final String url = AppConfig.apiUrl + path;
		final ErrorReporter errorReporter = ErrorReporter.getInstance(activity);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			String text = null;
			try {
				text = request(method, url, body, 10000);
			} catch (IOException e) {
				errorReporter.report(Log.ERROR, getClass().getSimpleName(), method + " " + url + " failed: " + e);
			}
			final String result = text;
			handler.post(() -> callback.onResult(result));
		}).start();
	}

	/**
	 * One HTTP request with the API key; the answered text, or an IOException when there is no
	 * answer or it is not 2xx.
	 */
	static String request(String method, String url, String body, int timeout) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod(method);
			connection.setRequestProperty("X-Api-Key", AppConfig.serverApiKey);
			if (body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status);
			}
			Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			return in.hasNext() ? in.next() : "";
		} finally {
			connection.disconnect();
		}
	}
}
