package com.telbero.android.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app.ControllerProvider;
import com.telbero.android.app10522.R;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.controller.lifecycle.LifecycleListener;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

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
		
		mainContentLayout = (FrameLayout) findViewById(R.id.flMainContentSmartphone);
		navigationBarLayout = (FrameLayout) findViewById(R.id.flNavigationBarSmartphone);
        menuBarLayout = (FrameLayout) findViewById(R.id.flMenuBarSmartphone);
        scannerLayout = (FrameLayout) findViewById(R.id.flScannerSmartphone);
        contentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerSmartphone);
        splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerSmartphone);
        pushOverlay = (SGInterjectionOverlay) findViewById(R.id.sgPushOverlayContainerSmartphone);
		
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
