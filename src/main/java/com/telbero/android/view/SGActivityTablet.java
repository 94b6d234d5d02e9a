package com.telbero.android.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.telbero.android.app.ControllerProvider;
import com.telbero.android.app10522.R;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.controller.lifecycle.LifecycleListener;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

/**
 * Tablet-layout activity, started only when SGStartupPage or the notification service finds a
 * large screen, Honeycomb or newer, and isTabletApp set.
 */
public class SGActivityTablet extends SGActivityMain implements LifecycleListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lookups need this layout set first. Every field must be assigned before initLayout
		// runs.
		setContentView(R.layout.a_tablet_main_layout);
		mainContentLayout = findViewById(R.id.flMainContentTablet);
		navigationBarLayout = findViewById(R.id.flNavigationBarTablet);
        menuBarLayout = findViewById(R.id.flMenuBarTablet);
        scannerLayout = findViewById(R.id.flScannerTablet);
        contentContainer = findViewById(R.id.navigationBarAndContentContainerTablet);
        splashScreenContainer = findViewById(R.id.sgSplashScreenContainerTablet);
        pushOverlay = findViewById(R.id.sgPushOverlayContainerTablet);
		
        
        super.initLayout();
        
        /**************** handle push message *******************/
		// check if an intent comes with a message from the PushProvider.
		checkPushMessage();
		
		// check if an intent comes with a message from Deeplink.
		handleDeepLink();
		
		// register the activity to the manager
		getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));

        // A null savedInstanceState keeps the config dialog from reappearing after recreation.
        // Release builds skip it and update the version directly.
        if (isDebugMode()) {
        	
        	// debug mode: the api server can be configured.
        	if (ControllerProvider.getPreferences().getInt("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
        		// shows the dialog, which calls updateAppVersion when confirmed.
        		SGServerConfigDialog configDialog = new SGServerConfigDialog();
        		FragmentManager fm = getSupportFragmentManager();
        		configDialog.show(fm, "SGServerConfigDialog");
        	}
        	else {
        		
        		// Each value falls back to an empty string when nothing is stored.
        		String url = ControllerProvider.getPreferences().getString("sg_api_server_url", "");
        		String identifier = ControllerProvider.getPreferences().getString("sg_app_identifier", "");
        		
        		// set the url directly and trigger set data operations.
        		SGServerConfigDialog.setApiServerUrl(this, url);
        		SGServerConfigDialog.setAppIdentifier(identifier);
        		
        		updateAppVersion();
        	}

        }
        else {
        	updateAppVersion();
        }
      
	}
	
}
