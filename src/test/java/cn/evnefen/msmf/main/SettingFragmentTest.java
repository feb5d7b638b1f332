/*
 * Covers the settings page, which the left menu opens at position 5. switchesTurnOff first checks
 * that starting the program launched MonitorWXService. It then clicks the four switches, reads
 * their stored states from the user SharedPreferences and LoginService, and leaves through the
 * exit dialog to show that a file in the GIF cache survives. The second test reroutes the update
 * check to return an HTML page and expects the network error toast. tearDown turns auto login back
 * on, because LoginService keeps that setting across tests.
 */
package cn.evnefen.msmf.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.service.MonitorWXService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;
import com.melvenia.loginlib.LoginService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import stubs.server.StandInServer;

/** Settings: the four switches turn off what they name (auto-clear off keeps the cache on exit); the floating icon's service is running. */
@RunWith(AppTestRunner.class)
public class SettingFragmentTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
	}

	@After
	public void tearDown() {
		LoginService.setAutoLogin(true);
		server.stop();
	}

	@Test
	public void switchesTurnOff() throws Exception {
		boolean iconService = false;
		// Drains every service start recorded so far, and the floating icon's service must be
		// among them.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			iconService |= MonitorWXService.class.getName().equals(started.getComponent().getClassName());
		}
		assertTrue(iconService);
		FragActivity main = StartProgram.openMain(server);
		((ListView) main.findViewById(R.id.left_list_view)).performItemClick(null, 5, 0);
		StartProgram.settle(server);
		// Auto login is turned on before the clicks, so the login switch is seen to turn it off
		// whatever an earlier step left.
		LoginService.setAutoLogin(true);

		// Each click flips its switch once.
		for (int id : new int[] { R.id.box_id, R.id.clear_box, R.id.login_box, R.id.push_box }) {
			main.findViewById(id).performClick();
		}
		SharedPreferences user = MyApplication.getUserInfoShared();
		// After the clicks, each of the three preference-backed switches stores 1, while 0 is the
		// default returned when the key is missing.
		assertEquals(1, user.getInt("box_status", 0));
		assertEquals(1, user.getInt("clear_status", 0));
		assertEquals(1, user.getInt("push_remind_status", 0));
		assertFalse(LoginService.getAutoLogin());

		// auto-clear off: leaving through the exit dialog keeps the cache
		File cached = new File(Path.GIF_RES, "1.gif");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		main.onBackPressed();
		// Confirming the exit dialog finishes the activity, and with clear_status at 1 the cached
		// file must remain.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertTrue(main.isFinishing());
		assertTrue(cached.exists());
	}

	@Test
	public void updateCheckAnsweredWithAPageIsANetworkError() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		((ListView) main.findViewById(R.id.left_list_view)).performItemClick(null, 5, 0);
		StartProgram.settle(server);
		// The update route is replaced only after the page has opened, so the startup requests
		// still get their normal answers.
		server.route("/msmfci/mgbqUpdateVersion", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// A 200 status with an HTML body, so the error toast comes from a body that cannot
				// be read as the expected answer, not from the status.
				StandInServer.reply(exchange, 200, "text/html", "<html><body>502 Bad Gateway</body></html>".getBytes("UTF-8"));
			}
		});
		main.findViewById(R.id.check_updata).performClick();
		StartProgram.settle(server);
		assertEquals(main.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
	}
}
