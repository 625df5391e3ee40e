/*
 * Writes a three-entry zip into a JUnit temporary folder and checks that ZipUtils.UnZipFolder
 * expands it into a www folder that does not yet exist. It checks that file bytes come back, that
 * css/app is created although no entry names it, and that an empty directory is kept.
 */
package com.raldavia.scp.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unzipsFilesAndFolders() throws Exception {
		File zip = tmp.newFile("res.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("index.html"));
			out.write("<html/>".getBytes(StandardCharsets.UTF_8));
			// A name ending in a slash is a directory entry with no data; the last assertion
			// expects it to come out as a folder, not a file.
			out.putNextEntry(new ZipEntry("js/"));
			out.putNextEntry(new ZipEntry("css/app/main.css"));
			out.write("body{}".getBytes(StandardCharsets.UTF_8));
		}
		File www = new File(tmp.getRoot(), "www");

		ZipUtils.UnZipFolder(zip.getAbsolutePath(), www.getAbsolutePath() + "/");

		assertEquals("<html/>", new String(Files.readAllBytes(new File(www, "index.html").toPath()), StandardCharsets.UTF_8));
		assertEquals("body{}", new String(Files.readAllBytes(new File(www, "css/app/main.css").toPath()), StandardCharsets.UTF_8));
		assertEquals(true, new File(www, "js").isDirectory());
	}
}
