package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Sends the stack trace of an uncaught exception to the report URL, then hands the exception on
 * to the handler that was the default before it.
 */
public class CrashReporter extends ErrorReporter implements Thread.UncaughtExceptionHandler {

	private static CrashReporter instance;

	private Thread.UncaughtExceptionHandler previousHandler;

	protected CrashReporter(Context context) {
		super(context);
	}

	public static synchronized CrashReporter getInstance(Context context) {
		if (instance == null) {
			instance = new CrashReporter(context);
		}
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != instance) {
			instance.previousHandler = current;
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		StringWriter trace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(trace));
		Log.e("CrashReporter", "uncaught exception in " + thread.getName(), throwable);
		send(reportUrl, packageName + " crash " + trace, 3000);
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}
