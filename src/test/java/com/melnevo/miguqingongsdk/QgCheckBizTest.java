/*
 * Checks the QinGong lookup against the StandInServer. SettingDP is initialised with the app id,
 * then QgCheckBiz.check runs without any waiting loop and its response must report failure. The
 * first request UserAuthService recorded must carry the check action, the number checked and the
 * app id given to SettingDP.
 */
package com.melnevo.miguqingongsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dalretra.dm.emoji.AppTestRunner;
import com.melnevo.miguqingongsdk.sdk.SettingDP;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import stubs.server.UserAuthService;

/** The QinGong check sends the number encrypted and signed; the check service refuses it. */
@RunWith(AppTestRunner.class)
public class QgCheckBizTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void checkIsRefused() {
		Application app = RuntimeEnvironment.getApplication();
		// as the launcher initialises it
		SettingDP.init("emoji", "YOUR_APP_KEY", "default", "3.1.160318");
		ResponseBean<QgCheckInfo> bean = new QgCheckBiz(app).check(app, "13912345678", "imei");

		assertFalse(bean.isSuccess());
		Map<String, Object> call = UserAuthService.current.calls.get(0);
		assertEquals("miguCheckQingong", call.get("action"));
		assertEquals("13912345678", call.get("check_num"));
		assertEquals("emoji", call.get("app_id"));
	}
}
