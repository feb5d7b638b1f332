package cn.evnefen.msmf.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.database.LocationDbHelper;
import cn.evnefen.msmf.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import stubs.server.StandInServer;

/** The shop: its free list, and a free package downloaded from the list into the local packages. */
@RunWith(AppTestRunner.class)
public class ShopTabFragmentTest {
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
	public void freePackageDownloadsFromTheList() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		main.findViewById(R.id.head_shop_btn).performClick();
		StartProgram.settle(server);
		View shop = main.getSupportFragmentManager().findFragmentById(R.id.frag_detail).getView();
		ViewPager tabs = (ViewPager) shop.findViewById(R.id.tab_pager);
		tabs.setCurrentItem(2, false);
		StartProgram.settle(server);

		// 萌兔拜年 (id 101) is free: its button reads 免费 and starts the download
		TextView button = (TextView) tabs.findViewWithTag("text101");
		assertEquals("免费", button.getText().toString());
		button.performClick();
		for (int i = 0; i < 100 && LocationDbHelper.queryByMagicId("101").isEmpty(); i++) {
			StartProgram.settle(server);
		}
		StartProgram.settle(server);

		assertEquals("萌兔拜年", LocationDbHelper.queryByMagicId("101").get(0).getMagicName());
		assertTrue(new File(Constants.FileOrDir.MAGIC_ANIMAL + "101/info.xml").exists());
		assertEquals("MF0101", server.received("/msmfci/saveApperanceDownloadRecord").get(0).params().get("apperanceNumber"));
		assertEquals("使用", button.getText().toString());
	}
}
