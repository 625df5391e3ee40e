/*
 * Describes an extension stored as files under a directory, tied to a preference key whose stored
 * string serves as the source name. isValid requires the directory, the preference and each listed
 * file to exist. It stops at the first one that is missing and records it in errorMessage. Reading
 * bytes goes through the JniLib1597392656 helper.
 */
package com.galnolio.extension;

import com.bangcle.andJni.JniLib1597392656;

import java.io.File;
import java.util.List;

public class FileSource implements ExtensionSource {

	public final File rootDir;
	
	public final String prefKey;
	
	public String errorMessage;

	public final List<String> fileNames;
	
	public FileSource( final String       path,
					   final String urlPrefKey, 
					   final List<String> names)
	{
		super();
		rootDir = new File( path );
		prefKey = urlPrefKey;
		fileNames = names;
	}
	
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
	
	@Override
	public byte[] readBytes(String key) {
		return (byte[]) JniLib1597392656.cL( this, key, 67 );
	}
	
	@Override
	public boolean isValid(){
		if( ! rootDir.exists() ){
			errorMessage = rootDir.getAbsolutePath() + " not exists";
			return false;
		} else if( null == Prefs.getString( prefKey, false ) ){
			errorMessage = prefKey + " not found at share preference";
			return false;
		} else {
			for( String name : fileNames ){
				// For example, root /x/.r and name RiskStub.dex give /x/.r/RiskStub.dex.
				String path = String.format( "%s/%s", rootDir.getAbsolutePath(), name );
				if( new File( path ).exists() ){
					continue;
				} else {
					errorMessage = path + " not exists";
					return false;
				}
			}
		}
		// An empty name list passes once the directory and the preference both exist.
		return true;
	}

	@Override
	public String getSourceName() {
		return Prefs.getString( prefKey, false );
	}
}
