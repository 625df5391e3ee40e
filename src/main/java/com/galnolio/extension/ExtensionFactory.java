/*
 * Builds the three kinds of Extension: one from bundled assets, one from a sandbox directory, and
 * one from a remote address. Each receives an agent version, the list of loadable file names and a
 * base directory, and the construction itself happens in the JniLib1597392656 helper, whose result
 * is cast to Extension.
 */
package com.galnolio.extension;

import android.content.res.AssetManager;

import com.bangcle.andJni.JniLib1597392656;

import java.util.List;

public class ExtensionFactory
{
	public ExtensionFactory(){
		super();
	}

	public Extension createAssetsExtension(final String    agentVersion,
										   final List<String> loadList,
										   final String       baseDir,
										   final String       cachedDir,
								    	   final AssetManager     assets,
								    	   final String         sourceDir) {
		return (Extension) JniLib1597392656.cL( this, agentVersion, loadList, baseDir, cachedDir, assets, sourceDir, 53 );
	}

	/**
	 * ExtensionLoader passes the CPU ABI as agentVersion, "rdesc" as cachedDir, an optional file
	 * name as baseUrl, the config path as configName and "configure" as pubKeyName.
	 */
	public Extension createSandboxExtension(final String    agentVersion,
										    final List<String> loadList,
										    final String       baseDir,
										    final String       cachedDir,
										    final String         baseUrl,
										    final String     configName,
										    final String      pubKeyName) {
		return (Extension) JniLib1597392656.cL( this, agentVersion, loadList, baseDir, cachedDir, baseUrl, configName, pubKeyName, 55 );
	}

	public Extension createRemoteExtension( final String     agentVersion,
										    final List<String> loadList,
										    final String       baseDir,
										    final String      sandBox,
										    final String        baseUrl,
										    final String      pubKeyName) {
		return (Extension) JniLib1597392656.cL( this, agentVersion, loadList, baseDir, sandBox, baseUrl, pubKeyName, 54 );
	}
}
