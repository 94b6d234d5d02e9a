/*
 * Logs every report locally and, when its level is at least the threshold (ERROR unless changed),
 * posts one line of package name, tag and message to the report URL on a new thread. The post goes
 * through the static HTTP request of ApiController. One shared instance is handed out.
 * CrashReporter extends this class and reuses send and the package and URL fields.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * Writes errors to the Android log and sends those at or above the log level to the report URL.
 */
public class ErrorReporter {

	private static ErrorReporter instance;

	protected final String packageName;

	protected String reportUrl;

	private int logLevel = Log.ERROR;

	protected ErrorReporter(Context context) {
		packageName = context.getPackageName();
	}

	public static synchronized ErrorReporter getInstance(Context context) {
		if (instance == null) {
			instance = new ErrorReporter(context);
		}
		return instance;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void report(int level, final String tag, String message) {
		Log.println(level, tag, message);
		// With the default threshold, a WARN (5) report is only logged, while an ERROR (6) report
		// is also sent.
		if (level >= logLevel) {
			// Copied to locals so the thread sends the URL and text as they were at report time,
			// even if setReportUrl changes the URL meanwhile.
			final String url = reportUrl;
			final String line = packageName + " " + tag + " " + message;
			new Thread(() -> send(url, line, 10000)).start();
		}
	}

	protected void send(String url, String text, int timeout) {
		try {
			ApiController.request("POST", url, text, timeout);
		} catch (IOException e) {
			// A failed send is only logged at warn level, not passed back to report, so one failed
			// report does not start another.
			Log.w(getClass().getSimpleName(), "report to " + url + " not sent: " + e);
		}
	}
}
