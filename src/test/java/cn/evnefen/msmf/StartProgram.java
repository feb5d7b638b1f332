/*
 * The start command, plus the helpers that the other example classes reuse. start installs the
 * phone with device and opens the launcher activity. It then loops: show prints and saves a
 * screen, next finds the activity that screen starts, and open builds that one, until a screen
 * starts nothing. open and next both end in settle, which runs the main looper until the server
 * has been quiet for a second, so every screen is read in a steady state. The touch helpers feed
 * MotionEvents with explicit times, while visibleTexts and save read a screen's decor view.
 */
package cn.evnefen.msmf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.service.DownLoadApkService;
import cn.evnefen.msmf.service.DownLoadService;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import stubs.server.AnalyticsService;
import stubs.server.StandInServer;

/**
 * The start command: starts the stand-in server, opens the launcher activity as a tap on its icon
 * would, and follows the screens that open by themselves to the main screen. For each screen it
 * prints the activity and its visible texts and saves target/screens/&lt;name&gt;.png.
 * A first run's guide waits for a tap on its last page's button; the program pages to it and taps
 * it, as the user must, and says so. -Dstart.log=true also prints the log. The main program's
 * launcher is the default; -Dstart.launcher names the other one, the emoji manager's
 * com.dalretra.dm.emoji.activity.EmojiSplashActivity.
 *
 * mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartProgram {

	/**
	 * Also the class launcherIntent names; start swaps in the start.launcher property when it is
	 * set.
	 */
	static final String LAUNCHER = "cn.evnefen.msmf.activity.WelComingActivity";

	/** Each launcher's first-run guide: its pager and its last page's button. */
	static final int[][] GUIDES = { { R.id.welPager, R.id.guide_start }, { R.id.viewpager_guide, R.id.btn_guide_start } };

	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("start.log")) {
			ShadowLog.stream = System.out;
		}
		StandInServer server = StandInServer.startForSetting();
		try {
			System.out.println("stand-in server at " + server.url());
			device();
			// Only the component is replaced, so the launcher intent keeps its action, category
			// and flags.
			Activity screen = open(launcherIntent().setClassName(RuntimeEnvironment.getApplication(),
					System.getProperty("start.launcher", LAUNCHER)), server);
			while (screen != null) {
				show(screen);
				Intent next = next(screen, server);
				for (int[] guide : GUIDES) {
					// A guide is looked for only when the screen started nothing; findViewById
					// gives null when this screen has no such pager, and then the next entry is
					// tried.
					ViewPager pager = next == null ? (ViewPager) screen.findViewById(guide[0]) : null;
					if (pager != null) {
						System.out.println("The guide waits for a tap on its last page's button: tapping it.");
						// Pages to the adapter's last index without animation; e.g. 4 pages gives
						// index 3.
						pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
						settle(server);
						save(screen, screen.getClass().getSimpleName() + "-last");
						screen.findViewById(guide[1]).performClick();
						// Once the click starts a screen, next is non-null, so the remaining
						// GUIDES entries find no pager.
						next = next(screen, server);
					}
				}
				// The loop ends at the first screen that starts nothing, even after its guide
				// button was tapped.
				screen = next == null ? null : open(next, server);
			}
			System.out.println("Requests the stand-in server answered:");
			for (StandInServer.Received r : server.received()) {
				System.out.println("  " + r);
			}
			System.out.println("Analytics messages the stand-in recorded: " + AnalyticsService.messages.size());
		} finally {
			server.stop();
		}
	}

	/** The intent a launcher sends when its icon is tapped. */
	public static Intent launcherIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LAUNCHER));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}

	/**
	 * The phone the program runs on: external storage mounted with free space, on Wi-Fi, and the binders of the
	 * services the screens bind handed over as Android would (Robolectric runs no bound service).
	 */
	public static void device() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives the storage directory 1000 blocks in total, free and available, so free-space
		// checks find room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// Filled in directly, so that getTypeName on this network returns WIFI.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		// Each service is created for real and its onBind binder registered for an intent naming
		// it, so a screen that binds the service receives that binder.
		for (Class<? extends Service> type : Arrays.asList(DownLoadApkService.class, DownLoadService.class)) {
			Intent bind = new Intent(app, type);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, type),
					Robolectric.buildService(type, bind).create().get().onBind(bind));
		}
	}

	/** A photo on the phone's storage, 200 x 200 px of one colour, for the gallery to hand back. */
	public static File photo(int color) throws IOException {
		// Always the same file name, so each call overwrites the photo from the call before.
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(photo);
		try {
			// PNG is lossless and ignores the quality argument; 100 is passed as it is.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return photo;
	}

	/** The main screen, started with the Bundle that JoinGJDYActivity gives it. */
	public static FragActivity openMain(StandInServer server) throws Exception {
		// Opened directly with an empty Bundle of extras, skipping every screen that comes before
		// it.
		return (FragActivity) open(new Intent(RuntimeEnvironment.getApplication(), FragActivity.class).putExtras(new Bundle()), server);
	}

	/** Opens each screen that the one before starts, up to the main screen. */
	public static FragActivity followToMainScreen(Activity screen, StandInServer server) throws Exception {
		// Stops as soon as the screen is a FragActivity, without calling next on it; a screen that
		// starts nothing ends in an AssertionError that names it.
		while (!(screen instanceof FragActivity)) {
			Intent next = next(screen, server);
			if (next == null) {
				throw new AssertionError(screen.getClass().getSimpleName() + " opened nothing");
			}
			screen = open(next, server);
		}
		return (FragActivity) screen;
	}

	/** Creates, starts and resumes the activity the intent names, then lets it settle. */
	public static Activity open(Intent intent, StandInServer server) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so the screen is laid out
		// before settle.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle(server);
		return activity;
	}

	/**
	 * The activity that the screen opens by itself: the next one started, after its background
	 * requests and, if none yet, after its delayed steps (the clock runs on 3 s) or its own thread's
	 * wait in real time (the emoji manager's splash sleeps 3 s), for at most 5 s more.
	 */
	public static Intent next(Activity screen, StandInServer server) throws InterruptedException {
		// A screen that already started something during open is answered at once, without moving
		// the clock.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null) {
			// Moves the main looper's clock 3 s, so steps posted with delays of up to 3 s run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			settle(server);
			// Real time, not looper time: it polls every 100 ms and idles the main looper so that
			// a start posted by a background thread runs, for 5 s at most.
			long end = System.currentTimeMillis() + 5000;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
					&& System.currentTimeMillis() < end) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		return next;
	}

	/** A finger drawn on the view from y0 to y1 (its own coordinates), in steps. */
	public static void drag(View view, float y0, float y1) {
		// All event times come from one uptime t, and x stays at the view's horizontal middle.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, each a tenth of the way, 10 ms apart; e.g. y0 0 and y1 100 move through
			// 10, 20, up to 100.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
		}
		// The up comes at t + 120 ms, 20 ms after the last move at t + 100.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
	}

	/** A finger put down at the middle of what the screen shows of the view, moved by dx, dy and lifted, through the window. */
	public static void finger(Activity screen, View view, float dx, float dy) {
		lift(screen, press(screen, view, dx, dy));
	}

	/**
	 * A finger put down at the middle of what the screen shows of the view and moved by dx, dy, through the window, kept
	 * down: its lifting is returned. Its move is reported again once it has rested (past the 200 ms a fling is measured
	 * over): a view that takes a drag over from its child sees that report, and the lifting flings nothing.
	 */
	public static MotionEvent press(Activity screen, View view, float dx, float dy) {
		Rect shown = new Rect();
		// Fails the run when no part of the view is on screen, because there would be no centre to
		// press.
		assertTrue(view.getGlobalVisibleRect(shown));
		long t = SystemClock.uptimeMillis();
		float x = shown.exactCenterX() + dx, y = shown.exactCenterY() + dy;
		// The down is at the centre; only the moves and the returned up carry the dx, dy offset.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
		// The second move repeats the first point at 300 ms, so the last 250 ms show no motion and
		// the lift has no speed to fling with.
		for (long at : new long[] { 50, 300 }) {
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + at, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Built but not sent; the caller passes it to lift, and its time is 50 ms after the last
		// move.
		return MotionEvent.obtain(t, t + 350, MotionEvent.ACTION_UP, x, y, 0);
	}

	/** The pressed finger lifted. */
	public static void lift(Activity screen, MotionEvent up) {
		screen.dispatchTouchEvent(up);
		// 300 ms of looper time lets callbacks posted with a delay after the lift run before the
		// frame is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// A frame drawn, as the phone draws them, ends what the tap set moving (the tab's page scrolls in)
		View window = screen.getWindow().getDecorView();
		// Draws into a throwaway bitmap of the window's size; the picture itself is not kept.
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Runs the main looper until the stand-in server has had no new request for 1 s (at most 15 s). */
	public static void settle(StandInServer server) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		// quiet marks when a new request was last seen; it starts at the call time, so a server
		// that receives nothing settles in about 1 s.
		long quiet = System.currentTimeMillis();
		int seen = server.received().size();
		// Ends after 1 s without a new request or after 15 s in all, whichever comes first; e.g.
		// requests arriving every 0.5 s keep it running until 15 s.
		while (System.currentTimeMillis() - quiet < 1000 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The real sleep gives background threads time to make requests, while idle runs due
			// work without moving the looper's clock.
			Thread.sleep(50);
			if (server.received().size() != seen) {
				seen = server.received().size();
				quiet = System.currentTimeMillis();
			}
		}
		// One last idle runs whatever was posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void show(Activity screen) throws IOException {
		System.out.println("== " + screen.getClass().getName());
		for (String text : visibleTexts(screen.getWindow().getDecorView())) {
			System.out.println("   " + text);
		}
		save(screen, screen.getClass().getSimpleName());
	}

	/** The texts of the views shown on the screen, in layout order, once each. */
	public static List<String> visibleTexts(View root) {
		// LinkedHashSet drops repeated texts but keeps the order in which they were first seen.
		Set<String> texts = new LinkedHashSet<String>();
		collect(root, texts);
		return new ArrayList<String>(texts);
	}

	private static void collect(View view, Set<String> texts) {
		// isShown is false when this view or any ancestor is not visible, so a hidden branch is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		// Texts are trimmed and blank ones dropped; buttons and edit fields count as well, being
		// TextView subclasses.
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	public static void save(Activity screen, String name) throws IOException {
		View root = screen.getWindow().getDecorView();
		// A window never laid out has zero size, and createBitmap rejects that, so nothing is
		// saved or printed.
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, resolved against the process's working directory.
		File dir = new File("target/screens");
		dir.mkdirs();
		// The same name overwrites, so a screen shown twice keeps only its last picture.
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("   saved " + file);
	}
}
