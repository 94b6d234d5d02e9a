package com.telbero.android.lib;

/**
 * The app-wide config, set from resources at start. The server config dialog changes the API URL
 * and the app identifier.
 */
public class AppConfig {

	public static String serverApiKey;

	public static String authority;

	public static String codeBase;

	public static boolean isDebug;

	public static boolean isTabletMode;

	public static String appIdentifier;

	public static String apiUrl;
}
