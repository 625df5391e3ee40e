/*
 * Keeps a running message count in memory and mirrors it to private shared preferences so it
 * survives restarts. A lazily created shared instance loads the stored value once. update
 * increments the count, saves it and notifies the single registered listener. clear resets the
 * count to zero without notifying anyone.
 */
package com.raldavia.scp.db;

import android.content.Context;
import android.content.SharedPreferences;

public class MsgCountDb {

	private static MsgCountDb instance = null;
	private SharedPreferences sharedPreferences;
	private String key = "msgCount";
	private int msgCount = 0;
	private MsgCountChangeListener listener;

	private MsgCountDb(Context context) {
		sharedPreferences = context.getSharedPreferences("MsgCountDb",
				Context.MODE_PRIVATE);
		// Falls back to the in-memory default of zero when no count has been stored yet.
		msgCount = sharedPreferences.getInt(this.key, msgCount);
	}

	public static MsgCountDb getInstance(Context context) {
		if (instance == null) {
			instance = new MsgCountDb(context);
		}
		return instance;
	}

	public synchronized void update() {
		msgCount++;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(this.key, msgCount);
		editor.commit();
		editor.apply();
		if(listener!=null)
			listener.change(msgCount);
	}
	public int getMsgCount(){
		return msgCount;
	}
	public void registerChangeListener(MsgCountChangeListener listener){
		this.listener=listener;
	}
	
	public synchronized void clear(){
		msgCount=0;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(this.key, msgCount);
		editor.commit();
		editor.apply();
	}

}
