package com.galnolio.extension;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's shared preferences, on the context that ExtensionEntry.init keeps.
 */
public class Prefs {

	public static final String NAME = "extension";

	public static SharedPreferences get(){
		return ExtensionEntry.instance.context.getSharedPreferences( NAME, Context.MODE_PRIVATE );
	}

	/**
	 * An absent key gives "" when emptyIfAbsent is set, else null.
	 */
	public static String getString( final String key, final boolean emptyIfAbsent ){
		return get().getString( key, emptyIfAbsent ? "" : null );
	}
}
