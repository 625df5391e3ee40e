package com.galnolio.extension;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A stable id for the device: made once and kept in the SDK's preferences.
 */
public class DeviceIdProvider {

	public static final String KEY = "udid";

	public static String udid;

	public static void init( final Context ctx ){
		final SharedPreferences sp = ctx.getSharedPreferences( Prefs.NAME, Context.MODE_PRIVATE );
		udid = sp.getString( KEY, null );
		if( null == udid ){
			udid = UUID.randomUUID().toString().replace( "-", "" );
			sp.edit().putString( KEY, udid ).commit();
		}
	}

	public static String getUdid(){
		return udid;
	}
}
