/*
 * Chooses which copy of the dex and native library extension to use and copies that copy into the
 * sandbox. The candidates are the sandbox copy, the bundled assets copy and, when the
 * configuration is not local-only, a downloaded copy. ExtensionEntry.instance must already exist,
 * because the constructor and loadExtension read its context, configuration and file lists.
 * loadExtension returns true once some copy passes its checks; otherwise it returns false, logging
 * the collected messages on most failure paths.
 */
package com.galnolio.extension;

import android.os.Build;

import com.bangcle.andJni.JniLib1597392656;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * manage dynamic loadable files
 */
public class ExtensionLoader {

	public static ExtensionLoader instance = null;

	public final ExtensionFactory factory;

	public final List<String> loadableNames;

	public final File extensionDir;

	public final String cpuAbi;

	public ExtensionLoader(){
		super();
		// For a files dir of /data/user/0/com.example/files, this gives
		// /data/user/0/com.example/.RiskStub.
		extensionDir = new File( String.format( "%s/%s", ExtensionEntry.instance.context.getFilesDir().getParent(), ".RiskStub" ) );
		if( ! extensionDir.isDirectory() ){
			if( ! extensionDir.mkdirs() ){
				final String error = "extension dir create failed " + extensionDir.getAbsolutePath();
			}
		}
		// Exactly two names, one of them ending in .dex; RemoteExtension's constructor throws for
		// any other count.
		loadableNames = Arrays.asList( "RiskStub.dex", "libRiskStub.so" );
		// Passed to the factory as the agent version of each downloaded candidate.
		cpuAbi = Build.CPU_ABI;
		factory = new ExtensionFactory();
	}
	
	
	public synchronized static boolean isEnabled(){
		return JniLib1597392656.cZ( 58 );
	}

	/**
	 *  获取assets中的动态模块
	 * @return 动态模块
	 */
	public final Extension getAssetsExtension(){
		return (Extension) JniLib1597392656.cL( this, 56 );
	}
	
	/**
	 * 获取沙盒目录中的动态模块
	 * @return 沙盒目录中的动态模块
	 */
	public final Extension getSandboxExtension(){
		return (Extension) JniLib1597392656.cL( this, 57 );
	}

