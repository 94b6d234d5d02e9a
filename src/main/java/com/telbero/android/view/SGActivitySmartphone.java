package com.telbero.android.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.telbero.android.app.ControllerProvider;
import com.telbero.android.app10522.R;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.controller.lifecycle.LifecycleListener;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

/**
 * Phone-layout activity, started by SGStartupPage or a notification when the tablet rule does not
 * hold.
 */
public class SGActivitySmartphone extends SGActivityMain implements LifecycleListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view lookups below work only after setContentView. All layout fields are assigned
		// before initLayout is called.
		setContentView(R.layout.a_smartphone_main_layout);
		
		mainContentLayout = findViewById(R.id.flMainContentSmartphone);
		navigationBarLayout = findViewById(R.id.flNavigationBarSmartphone);
        menuBarLayout = findViewById(R.id.flMenuBarSmartphone);
        scannerLayout = findViewById(R.id.flScannerSmartphone);
        contentContainer = findViewById(R.id.navigationBarAndContentContainerSmartphone);
        splashScreenContainer = findViewById(R.id.sgSplashScreenContainerSmartphone);
        pushOverlay = findViewById(R.id.sgPushOverlayContainerSmartphone);
		
        super.initLayout();
        
        /**************** handle push message *******************/

	// check if an intent comes with a message from the PushProvider.
	checkPushMessage();

	// check if an intent comes with a message from Deeplink.
	handleDeepLink();
	
	// register the activity to the manager
	getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));
        
        // Release builds update the app version right away. In debug, the dialog defers that to
        // its confirmation, but only on first creation with the preference at 1 (its default).
        // Otherwise the stored server values are applied first.
        if (isDebugMode()) {
        	
        	// debug mode: the api server can be configured.
        	if (ControllerProvider.getPreferences().getInt("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
        		// shows the dialog, which calls updateAppVersion when confirmed.
        		SGServerConfigDialog configDialog = new SGServerConfigDialog();
        		FragmentManager fm = getSupportFragmentManager();
        		configDialog.show(fm, "SGServerConfigDialog");
        	}
        	else {
        		
        		// Both values are empty strings when nothing has been stored.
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
