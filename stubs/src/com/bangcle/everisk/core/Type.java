package com.bangcle.everisk.core;

/**
 * Stand-in for the risk SDK's report field names: only the one this project uses.
 */
public enum Type {
	UDID
}
