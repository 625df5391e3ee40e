/*
 * Random hex identifiers; FileUploadUtil names a download with one when the reply gives no file
 * name.
 */
package com.raldavia.scp.common;

import java.util.UUID;

public class UuidUtil {

	/**
	 * 32位uuid(去掉横线)
	 */
	public static String get32UUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
