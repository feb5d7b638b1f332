package com.dalretra.dm.libaray.common.tool;

import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import com.dalretra.dm.emoji.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A broken package is refused rather than half unpacked. */
@RunWith(AppTestRunner.class)
public class CopyFileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void brokenPackageIsRefused() throws Exception {
		File resource = tmp.newFolder("resource");
		CopyFileUtil util = CopyFileUtil.getInstance(RuntimeEnvironment.getApplication());

		File notZip = tmp.newFile("half.zip");
		Files.write(notZip.toPath(), "PK\u0003\u0004 cut off".getBytes("UTF-8"));
		assertFalse(util.upZipFile(notZip, resource.getPath()));
	}
}
