/*
 * Runs the pay and wallet SDK under Robolectric, using StartProgram's phone, open, next and settle
 * helpers. openWallet starts the wallet from a bare caller activity and opens the intent it
 * starts. payIntent builds the two extras the pay screen is opened with, with the pass id
 * encrypted by ByteCipher under KeyProvider's key. example opens both screens, pays, and lists the
 * requests the server answered.
 */
package cn.evnefen.msmf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Base64;

import com.cmcc.migupaysdk.activity.MyMiGuActivity;
import com.cmcc.migupaysdk.activity.PayTypeActivity;
import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequest;
import com.cmcc.migupaysdk.chargemigu.InvokeMyMigu;
import com.cmcc.util.ByteCipher;
import com.cmcc.util.KeyProvider;
import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.MiguPayService;
import stubs.server.StandInServer;

/**
 * The Migu pay and wallet SDK as its caller app uses it: the caller opens the wallet with
 * InvokeMyMigu (a token for the demo account 10086001, the stand-in server as urlHost), then opens the
 * pay screen for one item and pays by Migu coin with the six-digit payment password 123456. The pay
 * server is a billing stand-in, so the payment answers unpaid and the failure screen shows. Each
 * screen's texts are printed and saved as target/screens/&lt;name&gt;.png.
 *
 * mvn -B test -Dtest=MiguPayExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MiguPayExample {

	public static final String DEMO_PASS_ID = "10086001";
	public static final String DEMO_PHONE = "13800138000";

	@Test
	public void example() throws Exception {
		StandInServer server = StandInServer.startForSetting();
		try {
			// Wi-Fi, storage and the service binders are in place before any screen is created.
			StartProgram.device();
			MyMiGuActivity wallet = openWallet(server, DEMO_PASS_ID, DEMO_PHONE);
			ViewPager records = (ViewPager) wallet.findViewById(R.id.vp_budget_details);
			// Pages 1 and 2 are selected in turn without animation, each followed by settle, so
			// their requests finish before the wallet is shown.
			for (int tab = 1; tab < 3; tab++) {
				records.setCurrentItem(tab, false);
				StartProgram.settle(server);
			}
			StartProgram.show(wallet);

			// A price of "200" is 200 coins, which is 200 fen, well within the 1,000 coins that
			// payIntent reports as available.
			Activity pay = StartProgram.open(payIntent(DEMO_PASS_ID, "P20160318001", "200"), server);
			StartProgram.show(pay);
			System.out.println("Entering the payment password 123456 and paying by Migu coin.");
			((GridPasswordView) pay.findViewById(R.id.gv_password_input)).a("123456");
			// Settled before the click, so whatever the typed password sets off has finished
			// first.
			StartProgram.settle(server);
			pay.findViewById(R.id.bt_goToPay).performClick();
			StartProgram.settle(server);
			// next waits for the screen the pay button leads to, and that screen is then opened
			// and shown.
			StartProgram.show(StartProgram.open(StartProgram.next(pay, server), server));

			System.out.println("Requests the stand-in server answered:");
			for (StandInServer.Received r : server.received()) {
				System.out.println("  " + r);
			}
		} finally {
			server.stop();
		}
	}

	/** What the caller app does to open the wallet: checks a sign-in token, then MyMiGuActivity opens. */
	public static MyMiGuActivity openWallet(StandInServer server, String passId, String account) throws Exception {
		// A plain Activity, taken through setup(), is the caller that InvokeMyMigu starts the
		// wallet from.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// The token is issued for passId, and server.url() is the host the wallet sends its
		// requests to.
		new InvokeMyMigu(caller, MiguPayService.issueToken(passId), passId, account, 1, server.url()).goToMyMigu();
		StartProgram.settle(server);
		// The cast holds only when the started intent names MyMiGuActivity; any other screen
		// throws ClassCastException.
		return (MyMiGuActivity) StartProgram.open(StartProgram.next(caller, server), server);
	}

	/**
	 * The pay screen for one item of the price in coins (1 coin = 1 fen), as the caller opens it
	 * with the pay server's ask answer: the account has 1,000 coins and a payment password.
	 */
	public static Intent payIntent(String passId, String orderId, String price) throws Exception {
		PayRequest request = new PayRequest();
		request.setTotalPrice(price);
		// The transaction id is the order id with a T in front; e.g. order X1 gives TX1.
		request.setTransactionId("T" + orderId);
		request.setProducatInfo("表情包：熊猫日常");
		request.setIsPhonePayNeeded("false");
		PayAskResponse ask = new PayAskResponse();
		ask.setOrderId(orderId);
		// The pass id's UTF-8 bytes are encrypted, then Base64-encoded with NO_WRAP, so the result
		// holds no line breaks.
		ask.setPassid(Base64.encodeToString(ByteCipher.encrypt(passId.getBytes("UTF-8"), KeyProvider.getKey()), Base64.NO_WRAP));
		ask.setIsPasswdExsit("true");
		ask.setIsPasswdRequired("true");
		// Available and total coins are both 1,000 and the amount to use equals the price, so the
		// account covers any price up to 1,000.
		ask.setCanUseCount("1000");
		ask.setToUseCount(price);
		ask.setTotalCount("1000");
		ask.setPhoneNo(DEMO_PHONE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayTypeActivity.class);
		intent.putExtra("entrance_type", 4);
		intent.putExtra("payRequestParams", request);
		intent.putExtra("payAskResponseParams", ask);
		return intent;
	}
}
