/*
 * Searches 谢谢 from the main screen, opens the share dialog, chooses Sina Weibo, edits the share
 * screen's text and sends it. It then checks what ShareSDK recorded. Menu row 0 is the search, and
 * each step is settled before the next view is looked up.
 */
package cn.evnefen.msmf.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.constant.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import stubs.server.StandInServer;

/** Sharing a found expression to Sina Weibo: the share screen's edited text is what is shared. */
@RunWith(AppTestRunner.class)
public class ShareActivityTest {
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
	public void sendSharesTheEditedText() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		((ListView) main.findViewById(R.id.left_list_view)).performItemClick(null, 0, 0);
		StartProgram.settle(server);
		// 小猫问候's 谢谢 (free package 103)
		((EditText) main.findViewById(R.id.searchText)).setText("谢谢");
		main.findViewById(R.id.goButton).performClick();
		StartProgram.settle(server);
		main.findViewById(R.id.share_more).performClick();
		// xinlang_img is the dialog's Sina Weibo entry; the platform name checked later is
		// SinaWeibo.
		ShadowDialog.getLatestDialog().findViewById(R.id.xinlang_img).performClick();

		ShareActivity share = (ShareActivity) StartProgram.open(Shadows.shadowOf(main).getNextStartedActivity(), server);
		// The share text starts as the expression's name, so the edit below proves the sent text
		// comes from the field and not from the name.
		assertEquals("谢谢", ((EditText) share.findViewById(R.id.edit_sharecontent)).getText().toString());
		((EditText) share.findViewById(R.id.edit_sharecontent)).setText("edited");
		share.findViewById(R.id.btn_send).performClick();
		StartProgram.settle(server);
		// Each ShareSDK.SHARED entry is an array of platform name and ShareParams; the last one
		// belongs to this send.
		Object[] shared = ShareSDK.SHARED.get(ShareSDK.SHARED.size() - 1);
		assertEquals("SinaWeibo", shared[0]);
		assertEquals("edited", ((Platform.ShareParams) shared[1]).text);
		// The expected image path is built with the same Path.getGifPlayPath call for package 103,
		// item 10302.
		assertEquals(Path.getGifPlayPath("103", "10302"), ((Platform.ShareParams) shared[1]).imagePath);
	}
}
