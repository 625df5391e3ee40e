/*
 * StringUtil.StrList splits on commas and keeps empty leading, middle and trailing fields, which
 * String.split would drop at the end.
 */
package com.raldavia.scp.common;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void strListKeepsEmptyFields() {
		assertArrayEquals(new String[] {"a", "b", "c"}, StringUtil.StrList("a,b,c"));
		assertArrayEquals(new String[] {"", "a", "", "b", ""}, StringUtil.StrList(",a,,b,"));
	}
}
