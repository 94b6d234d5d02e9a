package com.telbero.android.controller.provider;

/**
 * The app's content provider authority.
 */
public class SGClientContentProvider {

	public static String getAuthority() {
		return "com.telbero.android.app10522.provider";
	}
}
