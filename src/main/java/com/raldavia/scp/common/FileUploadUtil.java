/*
 * Talks to the server's attachment API over HttpURLConnection: uploads a local file as a raw POST
 * body, deletes attachments by ID, and downloads files to disk. Each transfer method builds its
 * URL from the shared static baseUrl, hands the work to ProcessScheduler, and reports to its
 * listener. Upload and delete read a JSON reply in which state 1 means success. Downloads stream
 * the body to a file named from the URL, the Content-Disposition header, or a fresh UUID.
 * getMIMEType separately maps a file's extension to a MIME type through a fixed table.
 */
package com.raldavia.scp.common;

import com.raldavia.scp.config.FileConfig;
import com.raldavia.scp.scheduler.ProcessScheduler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

/**
 * 附件上传、删除、下载。传输在后台线程进行，回调也在该线程。
 */
public class FileUploadUtil {

	/**
	 * 服务器地址，由LocalJsService.resetIp设置
	 */
	public static String baseUrl = "http://127.0.0.1:8090";

	/**
	 * 当前版本号
	 */
	public static int versionCode;

	/**
	 * Appended directly to baseUrl, so baseUrl is expected without a trailing slash; otherwise the
	 * URL gets a double slash.
	 */
	private static final String ATTACH_MODULE = "/scp/app/api/attach/";

	/**
	 * Used by both upload and delete; for deletes the third argument echoes the requested
	 * attachIds rather than an ID issued by the server.
	 */
	public interface UploadCompleteListener {
		void process(boolean isSuccess, String msg, String attachid);
	}

	/**
	 * path is the saved file's absolute path, or null on failure; url is the address that was
	 * actually requested.
	 */
	public interface DownloadCompleteListener {
		void process(boolean isSuccess, String path, String msg, String url);
	}

	/**
	 * 上传附件
	 *
	 * @param path        本地文件
	 * @param fileName    文件名
	 * @param objectId    业务ID
	 * @param jobTypeCode 业务类型
	 */
	public static void ghUploadFile(final UploadCompleteListener listener, final String path, final String fileName,
									final String objectId, final String jobTypeCode) {
		ProcessScheduler.newInstance().submit(new Runnable() {
			@Override
			public void run() {
				File file = new File(path);
				// A missing path or a directory is reported as a failure at once, with no network
				// call.
				if (!file.isFile()) {
					listener.process(false, "文件不存在", null);
					return;
				}
				boolean ok = false;
				String msg;
				String attachId = null;
				try {
					// The three values travel in the query string, each URL-encoded; a null
					// becomes an empty value through encode.
					String url = baseUrl + ATTACH_MODULE + "upload?objectId=" + encode(objectId)
							+ "&jobTypeCode=" + encode(jobTypeCode) + "&fileName=" + encode(fileName);
					HttpURLConnection conn = open(url, "POST");
					// setDoOutput has to come before getOutputStream, or HttpURLConnection refuses
					// to open a body stream; the file bytes are sent raw, not as multipart form
					// data.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/octet-stream");
					OutputStream out = conn.getOutputStream();
					FileInputStream in = new FileInputStream(file);
					copy(in, out);
					in.close();
					out.close();
					// readResult throws when the reply is not JSON, so that case ends in the catch
					// and reports the exception text.
					Map<String, Object> ret = readResult(conn);
					msg = String.valueOf(ret.get("msg"));
					// msg is kept whatever the state, so a failure still carries the server's
					// message; only state 1 reads data.attachId.
					if (isOk(ret)) {
						Map<String, Object> data = (Map<String, Object>) ret.get("data");
						attachId = String.valueOf(data.get("attachId"));
						ok = true;
					}
				} catch (Exception e) {
					msg = "上传失败:" + e.getMessage();
				}
				// The listener is called once per run, with ok false and a null ID on any failure.
				listener.process(ok, msg, attachId);
			}
		});
	}

