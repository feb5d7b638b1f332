package com.dalretra.dm.libaray.common.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import com.dalretra.dm.emoji.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A downloaded package is unzipped into the resource folder; a bad package is refused. */
@RunWith(AppTestRunner.class)
public class CopyFileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unzipKeepsTheFoldersOfThePackage() throws Exception {
		File zip = zip("pkg.zip", "mzpkg/desc.xml", "mzpkg/dynamic/1.gif");
		File resource = tmp.newFolder("resource");

		assertTrue(CopyFileUtil.getInstance(RuntimeEnvironment.getApplication()).upZipFile(zip, resource.getPath() + "/"));
		assertArrayEquals("mzpkg/desc.xml".getBytes("UTF-8"), Files.readAllBytes(new File(resource, "mzpkg/desc.xml").toPath()));
		assertTrue(new File(resource, "mzpkg/dynamic/1.gif").isFile());
	}

	@Test
	public void brokenPackageIsRefused() throws Exception {
		File resource = tmp.newFolder("resource");
		CopyFileUtil util = CopyFileUtil.getInstance(RuntimeEnvironment.getApplication());

		File notZip = tmp.newFile("half.zip");
		Files.write(notZip.toPath(), "PK\u0003\u0004 cut off".getBytes("UTF-8"));
		assertFalse(util.upZipFile(notZip, resource.getPath()));
	}

	/** A zip whose entries hold their own names as content. */
	private File zip(String name, String... entries) throws Exception {
		File file = tmp.newFile(name);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		for (String entry : entries) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(entry.getBytes("UTF-8"));
			out.closeEntry();
		}
		out.close();
		return file;
	}
}
