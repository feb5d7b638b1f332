/*
 * Exercises the DIY GIF flow with Robolectric's native graphics, so real pixels can be read back.
 * cutScreenFor takes the main screen through template G01 and the gallery to get the intent for
 * CuttingActivity. The main test taps decorations with StartProgram.finger, composes and shares
 * the GIF, then decodes the shared file with GifDecode and compares it frame by frame with the
 * template. decorations finds each tab's grid through the fragment manager, and settleUntil
 * repeats StartProgram.settle until a condition holds. Two shorter tests tap a tab while the
 * screen's AsyncTasks are held back, and feed in a file that is not an image.
 */
package cn.evnefen.msmf.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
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
import cn.evnefen.msmf.ui.SlidingLayer;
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
		File photo = StartProgram.photo(Color.MAGENTA);
		FragActivity main = StartProgram.openMain(server);
		Intent cut = cutScreenFor(main, photo);

		// The cut screen opens with its layer closed to its handle at the right edge and the decoration pager whole
		// in the window; a finger reaches every tab and decoration, opens the layer by the handle, moves the photo
		// there and reaches every tab and decoration again
		CuttingActivity cutting = (CuttingActivity) StartProgram.open(cut, server);
		// The right button only gets its listener once preparation is done, so it serves as the
		// readiness signal for the screen.
		settleUntil(() -> cutting.findViewById(R.id.prize_btn_right).hasOnClickListeners());
		SlidingLayer layer = (SlidingLayer) cutting.findViewById(R.id.sliding_layer);
		View pager = cutting.findViewById(R.id.view_pager);
		Rect shown = new Rect();
		assertTrue(pager.getGlobalVisibleRect(shown));
		// The pager's visible height equals its full height only when no part of it is clipped off
		// the window.
		assertEquals(pager.getHeight(), shown.height());
		assertFalse(layer.isOpened());
		// The cut area has no visible rect while the layer is closed.
		assertFalse(cutting.findViewById(R.id.cutting_layout).getGlobalVisibleRect(shown));
		View handle = cutting.findViewById(R.id.handle_img_btn);
		// The handle's full width is visible even though the layer is closed to the right edge.
		assertTrue(handle.getGlobalVisibleRect(shown) && shown.width() == handle.getWidth());
		tapEveryDecoration(cutting);
		// With no offset the finger is a plain tap; here it opens the layer.
		StartProgram.finger(cutting, handle, 0, 0);
		assertTrue(layer.isOpened());
		// Opened means fully slid in, with no horizontal translation left.
		assertEquals(0, layer.getTranslationX(), 0);
		GridView heads = (GridView) cutting.findViewById(R.id.heads_grid);
		// Item 0 of the heads grid is the current cut head; it is kept so it can be compared after
		// the photo moves.
		Bitmap cutHead = (Bitmap) heads.getAdapter().getItem(0);
		StartProgram.finger(cutting, cutting.findViewById(R.id.touch_image), 100, 0);
		// Moving the photo 100 px to the right must produce a different bitmap at item 0, which
		// shows the move reached the cut.
		assertFalse(cutHead.sameAs((Bitmap) heads.getAdapter().getItem(0)));
		// Moves the photo back by the same distance before the decorations are tapped again.
		StartProgram.finger(cutting, cutting.findViewById(R.id.touch_image), -100, 0);
		tapEveryDecoration(cutting);
		// The glasses' second pair (0x2e7d32) alone stays with the default hat; the handle closes the layer
		for (int tab : new int[] { 1, 3, 4 }) {
			StartProgram.finger(cutting, ((RadioGroup) cutting.findViewById(R.id.radio_group)).getChildAt(tab), 0, 0);
			StartProgram.finger(cutting, decorations(cutting, tab).getChildAt(0), 0, 0);
		}
		StartProgram.finger(cutting, cutting.findViewById(R.id.glasses), 0, 0);
		// Tab 2's second item gives the glasses colour that the column scan below looks for.
		StartProgram.finger(cutting, decorations(cutting, 2).getChildAt(1), 0, 0);
		// The handle closes the layer again before composing.
		StartProgram.finger(cutting, handle, 0, 0);
		assertFalse(layer.isOpened());
		StartProgram.settle(server);
		// 完成 → 确定 composes the GIF; 新浪微博 → 发送 shares it
		StartProgram.finger(cutting, cutting.findViewById(R.id.prize_btn_right), 0, 0);
		// Confirming the dialog starts composition in the background, and the next activity only
		// starts once it is done, which settleUntil waits for.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		settleUntil(() -> shadowOf(cutting).peekNextStartedActivity() != null);
		Activity made = StartProgram.open(shadowOf(cutting).getNextStartedActivity(), server);
		// The progress bar goes away when the made GIF is ready to share.
		settleUntil(() -> made.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		((GridView) made.findViewById(R.id.share_grid)).performItemClick(null, 1, 1);
		ShareActivity share = (ShareActivity) StartProgram.open(shadowOf(made).getNextStartedActivity(), server);
		share.findViewById(R.id.btn_send).performClick();
		StartProgram.settle(server);
		// ShareSDK.SHARED holds each share as a platform name followed by its ShareParams, with
		// the latest share last.
		Object[] shared = ShareSDK.SHARED.get(ShareSDK.SHARED.size() - 1);
		assertEquals("SinaWeibo", shared[0]);

		GifDecode gif = new GifDecode();
		// The imagePath in the shared params is the GIF file, and STATUS_OK means it decodes.
		assertEquals(GifDecode.STATUS_OK, gif.read(((Platform.ShareParams) shared[1]).imagePath));
		GifDecode template = new GifDecode();
		template.read(Path.GIF_RES + "G01/G01.gif");
		// More than one frame makes the per-frame check meaningful.
		assertTrue(template.getFrameCount() > 1);
		// There must be one composed frame for each template frame.
		assertEquals(template.getFrameCount(), gif.getFrameCount());
		// Each frame has the photo at the head's place that the template's layout gives it, and keeps the template
		// frame's background colour (a rotated head's many edge colours don't shift it); the beard and the adornment,
		// swapped and then taken off, are on no frame
		for (int i = 0; i < gif.getFrameCount(); i++) {
			Bitmap frame = gif.getFrame(i);
			int[] pixels = new int[frame.getWidth() * frame.getHeight()];
			frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
			// Neither of the two decoration colours may appear in any pixel of any frame.
			assertFalse(IntStream.of(pixels).anyMatch(pixel -> pixel == 0xff3949ab || pixel == 0xfffdd835));
			// NativeCallJava numbers frames from 1, so frame i uses getFrame(0, i + 1); for
			// example, frame 0 reads getFrame(0, 1).
			Frame head = NativeCallJava.getFrame(0, i + 1);
			// The magenta photo must show at the head's position.
			assertEquals(Color.MAGENTA, frame.getPixel((int) head.getX(), (int) head.getY()));
			int kept = frame.getPixel(0, 0);
			int own = template.getFrame(i).getPixel(0, 0);
			// The corner pixel must stay within a summed RGB distance of 6 from the template's, so
			// composition may only shift the colours slightly; a difference of 2 in each channel,
			// summing to 6, still passes.
			assertTrue(Math.abs(Color.red(kept) - Color.red(own)) + Math.abs(Color.green(kept) - Color.green(own))
					+ Math.abs(Color.blue(kept) - Color.blue(own)) <= 6);
		}
		boolean glassesOn = false;
		// Scans the whole pixel column through the head's x in frame 0, since the test does not
		// fix the height of the glasses; one pixel in the glasses colour is enough.
		for (int y = 0; y < gif.getFrame(0).getHeight(); y++) {
			glassesOn |= gif.getFrame(0).getPixel((int) NativeCallJava.getFrame(0, 1).getX(), y) == 0xff2e7d32;
		}
		assertTrue(glassesOn);
	}

	/** A tab tapped while the cut screen still prepares its decorations is let be; once ready, the tabs work. */
	@Test
	public void tabTappedWhileTheCutScreenPreparesIsLetBe() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		Intent cut = cutScreenFor(main, StartProgram.photo(Color.MAGENTA));
		// While the executor is overridden, submitted AsyncTasks collect here instead of running,
		// so the cut screen stays in its preparing state.
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		CuttingActivity cutting = Robolectric.buildActivity(CuttingActivity.class, cut).setup().get();
		// Runs up to 30 rounds of 100 ms of main-looper time, and stops as soon as a task is held.
		for (int i = 0; i < 30 && held.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		RadioGroup tabs = (RadioGroup) cutting.findViewById(R.id.radio_group);
		// A tab tap during preparation; the test passes only if the tap neither fails nor spoils
		// the tabs once the screen is ready.
		StartProgram.finger(cutting, tabs.getChildAt(1), 0, 0);
		// The normal executor is restored before the held tasks run on the thread pool, so tasks
		// they start are not held too.
		ShadowPausedAsyncTask.overrideExecutor(null);
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		settleUntil(() -> cutting.findViewById(R.id.prize_btn_right).hasOnClickListeners());
		StartProgram.finger(cutting, tabs.getChildAt(2), 0, 0);
		// Once the screen is ready, tapping tab 2 moves the decoration pager to page 2.
		assertEquals(2, ((ViewPager) cutting.findViewById(R.id.view_pager)).getCurrentItem());
	}

	/** A photo the gallery hands in that is no picture: the cut screen says so and closes. */
	@Test
	public void unreadablePhotoClosesTheCutScreen() throws Exception {
		// A file whose bytes do not decode as an image, handed in as the gallery's pick.
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.txt");
		FileOutputStream out = new FileOutputStream(photo);
		out.write("no picture".getBytes());
		out.close();
		FragActivity main = StartProgram.openMain(server);
		Activity cutting = StartProgram.open(cutScreenFor(main, photo), server);
		// The cut screen must show the load failure and finish itself.
		assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(cutting.isFinishing());
	}

	/** DIY表情, then 更换头像 on template G01 (downloads it), then 从相册选择, where the gallery hands in the photo: the cut screen's intent. */
	private Intent cutScreenFor(FragActivity main, File photo) throws Exception {
		((ListView) main.findViewById(R.id.left_list_view)).performItemClick(null, 2, 2);
		StartProgram.settle(server);
		// The make dialog only appears once the page and its template are ready, so the test waits
		// for a dialog.
		main.findViewById(R.id.makeBtn).performClick();
		settleUntil(() -> ShadowDialog.getLatestDialog() != null);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.make_lists)).performItemClick(null, 1, 1);
		// Position 1 of make_lists starts GetPhotoActivity, and its intent is replayed into a real
		// GetPhotoActivity.
		Intent getPhoto = shadowOf(main).getNextStartedActivity();
		Activity gallery = Robolectric.buildActivity(GetPhotoActivity.class, new Intent(getPhoto)).setup().get();
		// The gallery that GetPhotoActivity launched answers with the photo's file Uri, as a
		// user's pick would.
		shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// GetPhotoActivity's own result is passed back to main under the original request, and the
		// activity main starts next is the cut screen whose intent is returned.
		shadowOf(main).receiveResult(getPhoto, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		return shadowOf(main).getNextStartedActivity();
	}

	/** Each tab, then each of its three decorations, from the last: a finger's tap puts it on the head. */
	private static void tapEveryDecoration(CuttingActivity cutting) {
		RadioGroup tabs = (RadioGroup) cutting.findViewById(R.id.radio_group);
		CuttingFragment head = (CuttingFragment) cutting.getSupportFragmentManager().findFragmentById(R.id.cutting_layout);
		for (int tab = 0; tab < tabs.getChildCount(); tab++) {
			StartProgram.finger(cutting, tabs.getChildAt(tab), 0, 0);
			assertTrue(((RadioButton) tabs.getChildAt(tab)).isChecked());
			TwoWayGridView grid = decorations(cutting, tab);
			assertEquals(3, grid.getChildCount());
			// Tapping from the last item to the first leaves each tab on item 0, and each tap must
			// put that item's path into CuttingFragment's list at the tab's index.
			for (int item = 2; item >= 0; item--) {
				StartProgram.finger(cutting, grid.getChildAt(item), 0, 0);
				assertEquals(grid.getAdapter().getItem(item), head.getCuttingFragmentPaths().get(tab));
			}
		}
	}

	/** The decoration grid of the tab. */
	private static TwoWayGridView decorations(CuttingActivity cutting, int tab) {
		// Decoration pages are found among all fragments by their index argument; the method
		// returns null if that tab's page has not been created yet.
		for (Fragment page : cutting.getSupportFragmentManager().getFragments()) {
			if (page instanceof DecorationFragment && page.getArguments().getInt("index") == tab) {
				return (TwoWayGridView) page.getView().findViewById(R.id.gridView);
			}
		}
		return null;
	}

	/** Settles until the program's background work has got as far as ready tells (at most 30 rounds). */
	private void settleUntil(BooleanSupplier ready) throws InterruptedException {
		// Gives up silently after 30 rounds, so the caller's next assertion reports the failure.
		for (int i = 0; i < 30 && !ready.getAsBoolean(); i++) {
			StartProgram.settle(server);
		}
	}
}