	/**
	 * 加载动态模块
	 * @return true, 加载成功 false,加载失败
	 */
	public final boolean loadExtension(){
		if( ! ExtensionEntry.instance.config.localOnly ) {
			RemoteExtension task = null;
			Extension temp = null;
			Extension sandbox = getSandboxExtension();
			Extension assets = getAssetsExtension();
			// temp is the baseline a downloaded copy must beat: the sandbox copy if it is current
			// and verified, otherwise the assets copy.
			if( ( (RemoteExtension)sandbox ).isUpToDate() 
				&& ( (RemoteExtension)sandbox ).isVerified() ){
				temp = sandbox;
			} else {
				temp = assets;
			}
			// Tries each optional file name as a download source in order and keeps the first one
			// that verifies. Rejected candidates are released, so task is null if none verify.
			for( String name : ExtensionEntry.instance.getOptionalFiles() ){
				task = (RemoteExtension)factory.createSandboxExtension(
						cpuAbi,
						loadableNames,
						String.format( "%s/%s", extensionDir.getAbsolutePath(), ".r" ),
						"rdesc", 
						name,
						ExtensionEntry.instance.getConfigPath(),
						"configure" );
				// Called ahead of isVerified; only isVerified decides whether the candidate is
				// kept.
				task.isUpToDate();
				if( task.isVerified() ){
					break;
				} else {
					final String error = task.errorMessage;
					task.release();
					task = null;
				}
			}
			final boolean tempValid = ( (RemoteExtension)temp ).isUpToDate()
				&& ( (RemoteExtension)temp ).isVerified();
			// 10010 : the remote extension is newer
			if( null != task && ( ! tempValid || task.compareVersion( temp ) == 10010 ) ){
				if( task.hasSoFile() && task.isInstalled() ) {
					if( ! task.writeTo( sandbox ) ){
						final String error = "write remote extension to sandbox error. " + task.errorMessage;
					}
					// Returns true once the downloaded copy is installed, whatever writeTo
					// reported.
					return true;
				}
				final String error = "remote extension error " + task.errorMessage;
			}
			// Otherwise an installed sandbox copy is used, and the other candidates are released.
			if( ( (RemoteExtension)sandbox ).hasDexFile() 
				&& ( (RemoteExtension)sandbox ).hasSoFile()
				&& ( (RemoteExtension)sandbox ).isInstalled() ){
				if( null != task ) {
					task.release();
				}
				( (RemoteExtension)assets ).release();
				return true;
			} else if( ( (RemoteExtension)assets ).hasDexFile() 
					  && ( (RemoteExtension)assets ).isUpToDate()
					  && ( (RemoteExtension)assets ).isVerified()
					  && ( (RemoteExtension)assets ).hasSoFile()
					  && ( (RemoteExtension)assets ).isInstalled() ){
					  // The assets copy is used only after all five checks pass, and it is then
					  // written into the sandbox.
					  if( ! ( (RemoteExtension)assets ).writeTo( sandbox ) ){
					      final String error = "write assets extension to sandbox error. " + ((RemoteExtension)assets).errorMessage;
					  }
					  if( null != task ) {
					      task.release();
					  }
					  return true;
			} else {
				// A null task means no optional source verified.
				final String error = String.format( "extension load failed. sandbox : <%s>, assets : <%s>, remote : <%s>",
												     ( (RemoteExtension)sandbox ).errorMessage,
												     ( (RemoteExtension)assets ).errorMessage,
													 null == task ? "download configure error" : task.errorMessage );
				// A logging failure is ignored, so the method still returns false.
				try {
					Logger.e( LogText.format( error ) );
				} catch ( Exception e ) {
				}
				return false;
		    }
		} else {
			// Local-only path: only the sandbox and assets copies are compared.
			Extension sandbox = getSandboxExtension();
			Extension assets = getAssetsExtension();
			// The sandbox copy is kept when both copies are current and verified, the assets copy
			// is not newer, and the sandbox library is installed. For example, assets (3, 2)
			// against sandbox (3, 2) gives 10012, so the sandbox copy stays.
			try {
				// 10010 : the assets extension is newer than the sandbox one
				if( ( (RemoteExtension)sandbox ).isUpToDate()
					&& ( (RemoteExtension)sandbox ).isVerified()
					&& ( (RemoteExtension)assets ).isUpToDate()
					&& ( (RemoteExtension)assets ).isVerified()
					&& ( (RemoteExtension)assets ).compareVersion( sandbox ) != 10010
					&& ( (RemoteExtension)sandbox ).hasSoFile() 
					&& ( (RemoteExtension)sandbox ).isInstalled() ){
					( (RemoteExtension)assets ).release();
				} else {
					final RemoteExtension asset = (RemoteExtension)assets;
					
					if( asset.hasDexFile() 
						&& asset.isUpToDate()
						&& asset.isVerified()
						&& asset.hasSoFile()
						&& asset.isInstalled() ){
						// writeTo's result is not checked; the method returns true either way.
						asset.writeTo( sandbox );
					} else if( ((RemoteExtension)sandbox).hasDexFile()
							  && ((RemoteExtension)sandbox).hasSoFile()
							  && ((RemoteExtension)sandbox).isInstalled() ){
						// An installed sandbox copy is still used when the assets copy fails any
						// check.
						asset.release();
					} else {
						final String error = String.format( "extension load failed : sandbox error <%s>, assets error <%s>", ((RemoteExtension)sandbox).errorMessage, asset.errorMessage ); 
						Logger.e( LogText.format( error ) );
						return false;
					}
				}
				return true;
			} catch ( Exception e ) {
			}
		}
		// Also reached when an exception in the local-only checks is caught, which returns false
		// without logging.
		return false;
	}
}
