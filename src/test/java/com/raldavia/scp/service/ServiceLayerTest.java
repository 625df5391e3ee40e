/*
 * Points the services at a local BackendServer through the static FileUploadUtil.baseUrl and
 * checks the shared request and response flow. LogService.upload posts to the applogs path and
 * gets state 1, and concatUrl builds each service's path on the current base URL. A failed
 * connection or a refused request comes back as state 0 with a non-empty msg instead of an
 * exception.
 */
package com.raldavia.scp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldavia.scp.common.FileUploadUtil;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stub.backend.BackendServer;

public class ServiceLayerTest {

	private BackendServer server;
	private String oldBaseUrl;

	@Before
	public void setUp() throws Exception {
		oldBaseUrl = FileUploadUtil.baseUrl;
		server = BackendServer.start(0);
		FileUploadUtil.baseUrl = server.baseUrl();
	}

	@After
	public void tearDown() {
		server.stop();
		FileUploadUtil.baseUrl = oldBaseUrl;
	}

	/** App logs reach the server. */
	@Test
	public void logUploadReachesServer() {
		Request req = new Request();
		req.put("versionCode", 7);
		req.put("log", "崩溃日志");
		Response resp = new LogService().upload(req);

		// State 1 marks success, and the server keeps the posted log under "applogs".
		assertEquals(1, (int) resp.getIntegerByName("state"));
		List<Map<String, Object>> logs = server.records("applogs");
		assertEquals(1, logs.size());
		assertEquals("崩溃日志", logs.get(0).get("log"));
	}

	@Test
	public void urlFollowsBaseUrlAndFailuresGiveStateZero() throws Exception {
		LogService service = new LogService();
		assertEquals(server.baseUrl() + "/scp/app/api/version/applogs", service.concatUrl("applogs"));

		// A ServerSocket on port 0 gets a free port, and closing it leaves nothing listening
		// there, so requests to it cannot connect.
		int freePort;
		try (ServerSocket socket = new ServerSocket(0)) {
			freePort = socket.getLocalPort();
		}
		FileUploadUtil.baseUrl = "http://127.0.0.1:" + freePort;
		// concatUrl reads baseUrl at call time, as the new port shows. Each service adds its own
		// path segment: version for logs, business/transportTrack for transport.
		assertEquals("http://127.0.0.1:" + freePort + "/scp/app/api/business/transportTrack/saveTransportTrack",
				new TransportService().concatUrl("saveTransportTrack"));
		Response resp = service.upload(new Request());
		assertEquals(0, (int) resp.getIntegerByName("state"));
		assertTrue(resp.getStringByName("msg").length() > 0);

		// the server refuses a request without an id with state 0 and a msg
		FileUploadUtil.baseUrl = server.baseUrl();
		resp = new InTransitInfoService().loadById(null);
		assertEquals(0, (int) resp.getIntegerByName("state"));
		assertTrue(resp.getStringByName("msg").length() > 0);
	}
}
