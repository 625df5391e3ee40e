/*
 * Starts the extension system once per process. init accepts only its first call, and only in the
 * main process. It then finds the calling package from the stack and builds the configuration.
 * Unless the configuration is local-only without permission, it reports the device id, sets the
 * dialog context and starts the loader on a background thread. The created object stays in the
 * static instance field, which ExtensionLoader reads for its context, configuration and file
 * lists.
 */
package com.galnolio.extension;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;

import com.bangcle.andJni.JniLib1597392656;
import com.bangcle.everisk.core.Type;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtensionEntry {

	@SuppressLint("StaticFieldLeak")
	public static ExtensionEntry instance;
	
	/**
	 * Counts every call, including rejected ones. A first call that throws still blocks all later
	 * calls, because the second call sees 2.
	 */
	public static int initCount;
	
	public final ExtensionConfig config;

	public final String basePackage;
	
	public final Context context;

	public ExtensionEntry( final Context ctx, final String configFile, final String packageName )
	throws JSONException
	{
		super();
		context = ctx;
		
		config = new ExtensionConfig( ctx, configFile, packageName );
		basePackage = packageName;
	}

	public static synchronized boolean init( final Context ctx, final String configFile ){

		String packageName = null;
		
		try {
			initCount ++;
			if( initCount != 1){
				Logger.e("-100" + "#" + initCount);
				return false;
			}
			final Context app = ctx.getApplicationContext();
			// Defaults to true, so a failed process lookup still lets init continue.
			boolean mainProcess = true;
			try {
				final int pid = android.os.Process.myPid();
				final ActivityManager am = (ActivityManager) app.getSystemService( Context.ACTIVITY_SERVICE );
				final List<ActivityManager.RunningAppProcessInfo> ls = am.getRunningAppProcesses();
				String processName = "";
				for( ActivityManager.RunningAppProcessInfo info : ls ){
					if( info.pid == pid ){
						processName = info.processName;
						break;
					}
				}
				// Secondary processes carry a ":" in their name, for example "com.example:remote".
				// A pid missing from the list leaves the name empty, which counts as the main
				// process.
				mainProcess = ! processName.contains( ":" );
			} catch ( Exception e ){
			}
			if( ! mainProcess ){
				Logger.e("-101");
				return false;
			}
			// the caller's package is taken from the first three parts of the class calling RiskStubAPI
			final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
			boolean stubCalled = false;
			int target = -1;
			for( int i=0; i<trace.length; i++ ){
				String cname = trace[i].getClassName();
				if( cname.startsWith( "com.bangcle.everisk.core.RiskStubAPI" ) ){
					stubCalled = true;
					target = i;
					break;
				}
			}
			if( stubCalled ){
				// If the RiskStubAPI frame is the last frame, packageName stays null.
				if( target + 1 < trace.length ){
					String cname = trace[target+1].getClassName();
					int c = 0;
					int i=0;
                    // Stops at the end of the name or right after the third dot, with i just past
                    // that dot.
                    for( ;
                      i < cname.length() && c<3; 
                      i++ ){
                        if( cname.charAt( i ) == '.' ){
                            c++;
                        }
                    }
					// For example, "com.example.app.MainActivity" gives "com.example.app". A name
					// with fewer than three dots, such as "com.example.App", is kept whole because
					// i reaches the length.
					packageName = cname.substring( 0, i == cname.length() ? i : i-1 );
				}
			}
			instance = new ExtensionEntry( app, configFile, packageName );		
			// Setup continues unless localOnly is set and localAllowed is not.
			if( ! instance.config.localOnly || instance.config.localAllowed ) {

				DeviceIdProvider.init( app );
				try {
					String udid = DeviceIdProvider.getUdid();
					JSONObject json = new JSONObject();
					json.put( "protol_type", "udid" );
					json.put(Type.UDID.toString(), udid);
					// A failure while reading or sending the device id is ignored, so the rest of
					// setup still runs.
					ReportClient.send(json);
				} catch ( Exception e ) {

				}

				DialogBridge.instance.setContext( app );

				// The loader check runs off the calling thread, and its boolean result is not used
				// here.
				new Thread( new Runnable() {
					@Override
					public void run(){
						ExtensionLoader.isEnabled();
					}
				} ).start();
			} else {
				Logger.e("-106");
				return false;
			}
			return true;
		} catch ( Exception e ) {
			// Any exception, such as a JSONException while building the configuration, is logged
			// and gives false. instance is set only if the constructor returned.
			Logger.e("-102" + "#" + e.getMessage());
		}
		return false;
	}	
		
	public List<String> getRequiredFiles(){
		return (List<String>) JniLib1597392656.cL( this, 72 );
	}

	public List<String> getOptionalFiles(){
		return (List<String>) JniLib1597392656.cL( this, 73 );
	}
	
	public String getConfigPath(){
		return (String) JniLib1597392656.cL( this, 71 );
	}

}
