package com.galnolio.extension;

/**
 * A loadable extension (dex and so file) from the assets, the sandbox or a download.
 */
public interface Extension {

	int compareVersion( final Extension other );

	boolean isInstalled();

	boolean hasSoFile();

	boolean hasDexFile();

	boolean isVerified();

	boolean isUpToDate();

	boolean writeTo( final Extension other );

	void release();
}
