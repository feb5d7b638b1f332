/*
 * Checks the frequently used page, left menu position 1, against what the app stores: an
 * expression shared from a search is counted in WXAPIFactory.SENT and then appears as the page's
 * single grid item, and stored rows whose type is null are not listed. setUp starts the server,
 * calls StartProgram.device and registers a com.tencent.mm package with the shadow package
 * manager, so the app finds that package installed. A third test points
 * HttpClientUtil.downloadOneAnimal at a package the server lacks and waits for the toast it
 * raises.
 */
package cn.evnefen.msmf.main;

import static com.dalretra.dm.emoji.content.StoreEmojiListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.adapter.CommonListItem;
import cn.evnefen.msmf.database.CommonlyUsedDbHelper;
import cn.evnefen.msmf.util.HttpClientUtil;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import stubs.server.StandInServer;

/** Frequently used: an expression sent to WeChat from the search shows up under 常用. */
@RunWith(AppTestRunner.class)
public class ComentUseFragmentTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
		// WeChat is on the phone
		PackageInfo weChat = new PackageInfo();
		// A PackageInfo holding only this name is all installPackage needs for the app to find the
		// package.
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void sentExpressionIsListedAsFrequentlyUsed() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		ListView menu = (ListView) main.findViewById(R.id.left_list_view);
		menu.performItemClick(null, 0, 0);
		StartProgram.settle(server);
		((EditText) main.findViewById(R.id.searchText)).setText("谢谢");
		main.findViewById(R.id.goButton).performClick();
		StartProgram.settle(server);
		// SENT is read before the click and compared after it, so entries left by earlier tests in
		// the same run do not disturb the count of one.
		int sent = WXAPIFactory.SENT.size();
		main.findViewById(R.id.share_wx).performClick();
		StartProgram.settle(server);
		assertEquals(sent + 1, WXAPIFactory.SENT.size());

		menu.performItemClick(null, 1, 0);
		StartProgram.settle(server);
		ComentUseFragment used = (ComentUseFragment) main.getSupportFragmentManager().findFragmentById(R.id.frag_detail);
		GridView grid = (GridView) used.getView().findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("谢谢", ((TextView) used.getView().findViewById(R.id.animalName)).getText().toString());
	}

	@Test
	public void usedRecordWithoutTypeIsLeftOut() throws Exception {
		// the table lies on the stored card, which the tests of one run share
		CommonlyUsedDbHelper.CleanTable();
		// One row with a null type and one with type "3"; their different ids and names let the
		// single listed item be identified by its name as the typed row.
		for (String type : new String[] { null, "3" }) {
			CommonListItem used = new CommonListItem();
			used.setMagicId("7");
			used.setAnimalId(type == null ? "1" : "2");
			used.setAnimalName(type == null ? "你好" : "谢谢");
			used.setAnimalIsCommonUse("1");
			used.setAnimal_type(type);
			CommonlyUsedDbHelper.insert(used);
		}
		FragActivity main = StartProgram.openMain(server);
		((ListView) main.findViewById(R.id.left_list_view)).performItemClick(null, 1, 0);
		StartProgram.settle(server);
		ComentUseFragment used = (ComentUseFragment) main.getSupportFragmentManager().findFragmentById(R.id.frag_detail);
		assertEquals(1, ((GridView) used.getView().findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals("谢谢", ((TextView) used.getView().findViewById(R.id.animalName)).getText().toString());
		// Cleared again so these two rows do not reach other tests sharing the stored table.
		CommonlyUsedDbHelper.CleanTable();
	}

	@Test
	public void missingExpressionPackageSaysSo() throws Exception {
		// The server has no zip under this path, so the download ends in the not-found toast
		// checked below.
		String dir = Environment.getExternalStorageDirectory() + "/none/";
		HttpClientUtil.downloadOneAnimal(0, dir, server.url() + "/pkg/none.zip", dir + "none.zip",
				new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication());
		// The assertion after waitFor repeats the same condition, so the test fails on the toast
		// text however waitFor ends.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "找不到下载文件！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("找不到下载文件！", ShadowToast.getTextOfLatestToast());
	}
}
