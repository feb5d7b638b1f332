package cn.evnefen.msmf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.evnefen.msmf.StartProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.sdk.UserInfoDP;

import stubs.server.MemberService;
import stubs.server.StandInServer;

/** Daily sign-in: the calendar loads the month, a tap signs today in and counts it. */
@RunWith(AppTestRunner.class)
public class SignInActivityTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
		LoginBean user = new LoginBean();
		user.phoneNum = "13800138002";
		UserInfoDP.setUserInfo(user);
	}

	@After
	public void tearDown() {
		UserInfoDP.clear();
		server.stop();
	}

	@Test
	public void tapSignsTodayIn() throws Exception {
		SignInActivity screen = (SignInActivity) StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class), server);
		TextView sign = (TextView) screen.findViewById(R.id.sign_tip_txt);
		TextView count = (TextView) screen.findViewById(R.id.sign_count_txt);
		assertEquals("点击签到", sign.getText().toString());
		assertTrue(count.getText().toString().contains("0"));

		screen.findViewById(R.id.sign_layout).performClick();
		StartProgram.settle(server);
		assertEquals("已签到", sign.getText().toString());
		assertTrue(count.getText().toString().contains("1"));
		assertEquals(1, MemberService.signIns.get("13800138002").size());
	}
}
