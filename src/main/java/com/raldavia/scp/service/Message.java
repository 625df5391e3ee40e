/*
 * Untyped HashMap that serves as the base for Request parameters.
 */
package com.raldavia.scp.service;

import java.util.HashMap;
import java.util.Map;

public class Message extends HashMap implements Map{
	private static final long serialVersionUID = 8517604503196839884L;
}
