/*
 * Robolectric tests that sign in the account PHONE against a fresh StandInServer and walk the
 * prize and address screens from a bare FragmentActivity host. Screens are chained through next,
 * which checks the intent the previous screen started, builds the named activity from it and lets
 * its loading settle. returnTo carries a finished screen's result back to its caller. pump is the
 * only wait: a fixed run of looper idles, not a condition. tap and byText let tests reach views
 * that have only a label, through real touch events.
 */
package com.melvenia.prize.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnefen.msmf.main.PersonalCenterFragment;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.melvenia.loginsdk.bean.MyAwardsBean;
import com.melvenia.loginsdk.net.MyAwardsBiz;
import com.melvenia.loginsdk.net.MySpaceBiz;
import com.melvenia.loginsdk.sdk.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubs.server.SignInService;
import stubs.server.StandInServer;

/**
 * My prizes (J9), claiming (J9a), viewing a claimed prize (J9b) and the address book (J10), for the
 * stand-in's demo account and the prizes its data gives it (physical, data with an SMS code, mall).
 */
@RunWith(AppTestRunner.class)
public class PrizeJobsTest {
	/**
	 * The one account used for sign-in, the address book and the award queries.
	 */
	private static final String PHONE = "13800138000";
	private StandInServer server;
	private FragmentActivity host;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		Context app = RuntimeEnvironment.getApplication();
		// Sign-in must succeed before any screen opens, since every screen queries data for this
		// account.
		assertTrue(LoginManager.loginByAccount(app, PHONE, "123456").isSuccess());
		// The host has no layout of its own; it starts the first prize screen and, in one test,
		// holds the personal center fragment.
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void addAddress(String name, String isDefault) {
		// Stores an address straight through MySpaceBiz, without the form, so tests can begin with
		// an address book in place; isDefault is "1" or "0" as the tests pass it.
		new MySpaceBiz(RuntimeEnvironment.getApplication()).submitMyAddr(PHONE, "", "北京市海淀区中关村大街一号", name, "100080", "13912345678", isDefault);
	}

