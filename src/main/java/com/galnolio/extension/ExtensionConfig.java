package com.galnolio.extension;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's config file, a JSON object in the app's assets: localOnly (use only the extension
 * shipped with the app) and localAllowed (the app permits that mode). A missing or unreadable
 * file is a JSONException too.
 */
public class ExtensionConfig {

	public final boolean localOnly;

	public final boolean localAllowed;

	public ExtensionConfig( final Context ctx, final String configFile, final String packageName )
	throws JSONException
	{
		super();
		final JSONObject json = new JSONObject( read( ctx, configFile ) );
		localOnly = json.optBoolean( "localOnly", false );
		localAllowed = json.optBoolean( "localAllowed", false );
	}

	private static String read( final Context ctx, final String configFile ) throws JSONException {
		try {
			final InputStream in = ctx.getAssets().open( configFile );
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buf = new byte[1024];
			int n;
			while( ( n = in.read( buf ) ) > 0 ){
				out.write( buf, 0, n );
			}
			in.close();
			return out.toString( "UTF-8" );
		} catch ( Exception e ) {
			throw new JSONException( "config file " + configFile + " unreadable : " + e.getMessage() );
		}
	}
}
