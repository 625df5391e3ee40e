/*
 * Reads an extension's dex and native library files from the app's bundled assets and checks that
 * every one of them can be opened. The dex is opened by its plain name, entries ending in ".so"
 * are opened inside the soDir folder, and other entries are opened at the asset root. Reading
 * bytes and the source name go through the JniLib1597392656 helper.
 */
package com.galnolio.extension;

import android.content.res.AssetManager;

import com.bangcle.andJni.JniLib1597392656;

import java.io.InputStream;
import java.util.List;

public class AssetsSource
		implements ExtensionSource
{
	public final AssetManager assets;
	public final String soDir;
	public final String dexName;
	public final List<String> entries;
	public String errorMessage;
	
	public AssetsSource( final AssetManager am, final String dex, final String so, final List<String> en ){
		super();
		assets = am;
		soDir = so;
		dexName = dex;
		entries = en;
	}
	
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
	
	@Override
	public byte[] readBytes(String key) {
		return (byte[]) JniLib1597392656.cL( this, key, 59 );
	}
	
	public final byte[] readEntry( String key ){
		return (byte[]) JniLib1597392656.cL( this, key, 60 );
	}
	
	

	@Override
	public boolean isValid() {
		// The first file that fails to open stores the exception text in errorMessage and returns
		// false. The finally block closes the last opened stream once more, and a failure there
		// only replaces the message.
		InputStream fp = null;
		try {
			fp = assets.open( dexName );
			fp.close();
			for( String file : entries ){
				if( file.endsWith( ".so" ) ){
					// For example, soDir "lib/armeabi" and the entry "libRiskStub.so" open
					// "lib/armeabi/libRiskStub.so".
					file = String.format( "%s/%s", soDir, file );
				}
				fp = assets.open( file );
				fp.close();
			}
		} catch ( Exception e ) {
			errorMessage = String.format( "assets extension is invalid : %s", e.getLocalizedMessage() );
			return false;
		} finally {
			try {
				if( null != fp ) {
					fp.close();
				}
			} catch ( Exception e ) {
				errorMessage = String.format( "assets extension is invalid : %s", e.getLocalizedMessage() );
			}
		}
		return true;
	}

	@Override
	public String getSourceName() {		
		return (String) JniLib1597392656.cL( this, 61 );
	}

}
