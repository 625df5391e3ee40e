/*
 * Extracts each entry of a zip file under a target directory, recreating its folders and copying
 * each file through one reused 8 KB buffer. The archive stream is closed even when extraction
 * fails, and exceptions reach the caller.
 */
package com.raldavia.scp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压
 */
public class ZipUtils {

	/**
	 * 解压zip到目录
	 *
	 * @param zipFileString 压缩包路径
	 * @param outPathString 目标目录
	 */
	public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
		try {
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = inZip.getNextEntry()) != null) {
				File file = new File(outPathString, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// A file entry can come before its directory entry, or have none, so the parent
				// folders are created for every file.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					int len;
					// On a ZipInputStream, read returns -1 at the end of the current entry, so
					// this loop copies exactly one file.
					while ((len = inZip.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			inZip.close();
		}
	}
}
