package com.galnolio.extension;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Puts the time in front of a log line.
 */
public class LogText {

	public static String format( final String text ){
		return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.CHINA ).format( new Date() ) + " " + text;
	}
}
