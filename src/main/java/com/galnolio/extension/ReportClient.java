package com.galnolio.extension;

import android.util.Log;

import org.json.JSONObject;

/**
 * Sends the SDK's reports. There is no report server here: they go to the log.
 */
public class ReportClient {

	public static final String TAG = "ExtensionReport";

	public static void send( final JSONObject json ){
		Log.i( TAG, json.toString() );
	}
}
