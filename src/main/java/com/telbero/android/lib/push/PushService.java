package com.telbero.android.lib.push;

/**
 * Marks the service that turns incoming push messages into notifications.
 */
public interface PushService {
}
