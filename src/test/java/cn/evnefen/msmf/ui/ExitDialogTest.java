/*
 * Opens the main screen, puts a file in the GIF cache with the clear-on-exit preference on, then
 * presses back twice. Cancel must close the dialog and keep both the activity and the file.
 * Confirm must finish the activity and delete the file.
 */
package cn.evnefen.msmf.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.constant.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import stubs.server.StandInServer;

/** Back on the main screen asks first: cancel stays, confirm leaves (clearing the cache when the setting says so). */
@RunWith(AppTestRunner.class)
public class ExitDialogTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void cancelStaysAndConfirmExitsClearingTheCache() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		// 退出时自动清除缓存 on, and a DIY template in the cache
		MyApplication.getUserInfoShared().edit().putInt("clear_status", 0).commit();
		File cached = new File(Path.GIF_RES, "1.gif");
		cached.getParentFile().mkdirs();
		// createNewFile returns false when the file already exists, so the final check can only
		// pass because this test's confirm deleted the file.
		assertTrue(cached.createNewFile());

		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		assertTrue(cached.exists());

		main.onBackPressed();
		// The second back press shows a new dialog, so the latest dialog is fetched again instead
		// of reusing the dismissed one.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertTrue(main.isFinishing());
		assertFalse(cached.exists());
	}
}
