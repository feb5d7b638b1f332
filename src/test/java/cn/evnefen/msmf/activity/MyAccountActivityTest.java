/*
 * Drives MyAccountActivity for a stored user. One test picks a nickname, sex and preset picture;
 * the other brings a photo back through GetPhotoActivity and the crop screen. Both confirm,
 * settle, and read what MemberService.accounts holds under the user's number, and the first also
 * checks LoginInfoUtil's local copy. setUp stores the user and tearDown clears it, so each test
 * starts with the same user.
 */
package cn.evnefen.msmf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.adapter.LoginInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.sdk.UserInfoDP;

import stubs.server.MemberService;
import stubs.server.StandInServer;

/** My account: a new nickname, sex and preset picture, confirmed, are saved on the server and kept locally; a cropped photo is uploaded. */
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
		// The sex dialog's gfsLayout is the choice expected to be stored as 男.
		ShadowDialog.getLatestDialog().findViewById(R.id.gfsLayout).performClick();
		// a preset picture, seen in the picker
		screen.findViewById(R.id.headImage).performClick();
		ImageView preset = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.headImage3);
		// The preset's drawable is checked before the click, so a picker that loaded no pictures
		// fails here rather than at the saved flag.
		assertNotNull(preset.getDrawable());
		preset.performClick();
		screen.findViewById(R.id.prize_btn_right).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Nothing is saved until the confirm dialog's button is pressed; settle then lets the save
		// finish before MemberService is read.
		confirm.findViewById(R.id.btn_confirm).performClick();
		StartProgram.settle(server);

		Map<String, String> saved = MemberService.accounts.get("13800138003");
		assertEquals("小明", saved.get("nickName"));
		assertEquals("男", saved.get("sex"));
		assertEquals("headimage3", saved.get("localImageFlag"));
		assertEquals("小明", LoginInfoUtil.getLoginName());
		assertEquals("男", LoginInfoUtil.getSex());
	}

	/**
	 * NATIVE graphics mode makes bitmaps really drawn, compressed and decoded, which the colour
	 * check at the end relies on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void croppedPhotoIsUploaded() throws Exception {
		// the gallery hands back a magenta photo
		File photo = StartProgram.photo(Color.MAGENTA);
		MyAccountActivity screen = (MyAccountActivity) StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class), server);
		((EditText) screen.findViewById(R.id.nickName)).setText("小明");
		// 从相册选择, then the crop screen's 完成
		screen.findViewById(R.id.headImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.getPhoto).performClick();
		Intent getPhoto = shadowOf(screen).getNextStartedActivity();
		// GetPhotoActivity is built from a copy of the intent the account screen started. The
		// picker it starts is then answered with the photo's file URI.
		Activity gallery = Robolectric.buildActivity(GetPhotoActivity.class, new Intent(getPhoto)).setup().get();
		shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The gallery's result is handed to the account screen by hand under the original intent,
		// so the screen's onActivityResult sees it as the answer to that request.
		shadowOf(screen).receiveResult(getPhoto, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		Intent crop = shadowOf(screen).getNextStartedActivity();
		Activity cropping = StartProgram.open(crop, server);
		cropping.findViewById(R.id.btn_done).performClick();
		StartProgram.settle(server);
		// The crop result must reach the account screen before the confirm below, since the
		// confirm is what sends the account to the server.
		shadowOf(screen).receiveResult(crop, shadowOf(cropping).getResultCode(), shadowOf(cropping).getResultIntent());
		screen.findViewById(R.id.prize_btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		StartProgram.settle(server);

		// the server got the crop of the magenta photo (a JPEG, so nearly magenta)
		byte[] uploaded = Base64.decode(MemberService.accounts.get("13800138003").get("headUrl"), Base64.DEFAULT);
		// headUrl holds Base64 text of the uploaded image bytes, which are decoded into a bitmap
		// and sampled at one pixel.
		int pixel = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getPixel(10, 10);
		// Pure magenta (255, 0, 255) passes, and so does a compressed shade such as (250, 10,
		// 245). A green of 16 or more, or red or blue at 240 or less, fails.
		assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) > 240);
	}
}
