/*
 * Holds an app Context for dialogs. ExtensionEntry.init sets the context through the static
 * instance field, and MessageHub's dialog messages call showDialog on whatever getInstance
 * returns.
 */
package com.galnolio.extension;

import android.content.Context;

import com.bangcle.andJni.JniLib1597392656;

public class DialogBridge {

	/**
	 * Created eagerly when the class loads, so the field is never null when init reads it.
	 */
	public static DialogBridge instance = new DialogBridge();

	public Context context = null;

	public DialogBridge() {
		super();
		context = null;
	}

	public static final DialogBridge getInstance() {
		return (DialogBridge) JniLib1597392656.cL(35);
	}

	public void setContext(Context ctx) {
		JniLib1597392656.cV(this, ctx, 33);
	}

	public boolean showDialog(String title, String message, String action) {
		return JniLib1597392656.cZ(this, title, message, action, 34);
	}
}
