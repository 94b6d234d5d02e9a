package com.telbero.android.lib.controller.lifecycle;

/**
 * Marks an activity whose lifecycle an ActivityLifecycleHandler watches.
 */
public interface LifecycleListener {
}
