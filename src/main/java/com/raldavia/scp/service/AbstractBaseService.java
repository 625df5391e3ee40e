/*
 * Posts a Request as UTF-8 JSON to a URL built from the shared base address, the subclass's module
 * path and a name, and parses the reply into a Response. sendRequest never throws. An exception,
 * or a reply that does not parse or lacks state, comes back as a Response with state 0, a message
 * and empty data.
 */
package com.raldavia.scp.service;

import com.raldavia.scp.common.FileUploadUtil;
import com.raldavia.scp.common.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 服务基类：以json方式POST请求到服务器
 */
public abstract class AbstractBaseService implements BaseService {

	/**
	 * 模块路径
	 */
	protected abstract String getModule();

	@Override
	public String getBaseUrl() {
		// The static field is read on each call, so a base address changed at runtime applies to
		// the next request.
		return FileUploadUtil.baseUrl;
	}

	protected String concatUrl(String name) {
		// Plain concatenation adds no slashes: base B/, module m/ and name save give B/m/save.
		return getBaseUrl() + getModule() + name;
	}

	/**
	 * 发送请求，失败时返回state为0的Response
	 */
	protected Response sendRequest(String url, Request request) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(JsonUtil.toJson(request).getBytes("UTF-8"));
			out.close();
			// For status 400 and above the body sits on the error stream, and getInputStream would
			// throw, so reading the error stream lets a JSON error reply still be parsed.
			// getErrorStream may return null, which the loop and close below allow for.
			InputStream in = conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while (in != null && (len = in.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			if (in != null) {
				in.close();
			}
			Response response = JsonUtil.fromJson(baos.toString("UTF-8"), Response.class);
			// A body that parses but has no state is handled like a parse failure and reported
			// with the HTTP status code.
			if (response == null || response.get("state") == null) {
				return failure("服务器返回错误:" + conn.getResponseCode());
			}
			return response;
		} catch (Exception e) {
			return failure("网络请求失败:" + e.getMessage());
		} finally {
			if (conn != null) {
				// Runs on success and on failure alike, releasing the connection in both cases.
				conn.disconnect();
			}
		}
	}

	private Response failure(String msg) {
		Response response = new Response();
		response.put("state", 0);
		response.put("msg", msg);
		response.put("data", "");
		return response;
	}
}
