package cn.evnefen.msmf.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.CuttingActivity;
import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.activity.GetPhotoActivity;
import cn.evnefen.msmf.activity.ShareActivity;
import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.gif.Frame;
import cn.evnefen.msmf.gif.GifDecode;
import cn.evnefen.msmf.gif.NativeCallJava;
import cn.evnefen.msmf.ui.TwoWayGridView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import stubs.server.StandInServer;

/** DIY GIF from the main screen: a template, a photo from the gallery, cut, decorated, composed into the template's frames and shared. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifFragmentTest {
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
	public void madeGifHasTheCutHeadOnEachFrameAndIsShared() throws Exception {
		// The gallery hands back a magenta photo
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.MAGENTA);
		FileOutputStream out = new FileOutputStream(photo);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		FragActivity main = StartProgram.openMain(server);
		Intent cut = cutScreenFor(main, photo);

		// The cut screen's 眼镜 tab lists the shipped glasses; a tap puts the second pair (0x2e7d32) on the head
		CuttingActivity cutting = (CuttingActivity) StartProgram.open(cut, server);
		settleUntil(() -> cutting.findViewById(R.id.prize_btn_right).hasOnClickListeners());
		cutting.findViewById(R.id.glasses).performClick();
		StartProgram.settle(server);
		TwoWayGridView glasses = null;
		for (Fragment tab : cutting.getSupportFragmentManager().getFragments()) {
			if (tab instanceof DecorationFragment && tab.getArguments().getInt("index") == 2) {
				glasses = (TwoWayGridView) tab.getView().findViewById(R.id.gridView);
			}
		}
		assertEquals(3, glasses.getAdapter().getCount());
		glasses.performItemClick(null, 1, 1);
		StartProgram.settle(server);
		// 完成 → 确定 composes the GIF; 新浪微博 → 发送 shares it
		cutting.findViewById(R.id.prize_btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		settleUntil(() -> shadowOf(cutting).peekNextStartedActivity() != null);
		Activity made = StartProgram.open(shadowOf(cutting).getNextStartedActivity(), server);
		settleUntil(() -> made.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		((GridView) made.findViewById(R.id.share_grid)).performItemClick(null, 1, 1);
		ShareActivity share = (ShareActivity) StartProgram.open(shadowOf(made).getNextStartedActivity(), server);
		share.findViewById(R.id.btn_send).performClick();
		StartProgram.settle(server);
		Object[] shared = ShareSDK.SHARED.get(ShareSDK.SHARED.size() - 1);
		assertEquals("SinaWeibo", shared[0]);

		GifDecode gif = new GifDecode();
		assertEquals(GifDecode.STATUS_OK, gif.read(((Platform.ShareParams) shared[1]).imagePath));
		GifDecode template = new GifDecode();
		template.read(Path.GIF_RES + "G01/G01.gif");
		assertTrue(template.getFrameCount() > 1);
		assertEquals(template.getFrameCount(), gif.getFrameCount());
		// Each frame has the photo at the head's place that the template's layout gives it, and keeps the template
		// frame's background colour (a rotated head's many edge colours don't shift it)
		for (int i = 0; i < gif.getFrameCount(); i++) {
			Frame head = NativeCallJava.getFrame(0, i + 1);
			assertEquals(Color.MAGENTA, gif.getFrame(i).getPixel((int) head.getX(), (int) head.getY()));
			int kept = gif.getFrame(i).getPixel(0, 0);
			int own = template.getFrame(i).getPixel(0, 0);
			assertTrue(Math.abs(Color.red(kept) - Color.red(own)) + Math.abs(Color.green(kept) - Color.green(own))
					+ Math.abs(Color.blue(kept) - Color.blue(own)) <= 6);
		}
		boolean glassesOn = false;
		for (int y = 0; y < gif.getFrame(0).getHeight(); y++) {
			glassesOn |= gif.getFrame(0).getPixel((int) NativeCallJava.getFrame(0, 1).getX(), y) == 0xff2e7d32;
		}
		assertTrue(glassesOn);
	}

	/** A photo the gallery hands in that is no picture: the cut screen says so and closes. */
	@Test
	public void unreadablePhotoClosesTheCutScreen() throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.txt");
		FileOutputStream out = new FileOutputStream(photo);
		out.write("no picture".getBytes());
		out.close();
		FragActivity main = StartProgram.openMain(server);
		Activity cutting = StartProgram.open(cutScreenFor(main, photo), server);
		assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(cutting.isFinishing());
	}

	/** DIY表情, then 更换头像 on template G01 (downloads it), then 从相册选择, where the gallery hands in the photo: the cut screen's intent. */
	private Intent cutScreenFor(FragActivity main, File photo) throws Exception {
		((ListView) main.findViewById(R.id.left_list_view)).performItemClick(null, 2, 2);
		StartProgram.settle(server);
		main.findViewById(R.id.makeBtn).performClick();
		settleUntil(() -> ShadowDialog.getLatestDialog() != null);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.make_lists)).performItemClick(null, 1, 1);
		Intent getPhoto = shadowOf(main).getNextStartedActivity();
		Activity gallery = Robolectric.buildActivity(GetPhotoActivity.class, new Intent(getPhoto)).setup().get();
		shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		shadowOf(main).receiveResult(getPhoto, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		return shadowOf(main).getNextStartedActivity();
	}

	/** Settles until the program's background work has got as far as ready tells (at most 30 rounds). */
	private void settleUntil(BooleanSupplier ready) throws InterruptedException {
		for (int i = 0; i < 30 && !ready.getAsBoolean(); i++) {
			StartProgram.settle(server);
		}
	}
}
