package cn.evnefen.msmf.wxmenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.database.LocationDbHelper;
import cn.evnefen.msmf.service.DownLoadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import stubs.server.StandInServer;

/** Picking an emoji from inside WeChat: a downloaded package's expression goes back to WeChat. */
@RunWith(AppTestRunner.class)
public class WXMagicActivityTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
		// 萌兔拜年 (free) was downloaded from the shop
		Robolectric.setupService(DownLoadService.class).startDownLoadMagic(RuntimeEnvironment.getApplication(),
				server.url() + "/msmfci/res/pkg/MF0101.zip", "2", "101", "MF0101", "萌兔拜年", "0", "", "C0101", "P0101",
				new Handler(Looper.getMainLooper()));
		for (int i = 0; i < 50 && LocationDbHelper.queryByMagicId("101").isEmpty(); i++) {
			Thread.sleep(100);
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void pickedExpressionGoesBackToWeChat() throws Exception {
		Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXMagicActivity.class).putExtras(new Bundle());
		WXMagicActivity screen = (WXMagicActivity) StartProgram.open(fromWeChat, server);
		assertEquals(1, server.received("/msmfci/getMyApperanceList").size());
		AdapterView<?> menu = (AdapterView<?>) screen.findViewById(R.id.listview_menu);
		assertEquals("萌兔拜年", ((WxMenueBo) menu.getAdapter().getItem(2)).menuName);
		menu.performItemClick(null, 2, 0);
		StartProgram.settle(server);

		GridView expressions = (GridView) screen.findViewById(R.id.gridview_magic);
		assertEquals(2, expressions.getAdapter().getCount());
		expressions.performItemClick(null, 0, 0);
		List<Object> sent = WXAPIFactory.SENT;
		assertEquals("拜年", ((GetMessageFromWX.Resp) sent.get(sent.size() - 1)).message.title);
		assertTrue(screen.isFinishing());
	}
}
