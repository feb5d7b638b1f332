package cn.evnefen.msmf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.main.ComentUseFragment;
import cn.evnefen.msmf.main.CosplayMagicFragment;
import cn.evnefen.msmf.main.EmojiTabFragment;
import cn.evnefen.msmf.main.GifFragment;
import cn.evnefen.msmf.main.NewSearchFragment;
import cn.evnefen.msmf.main.PersonalCenterFragment;
import cn.evnefen.msmf.main.SettingFragment;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import stubs.server.StandInServer;

@RunWith(AppTestRunner.class)
public class FragActivityTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
		MyApplication.getUserInfoShared().edit().putBoolean("isFirst_time", false).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The fragment the detail pane shows. */
	private static Class<?> shown(FragActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f != null && f.getId() == R.id.frag_detail && f.isVisible()) {
				return f.getClass();
			}
		}
		return null;
	}

	@Test
	public void leftMenuEntriesSwitchTheDetailPane() throws Exception {
		// As JoinGJDYActivity opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragActivity.class).putExtras(new Bundle());
		FragActivity activity = (FragActivity) StartProgram.open(intent, server);
		assertEquals(EmojiTabFragment.class, shown(activity));

		// 搜索, 常用, DIY表情, 更多表情, 我的, 设置, 形象秀
		List<Class<?>> sections = Arrays.<Class<?>>asList(NewSearchFragment.class, ComentUseFragment.class, GifFragment.class,
				EmojiTabFragment.class, PersonalCenterFragment.class, SettingFragment.class, CosplayMagicFragment.class);
		ListView menu = (ListView) activity.findViewById(R.id.left_list_view);
		for (int i = sections.size() - 1; i >= 0; i--) {
			shadowOf(menu).performItemClick(i);
			StartProgram.settle(server);
			assertEquals(sections.get(i), shown(activity));
		}
	}
}
