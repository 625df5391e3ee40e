package com.galnolio.extension;

/**
 * Where an extension's files are read from.
 */
public interface ExtensionSource {

	String getErrorMessage();

	byte[] readBytes( String key );

	boolean isValid();

	String getSourceName();
}
