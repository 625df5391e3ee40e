/*
 * Re-encodes an image file as JPEG, lowering the quality in steps of 10 until the bytes fit the
 * size limit, then writes the result to dest.
 */
package com.raldavia.scp.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class PictureCompressUtil {

	/**
	 * 按质量压缩，直到不大于maxKb，写入dest
	 *
	 * @param src     原图路径
	 * @param dest    输出路径
	 * @param maxKb   最大KB
	 * @param recycle 压缩后是否回收bitmap
	 */
	public static void compressByQuality(String src, String dest, int maxKb, boolean recycle) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(src);
		if (bitmap == null) {
			throw new IOException("无法读取图片:" + src);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Sizes are compared in whole KB, rounded down, and quality stops at 10, so the output can
		// still exceed maxKb; quality 100, then 90 down to 10 means at most ten encodes.
		while (baos.size() / 1024 > maxKb && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		FileOutputStream fos = new FileOutputStream(dest);
		try {
			baos.writeTo(fos);
		} finally {
			fos.close();
		}
		if (recycle) {
			bitmap.recycle();
		}
	}
}
