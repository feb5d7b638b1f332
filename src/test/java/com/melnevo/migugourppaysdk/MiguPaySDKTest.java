/*
 * Runs the group payment SDK end to end inside Robolectric. The SDK is initialised on a live
 * activity, a package order is built in a MiguPayParamInfo and handed to startMiguPay, and the
 * test then idles the main looper until the callback stores a non-zero result code. The assertions
 * check three things: the callback's failure code and unpaid message, the item id the payment API
 * recorded, and the last request UserAuthService saw. That request carries the order's mobile
 * number and its price in a different unit.
 */
package com.melnevo.migugourppaysdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.dalretra.dm.emoji.AppTestRunner;
import com.melnevo.migugourppaysdk.base.bean.MiguPayParamInfo;
import com.melnevo.migugourppaysdk.sdk.IMiguPayCallback;
import com.melnevo.migugourppaysdk.sdk.MiguPayResult;
import com.melnevo.migugourppaysdk.sdk.MiguPayTypeConstants;
import com.zendarel.sdk.api.MiguSdk;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubs.server.StandInServer;
import stubs.server.UserAuthService;

/** A group payment gets its order from the pay service, and the billing service leaves it unpaid. */
@RunWith(AppTestRunner.class)
public class MiguPaySDKTest {
	private StandInServer server;
	/**
	 * Zero means no answer yet. The polling loop stops as soon as the callback stores any non-zero
	 * code.
	 */
	private int result;
	private String message;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void paymentAnswersUnpaid() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// as the main screen initialises it
		MiguPaySDK.getInstance().initializeApp(activity, "emoji", "YOUR_MIGU_PAY_KEY", "default", "3.1.160318");
		MiguPayParamInfo info = new MiguPayParamInfo();
		info.setMobile("13912345678");
		info.setOrder_type(MiguPayTypeConstants.PACKAGE_ORDER);
		info.setProduct_id("P1");
		info.setPrice("600");
		info.setBuy_number("1");
		info.setDiscount("1");
		MiguPaySDK.getInstance().startMiguPay(activity, new IMiguPayCallback() {
			@Override
			public void onMiguPayResult(int resultCode, String statusCode, String resultMsg, Bundle data) {
				result = resultCode;
				message = resultMsg;
			}
		}, info);
		// Polls at most 200 times at 50 ms, about 10 s. Each pass idles the main looper so that
		// callbacks posted to it run on the test thread.
		for (int i = 0; i < 200 && result == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(MiguPayResult.FAILED, result);
		assertEquals("未支付", message);
		assertEquals("P1", MiguSdk.payments.get(0).getItemId());
		// Reads the most recent request recorded, which must be the order creation. The price set
		// as "600" is expected as "6.0", that is, divided by 100.
		Map<String, Object> order = UserAuthService.current.calls.get(UserAuthService.current.calls.size() - 1);
		assertEquals("createSdkOrderFeeInfo", order.get("action"));
		assertEquals("13912345678", order.get("mobile"));
		assertEquals("6.0", order.get("price"));
	}
}
