package com.telbero.android.lib.controller;

import android.app.Activity;
import android.os.Bundle;

import com.telbero.android.lib.controller.lifecycle.LifecycleListener;

/**
 * Watches the lifecycle of one activity and unregisters itself when that activity is destroyed, so
 * a recreated activity does not leave its old handler behind.
 */
public class ActivityLifecycleHandler implements android.app.Application.ActivityLifecycleCallbacks {

	private final LifecycleListener listener;

	public ActivityLifecycleHandler(LifecycleListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (activity == listener) {
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
