/*
 * Runs FileUploadUtil against a local BackendServer that stores its files in a temporary folder.
 * One test uploads a file, downloads it by attachment id and deletes it, then checks that a later
 * download fails. The other test downloads from a plain URL into a chosen directory. Results
 * arrive on other threads, so each listener pushes its arguments into a shared queue and next()
 * waits for them. setUp points the static base URL and the app path at the test folders, and
 * tearDown restores the URL.
 */
package com.raldavia.scp.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldavia.scp.config.FileConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.backend.BackendServer;

public class FileUploadUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BackendServer server;
	private String oldBaseUrl;
	/**
	 * Carries callback arguments from worker threads to the test thread; with capacity 4, add
	 * throws once four results are left unread.
	 */
	private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(4);

	@Before
	public void setUp() throws Exception {
		// baseUrl is a static field, so it is saved here and tearDown puts it back for other
		// tests.
		oldBaseUrl = FileUploadUtil.baseUrl;
		// The server is asked for port 0, so its actual address is read back through baseUrl().
		server = BackendServer.start(0, tmp.newFolder("server"));
		FileUploadUtil.baseUrl = server.baseUrl();
		// The trailing slash matters because downloaded paths are checked with
		// startsWith(AppPath), and "www/" is appended to AppPath directly.
		FileConfig.AppPath = tmp.newFolder("app").getAbsolutePath() + "/";
	}

	@After
	public void tearDown() {
		server.stop();
		FileUploadUtil.baseUrl = oldBaseUrl;
	}

	private Object[] next() throws InterruptedException {
		// Waits up to 20 seconds; a null here means no callback came, and the test fails with "no
		// callback".
		Object[] r = results.poll(20, TimeUnit.SECONDS);
		assertNotNull("no callback", r);
		return r;
	}

	@Test
	public void uploadDownloadDelete() throws Exception {
		byte[] content = "合同内容".getBytes(StandardCharsets.UTF_8);
		File src = tmp.newFile("src.bin");
		Files.write(src.toPath(), content);

		// a listener that throws is still called once
		FileUploadUtil.ghUploadFile((ok, msg, attachId) -> {
			results.add(new Object[]{ok, msg, attachId});
			throw new IllegalStateException("listener");
		}, src.getAbsolutePath(), "合同.pdf", "obj1", "get_contract_info_file");
		Object[] up = next();
		// A second 300 ms poll that comes back empty shows the listener ran once, even though it
		// threw.
		assertNull(results.poll(300, TimeUnit.MILLISECONDS));
		assertTrue((String) up[1], (Boolean) up[0]);
		// The third callback argument is the attachment id that the download and delete calls
		// below use.
		String attachId = (String) up[2];

		FileUploadUtil.downLoad(attachId, (ok, path, msg, url) -> results.add(new Object[]{ok, path, msg}));
		Object[] down = next();
		assertTrue((String) down[2], (Boolean) down[0]);
		File got = new File((String) down[1]);
		assertEquals("合同.pdf", got.getName());
		// A download by id lands under AppPath and keeps the name given at upload ("合同.pdf"), not
		// the local name src.bin.
		assertTrue(got.getPath().startsWith(FileConfig.AppPath));
		assertArrayEquals(content, Files.readAllBytes(got.toPath()));
		assertEquals("application/pdf", FileUploadUtil.getMIMEType(got));

		FileUploadUtil.ghDeleteFile((ok, msg, ids) -> results.add(new Object[]{ok, msg}), "obj1", attachId);
		assertTrue((Boolean) next()[0]);
		FileUploadUtil.downLoad(attachId, (ok, path, msg, url) -> {
			results.add(new Object[]{ok, path, msg});
			// If the failure passes a null path, this line throws; the poll below checks that the
			// listener is still called only once.
			new File(path);
		});
		down = next();
		assertNull(results.poll(300, TimeUnit.MILLISECONDS));
		assertFalse((Boolean) down[0]);
		// The failure message for a deleted attachment contains its id.
		assertTrue((String) down[2], ((String) down[2]).contains(attachId));

		// a missing local file is refused with a message
		FileUploadUtil.ghUploadFile((ok, msg, id) -> results.add(new Object[]{ok, msg}),
				tmp.getRoot() + "/none.jpg", "none.jpg", "obj1", "x");
		Object[] missing = next();
		assertFalse((Boolean) missing[0]);
		assertEquals("文件不存在", missing[1]);
	}

	@Test
	public void downloadByUrlKeepsFileName() throws Exception {
		// putFile stores the bytes on the server and returns the URL that serves them.
		String url = server.putFile("res.zip", new byte[]{1, 2, 3});
		File dir = new File(FileConfig.AppPath + "www/");
		// The www directory is never created here, so downLoad must create it. The file takes its
		// name from the last segment of the URL.
		FileUploadUtil.downLoad(url, dir.getAbsolutePath() + "/", (ok, path, msg, u) -> results.add(new Object[]{ok, path, u}));
		Object[] r = next();
		assertTrue((Boolean) r[0]);
		assertEquals(new File(dir, "res.zip").getAbsolutePath(), r[1]);
		assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(dir, "res.zip").toPath()));
	}
}
