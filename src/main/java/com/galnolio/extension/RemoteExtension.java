/*
 * Models one copy of the extension, a dex file and a native library under baseDir, together with
 * the ExtensionSource it comes from and a sandbox directory it can be written to. The two files
 * and the sandbox are each wrapped in a CachedCheck, whose result is computed on first use and
 * then reused. compareVersion orders two copies by both files' versions in Java, while
 * installation, verification, copying and release go through the JniLib1597392656 helper.
 * ExtensionLoader combines these calls to pick a copy.
 */
package com.galnolio.extension;

import com.bangcle.andJni.JniLib1597392656;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class RemoteExtension 
implements Extension
{
	public interface NamedSource {
		public boolean isReady();
		public String getName();
	}

	public static class FixedSource
	implements NamedSource
	{
		/**
		 * Starts null, so getName returns null until something assigns value.
		 */
		public String value;
		public final RemoteExtension owner;

		public FixedSource( final RemoteExtension re ){
			super();
			owner = re;
			value = null;
		}
		
		@Override
		public boolean isReady() {
			return JniLib1597392656.cZ( this, 38 );
		}

		@Override
		public String getName() {
			return value;
		}
		
	}
	
	public static class NativeSource
	implements NamedSource
	{
		public final RemoteExtension owner;
		
		public NativeSource( final RemoteExtension re ){
			super();
			owner = re;
		}
		
		@Override
		public boolean isReady() {
			return JniLib1597392656.cZ( this, 37 );
		}

		@Override
		public String getName() {
			return (String) JniLib1597392656.cL( this, 36 );
		}
		
	}
	
	public abstract static class CachedCheck {
		
		/**
		 * Set only after doCheck returns, so a check that throws is tried again on the next call.
		 */
		public boolean checked;
		public boolean result;
		
		public CachedCheck(){
			super();
			checked = false;
			result = false;
		}
		
		public boolean isValid(){
			if( ! checked ){
				result = doCheck();
				checked = true;
			}
			return result;
		}
		
		public abstract boolean doCheck();
		
	}
	
	public class LoadableFile
	extends CachedCheck
	{
		
		public final String filePath;
		public final String optPath;
		public String originPath;
		public String status;
		
		/**
		 * Only names ending in .so or .dex are accepted; anything else throws. With baseDir /d,
		 * the path is /d/<name>, and both files share the optPath /d/.opt.
		 */
		public LoadableFile( final String originName, final String name )
		{
			super();
			if( name.endsWith( ".so" ) || name.endsWith( ".dex" ) ) {
				filePath = String.format( "%s/%s", baseDir, name );
				optPath = String.format( "%s/%s", baseDir, ".opt" );
				originPath = originName;
			} else {
				throw new RuntimeException( "loadable name invalid : " + name );
			}
		}
		
		@Override
		public boolean doCheck(){
			return JniLib1597392656.cZ( this, 40 );
		}
		
		public boolean matchesVersion( final LoadableFile other ){
			return JniLib1597392656.cZ( this, other, 41 );
		}
		
		public final boolean isLoadable(){
			return JniLib1597392656.cZ( this, 42 );
		}
		
		/**
		 * compareVersion treats -1 from this method as an unknown version.
		 */
		public int getVersion(){
			return JniLib1597392656.cI( this, 43 );
		}
		
	}
	
	public class SandboxExtension
	extends CachedCheck
	{
		
		public final String dirPath;
		public String configPath;
		public String status;
		public JSONObject config;
		
		public SandboxExtension( final String path )
		{
			super();
			dirPath = path;
			configPath = null;
			config = null;
		}
		
		@Override
		public boolean doCheck(){
			return JniLib1597392656.cZ( this, 39 );
		}
	}
	
	public ExtensionSource source;
	public String errorMessage;
	public final String baseDir;
	public final String label;
	public final String remoteName;
	public final LoadableFile dexLoadable;
	public final LoadableFile soLoadable;
	public final SandboxExtension sandbox;
	public int state;
	public boolean verifyOnLoad;

	public RemoteExtension(final ExtensionSource   source, 
						   final String      downloadPath,
							final String         baseDir,
							final String     sandboxPath,
							final List<String> loadNames,
							final boolean        verify,
							final String           label )
	{
		super();
		this.source = source;
		// Assigned before the LoadableFile objects below are built, because their constructor
		// reads baseDir from this object.
		this.baseDir = baseDir;
		this.label = label;
		this.remoteName = downloadPath;
		// The name ending in .dex becomes dexLoadable and the other becomes soLoadable. For
		// example, ["libRiskStub.so", "RiskStub.dex"] gives first = 1 and second = 0. If neither
		// name ends in .dex, index 1 is taken as the dex.
		if( loadNames.size() == 2 ){
			final int first = loadNames.get( 0 ).endsWith( ".dex" ) ? 0 : 1;
			final int second = first == 1 ? 0 : 1;
			dexLoadable = new LoadableFile( loadNames.get( first ), loadNames.get( first ) );
			soLoadable = new LoadableFile( loadNames.get( second ), loadNames.get( second ));
		} else {
			throw new RuntimeException( "invalid number of loadable files" );
		}
		sandbox = new SandboxExtension( sandboxPath );
		state = 0;
		verifyOnLoad = verify;
		errorMessage = null;
	}

	/**
	 * @return 10010 : this extension is newer
	 * 		   10011 : the other extension is newer
	 * 		   10012 : same version
	 * 		   10013 : versions can't be compared
	 */
	@Override
	public int compareVersion( final Extension other){
		// Starts at 10013, so a failed prepare or an argument that is not a RemoteExtension
		// reports incomparable.
		int ret = 10013;
		if( prepare( "compare", 2 ) ){
			if( other instanceof RemoteExtension ){
				RemoteExtension re = (RemoteExtension)other;
				final int ownDexVer = dexLoadable.getVersion();
				final int ownSoVer = soLoadable.getVersion();
				final int otherDexVer = re.dexLoadable.getVersion();
				final int otherSoVer = re.soLoadable.getVersion();
				final String comparing = String.format( Locale.CHINA,
						"Extension version comparing<%s>(so : %d, java : %d), <%s>(so : %d, java : %d)",
						label, ownSoVer, ownDexVer, re.label, otherSoVer, otherDexVer );
				if( ownDexVer == -1 || ownSoVer == -1 || otherDexVer == -1 || otherSoVer == -1 ){
					ret = 10013;			
				} else if( ownDexVer == otherDexVer && ownSoVer == otherSoVer ){
					ret = 10012;
				} else if( ownDexVer >= otherDexVer && ownSoVer >= otherSoVer ) {
					ret = 10010;
				} else if( ownDexVer <= otherDexVer && ownSoVer <= otherSoVer ) {
					ret = 10011;
				}
			}
		}
		return ret;
	}
	
	@Override
	public boolean isInstalled() {
		return JniLib1597392656.cZ( this, 49 );
	}

	@Override
	public boolean hasSoFile() {
		return JniLib1597392656.cZ( this, 51 );
	}
	
	@Override
	public boolean hasDexFile() {
		return JniLib1597392656.cZ( this, 50 );
	}
	
	@Override
	public boolean isVerified() {
		return JniLib1597392656.cZ( this, 47 );
	}

	@Override
	public boolean isUpToDate() {
		return JniLib1597392656.cZ( this, 52 );
	}
	
	@Override
	public boolean writeTo(final Extension other){
		return JniLib1597392656.cZ( this, other, 48 );
	}
	
	@Override
	public void release(){
		JniLib1597392656.cV( this, 44 );
	}
	

	public final boolean copyFrom( final NamedSource from, final String subdir, final int oper)
	{
		return JniLib1597392656.cZ( this, from, subdir, oper, 45 );
	}

	public final boolean prepare( final String task, final int oper ){
		return JniLib1597392656.cZ( this, task, oper, 46 );
	}
	
}
