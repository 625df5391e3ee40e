/*
 * Holds the settings of an extension source described by a named manifest: a base directory, a
 * base address, a source directory and the manifest name. The constructor only records these and
 * sets loaded to false, leaving manifest and resolvedPath unset. Loading, validation, reading and
 * the source name all go through the JniLib1597392656 helper.
 */
package com.galnolio.extension;

import com.bangcle.andJni.JniLib1597392656;

import java.util.List;

import org.json.JSONObject;

public class ManifestSource
		implements ExtensionSource
{
    public JSONObject manifest; 
	public final String packageName;
	public final String baseDir;
	public final String sourceDir;
	public final String sourceName;
	public String resolvedPath;
	public boolean loaded;
	public String errorMessage;
	
	public ManifestSource( 	   final String     basePath,
		                       final String	baseUrl,
		                       final String   sourceDir,
							   final String   manifest,
							   final List<String> unused )
	{
		super();
		baseDir = basePath;
		// packageName receives the baseUrl argument, and sourceName receives the manifest name.
		packageName = baseUrl;
		sourceName = manifest;
		this.sourceDir = sourceDir;
		loaded = false;
	}
	
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
	
	@Override
	public byte[] readBytes(String key) {
		return (byte[]) JniLib1597392656.cL( this, key, 62 );
	}
	
	public final String readString( final String key ){
		return (String) JniLib1597392656.cL( this, key, 63 );
	}

	@Override
	public boolean isValid() {
		return JniLib1597392656.cZ( this, 64 );
	}
	
	public final void load(){
		JniLib1597392656.cV( this, 66 );
	}

	@Override
	public String getSourceName() {
		return (String) JniLib1597392656.cL( this, 65 );
	}
}
