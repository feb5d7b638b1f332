package cn.evnefen.msmf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.adapter.LoginInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.sdk.UserInfoDP;

import stubs.server.MemberService;
import stubs.server.StandInServer;

/** My account: a new nickname, sex and preset picture, confirmed, are saved on the server and kept locally. */
@RunWith(AppTestRunner.class)
public class MyAccountActivityTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
		LoginBean user = new LoginBean();
		user.phoneNum = "13800138003";
		UserInfoDP.setUserInfo(user);
	}

	@After
	public void tearDown() {
		UserInfoDP.clear();
		server.stop();
	}

	@Test
	public void nicknameAndSexAreSaved() throws Exception {
		MyAccountActivity screen = (MyAccountActivity) StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class), server);
		((EditText) screen.findViewById(R.id.nickName)).setText("小明");
		screen.findViewById(R.id.sexLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gfsLayout).performClick();
		// a preset picture, seen in the picker
		screen.findViewById(R.id.headImage).performClick();
		ImageView preset = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.headImage3);
		assertNotNull(preset.getDrawable());
		preset.performClick();
		screen.findViewById(R.id.prize_btn_right).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_confirm).performClick();
		StartProgram.settle(server);

		Map<String, String> saved = MemberService.accounts.get("13800138003");
		assertEquals("小明", saved.get("nickName"));
		assertEquals("男", saved.get("sex"));
		assertEquals("headimage3", saved.get("localImageFlag"));
		assertEquals("小明", LoginInfoUtil.getLoginName());
		assertEquals("男", LoginInfoUtil.getSex());
	}
}