	/**
	 * 删除附件
	 *
	 * @param attachIds 附件ID，多个用逗号分隔
	 */
	public static void ghDeleteFile(final UploadCompleteListener listener, final String objectId, final String attachIds) {
		ProcessScheduler.newInstance().submit(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				String msg;
				try {
					// The comma-separated list is encoded as one value, so the server receives it
					// as a single parameter.
					String url = baseUrl + ATTACH_MODULE + "delete?objectId=" + encode(objectId)
							+ "&attachIds=" + encode(attachIds);
					// No body is written: everything travels in the query string, and the
					// getResponseCode call inside readResult is what sends the request.
					HttpURLConnection conn = open(url, "POST");
					Map<String, Object> ret = readResult(conn);
					ok = isOk(ret);
					msg = String.valueOf(ret.get("msg"));
				} catch (Exception e) {
					msg = "删除失败:" + e.getMessage();
				}
				// Success depends on state 1 alone; the original attachIds string is passed back
				// in the ID slot.
				listener.process(ok, msg, attachIds);
			}
		});
	}

	/**
	 * 按附件ID下载到 AppPath/download/
	 */
	public static void downLoad(final String attachId, final DownloadCompleteListener listener) {
		// The URL is built on the caller's thread, so a change to baseUrl after this call does not
		// affect this download.
		final String url = baseUrl + ATTACH_MODULE + "download?attachId=" + encode(attachId);
		ProcessScheduler.newInstance().submit(new Runnable() {
			@Override
			public void run() {
				// A null name tells fetch to take the file name from the Content-Disposition
				// header.
				fetch(url, FileConfig.AppPath + "download/", null, listener);
			}
		});
	}

	/**
	 * 按地址下载到dir，文件名取地址的文件名
	 */
	public static void downLoad(final String url, final String dir, final DownloadCompleteListener listener) {
		// Paths starting with "/" are resolved against baseUrl; anything else is used as a full
		// address.
		final String fullUrl = url.startsWith("/") ? baseUrl + url : url;
		String name = fullUrl;
		// The query is cut off before the last path segment is taken as the name, e.g.
		// "/files/a%20b.pdf?t=1" gives the file name "a b.pdf".
		if (name.indexOf('?') >= 0) {
			name = name.substring(0, name.indexOf('?'));
		}
		final String fileName = decode(name.substring(name.lastIndexOf('/') + 1));
		ProcessScheduler.newInstance().submit(new Runnable() {
			@Override
			public void run() {
				fetch(fullUrl, dir, fileName, listener);
			}
		});
	}

	/**
	 * Performs one GET and either saves the body to dir or builds an error message, then calls the
	 * listener exactly once with the outcome.
	 */
	private static void fetch(String url, String dir, String fileName, DownloadCompleteListener listener) {
		boolean ok = false;
		String path = null;
		String msg;
		try {
			HttpURLConnection conn = open(url, "GET");
			// For a non-200 reply the JSON msg is preferred, then the bare status code; a body
			// that is not JSON makes readResult throw, so the exception text is reported instead.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Object error = readResult(conn).get("msg");
				msg = error == null ? "下载失败:" + conn.getResponseCode() : error.toString();
			} else {
				if (fileName == null) {
					String disposition = conn.getHeaderField("Content-Disposition");
					// The 7 characters skipped are the marker UTF-8'' itself, and the rest is
					// percent-decoded as the name; with no header or no marker, a random
					// 32-character UUID names the file.
					int i = disposition == null ? -1 : disposition.indexOf("UTF-8''");
					fileName = i < 0 ? UuidUtil.get32UUID() : decode(disposition.substring(i + 7));
				}
				File folder = new File(dir);
				// mkdirs creates any missing parent folders and its result is not checked; an
				// existing file with the same name is overwritten.
				folder.mkdirs();
				File file = new File(folder, fileName);
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				copy(in, out);
				out.close();
				in.close();
				ok = true;
				path = file.getAbsolutePath();
				msg = "下载成功";
			}
		} catch (Exception e) {
			msg = "下载失败:" + e.getMessage();
		}
		listener.process(ok, path, msg, url);
	}

	/**
	 * Connect timeout 10 s, read timeout 60 s; openConnection does not connect, so the request
	 * goes out on the first call that needs the response.
	 */
	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(60000);
		conn.setRequestMethod(method);
		return conn;
	}

	/**
	 * Reads the whole reply as UTF-8, using the error stream for status 400 and above, and throws
	 * IOException when it does not parse into a map; an empty body also throws, because Gson
	 * returns null for it.
	 */
	private static Map<String, Object> readResult(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (in != null) {
			copy(in, baos);
			in.close();
		}
		Map<String, Object> ret = null;
		try {
			ret = JsonUtil.fromJson(baos.toString("UTF-8"), Map.class);
		} catch (Exception e) {
			// 非json应答
		}
		if (ret == null) {
			throw new IOException("服务器返回错误:" + conn.getResponseCode());
		}
		return ret;
	}

	/**
	 * Gson parses JSON numbers in a Map as Double, so the value is compared through intValue()
	 * rather than equals, and a missing or non-numeric state counts as failure.
	 */
	private static boolean isOk(Map<String, Object> ret) {
		Object state = ret.get("state");
		return state instanceof Number && ((Number) state).intValue() == 1;
	}

	/**
	 * Copies in 8 KB chunks until end of stream; neither stream is closed here, so callers close
	 * them.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	/**
	 * Null becomes an empty string; UTF-8 is always supported in Java, so the fallback branch
	 * returns the raw text only in theory.
	 */
	private static String encode(String s) {
		try {
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (IOException e) {
			return s;
		}
	}

	/**
	 * Returns the input unchanged when it is not valid percent-encoding, e.g. a stray "%" that
	 * URLDecoder rejects.
	 */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * 根据扩展名取MIME类型
	 */
	public static String getMIMEType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return "*/*";
		}
		String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
		for (String[] pair : MIME_MAP) {
			if (pair[0].equals(ext)) {
				return pair[1];
			}
		}
		return "*/*";
	}

	/**
	 * Lower-case extension to MIME type, searched linearly; each extension appears once, so the
	 * order of rows does not change any result.
	 */
	private static final String[][] MIME_MAP = {
			{"apk", "application/vnd.android.package-archive"},
			{"bmp", "image/bmp"},
			{"doc", "application/msword"},
			{"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
			{"gif", "image/gif"},
			{"htm", "text/html"},
			{"html", "text/html"},
			{"jpeg", "image/jpeg"},
			{"jpg", "image/jpeg"},
			{"mp3", "audio/x-mpeg"},
			{"mp4", "video/mp4"},
			{"pdf", "application/pdf"},
			{"png", "image/png"},
			{"ppt", "application/vnd.ms-powerpoint"},
			{"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
			{"rar", "application/x-rar-compressed"},
			{"txt", "text/plain"},
			{"xls", "application/vnd.ms-excel"},
			{"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
			{"xml", "text/xml"},
			{"zip", "application/zip"}
	};
}
