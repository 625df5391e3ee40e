package com.galnolio.extension;

import android.util.Log;

/**
 * Events that the extension posts to the SDK (message 203); they are logged.
 */
public class ExtensionEvents {

	public static final String TAG = "ExtensionEvents";

	private static final ExtensionEvents instance = new ExtensionEvents();

	public static ExtensionEvents getInstance(){
		return instance;
	}

	public void handle( final Object event ){
		Log.i( TAG, String.valueOf( event ) );
	}
}