	private static void pump() throws InterruptedException {
		// Twenty rounds of 50 ms, about 1 s, each idling the main looper so callbacks posted by
		// background loads run; no condition is checked.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		// If nothing was started, intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built from the started intent so its extras reach the new screen; pump lets its first
		// loads finish.
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		pump();
		return screen;
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private static void returnTo(Activity caller, Activity finished) throws InterruptedException {
		// The screen must have called finish. receiveResult finds the request code from the intent
		// the caller started, which is the finished screen's own intent, and delivers the result
		// to the caller's onActivityResult.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		pump();
	}

	private MyAwardsTabActivity openMyPrizes() throws InterruptedException {
		MyAwardsTabActivity.startMe(host, null);
		return next(host, MyAwardsTabActivity.class);
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	private static TextView row(ListView list, int position, int id) {
		// getChildAt indexes laid-out rows, not adapter positions; the two agree only while the
		// list sits at its top.
		return (TextView) list.getChildAt(position).findViewById(id);
	}

	@Test
	public void myPrizesFromPersonalCenterListEachTab() throws Exception {
		// Executing pending transactions at once puts the fragment's views in place before they
		// are looked up.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalCenterFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		host.findViewById(R.id.my_prize_layout).performClick();
		MyAwardsTabActivity tabs = next(host, MyAwardsTabActivity.class);

		ListView awards = list(tabs, R.id.award_list);
		assertEquals(2, awards.getAdapter().getCount());
		assertEquals("漫画抱枕", row(awards, 0, R.id.award_name).getText().toString());
		// The tabs are found by label and tapped with real touch events.
		tap(byText(tabs.getWindow().getDecorView(), "已过期"));
		pump();
		assertEquals("暂无已过期的奖品", ((TextView) tabs.findViewById(R.id.noDataTextView)).getText().toString());
		// the mall prize is among the received ones, and its button opens the mall
		tap(byText(tabs.getWindow().getDecorView(), "已领取"));
		pump();
		awards = list(tabs, R.id.award_list);
		assertEquals("商城代金券5元", row(awards, 0, R.id.award_name).getText().toString());
		awards.getChildAt(0).findViewById(R.id.award_get).performClick();
		// The mall prize's button opens PbsActivity with the server's URL joined to
		// SignInService.MALL.
		assertEquals(server.url() + SignInService.MALL, next(tabs, PbsActivity.class).getIntent().getStringExtra("url"));
	}

	@Test
	public void claimPhysicalPrizeToDefaultAddressAndDataPrizeWithSmsCode() throws Exception {
		// A default address lets the claim dialog open already filled in.
		addAddress("张三", "1");
		MyAwardsTabActivity tabs = openMyPrizes();

		list(tabs, R.id.award_list).getChildAt(0).findViewById(R.id.award_get).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("张三", ((TextView) dialog.findViewById(R.id.user_name)).getText().toString());
		dialog.findViewById(R.id.confirmButton).performClick();
		pump();
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		ListView awards = list(tabs, R.id.award_list);
		// Claiming the physical prize leaves one of the two.
		assertEquals(1, awards.getAdapter().getCount());

		awards.getChildAt(0).findViewById(R.id.award_get).performClick();
		pump();
		dialog = ShadowDialog.getLatestDialog();
		// an empty code is refused, without a loading spinner over the dialog
		dialog.findViewById(R.id.dm_btn_positive).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() == dialog);
		((EditText) dialog.findViewById(R.id.prize_edt_flow_code)).setText(SignInService.current.lastCode(PHONE));
		dialog.findViewById(R.id.dm_btn_positive).performClick();
		pump();
		assertFalse(dialog.isShowing());
		// Both claimable prizes are gone, so the empty-tab text shows.
		assertEquals("暂无可领取的奖品", ((TextView) tabs.findViewById(R.id.noDataTextView)).getText().toString());
	}

	@Test
	public void viewClaimedPrizeAndChangeItsAddress() throws Exception {
		addAddress("张三", "1");
		addAddress("李四", "0");
		MyAwardsTabActivity tabs = openMyPrizes();
		// The first prize is claimed to the default address before the received tab is opened.
		list(tabs, R.id.award_list).getChildAt(0).findViewById(R.id.award_get).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
		pump();
		tap(byText(tabs.getWindow().getDecorView(), "已领取"));
		pump();

		list(tabs, R.id.award_list).getChildAt(0).findViewById(R.id.award_get).performClick();
		ViewAwardsActivity view = next(tabs, ViewAwardsActivity.class);
		assertEquals("张三", ((TextView) view.findViewById(R.id.user_name)).getText().toString());
		view.findViewById(R.id.edit_address).performClick();
		AddressManagerActivity book = next(view, AddressManagerActivity.class);
		ListView addresses = list(book, R.id.activity_address_manager_listView);
		// The second address row is chosen, and returnTo delivers it to the view screen.
		addresses.performItemClick(addresses.getChildAt(1), 1, 1);
		returnTo(view, book);

		assertEquals("李四", ((TextView) view.findViewById(R.id.user_name)).getText().toString());
		assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
		// The list is read again from the server (query argument "2"), so the change is checked
		// there and not only on screen.
		MyAwardsBean claimed = new MyAwardsBiz(view).queryAwardsList(PHONE, "2").result.list.get(0);
		assertEquals("李四", claimed.addresseeName);
	}

	@Test
	public void addressBookAddEditDelete() throws Exception {
		MyAwardsTabActivity tabs = openMyPrizes();
		byText(tabs.getWindow().getDecorView(), "管理").performClick();
		AddressManagerActivity book = next(tabs, AddressManagerActivity.class);

		book.findViewById(R.id.address_manager_add_address).performClick();
		MyAddrActivity form = next(book, MyAddrActivity.class);
		fill(form, R.id.addr_name, "张三");
		fill(form, R.id.addr_phone, "13912345678");
		fill(form, R.id.addr_postcode, "100080");
		fill(form, R.id.addr_site, "北京市海淀区中关村大街一号");
		// Saving finishes the form, which returnTo requires.
		form.findViewById(R.id.addr_save).performClick();
		pump();
		returnTo(book, form);
		ListView addresses = list(book, R.id.activity_address_manager_listView);
		assertEquals("张三", row(addresses, 0, R.id.address_name).getText().toString());

		// A row's edit button opens the same form for that row.
		addresses.getChildAt(0).findViewById(R.id.address_state_edit).performClick();
		form = next(book, MyAddrActivity.class);
		fill(form, R.id.addr_name, "王五");
		form.findViewById(R.id.addr_save).performClick();
		pump();
		returnTo(book, form);
		assertEquals("王五", row(addresses, 0, R.id.address_name).getText().toString());

		// In edit mode, once the row is checked, the add-address button empties the list.
		byText(book.getWindow().getDecorView(), "编辑").performClick();
		pump();
		addresses.getChildAt(0).findViewById(R.id.address_state_check).performClick();
		book.findViewById(R.id.address_manager_add_address).performClick();
		pump();
		assertEquals(0, addresses.getAdapter().getCount());
		assertEquals(View.VISIBLE, book.findViewById(R.id.address_manager_empty_layout).getVisibility());
	}

	private static void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** A finger's tap at the middle of the view, through its screen: a view that shows no pixels takes none. */
	public static void tap(View view) {
		// Location in the window plus half the size gives the view's centre. Both events go to the
		// root view, so normal hit testing picks the target; idling afterwards runs the click
		// handlers they post.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static View byText(View view, String text) {
		// Depth-first search in child order that returns the first TextView (buttons included)
		// whose text equals the label exactly, or null if none matches.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = byText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
