/*
 * Runs the push path in one long test: after the program's start, the queued start intent is
 * handed to PushService by hand, and the test waits until the broker from PushHessianService
 * records a subscription. A separate Paho client then publishes as the server would, and the test
 * follows the resulting notification through InitActivity to FragActivity and waits for the count
 * report in push.calls. Finally push is switched off in the settings, the stop intent is delivered
 * to the same service, and a second message must add no notification. waitFor polls with the main
 * looper running, since the service and screens post their work there.
 */
package com.melvenia.pushSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.push.InitActivity;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.server.PushHessianService;
import stubs.server.StandInServer;

/**
 * Push from the program's start (the switch is on): the service connects to the broker, a message becomes a
 * notification whose tap opens the main screen and is counted; switched off in the settings, no more arrive.
 */
@RunWith(AppTestRunner.class)
public class PushManagerTest {

	private StandInServer server;
	private MqttClient publisher;

	@After
	public void stop() throws Exception {
		// The publisher is only created partway through the test, so it may not exist when this
		// runs.
		if (publisher != null) {
			publisher.disconnect();
		}
		server.stop();
	}

	@Test
	public void pushArrivesOpensTheMainScreenAndStopsWhenSwitchedOff() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
		// Kept in a final local so the anonymous Callables below can read it.
		final PushHessianService push = PushHessianService.current;
		// the program's start asked for the push service: run it as Android would
		ServiceController<PushService> service = Robolectric.buildService(PushService.class, started(PushService.PUSH_START_ACTION)).create()
				.startCommand(0, 1);
		// MQTT drops a non-retained message nobody has subscribed to yet, so publishing waits
		// until the broker records the subscription to TOPICS[1].
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return push.subscriptions.contains(PushHessianService.TOPICS[1]);
			}
		});
		// the connection's status is broadcast to this app only
		String statusTo = "no status broadcast";
		// The action is InitActivity's package name; the last matching broadcast wins, and with
		// none the default text stays and the assertion fails showing it.
		for (Intent status : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (InitActivity.class.getPackage().getName().equals(status.getAction())) {
				statusTo = status.getPackage();
			}
		}
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), statusTo);
		// A broker drops a connection when another client connects with the same id, so
		// "publisher" must differ from the service's id; MemoryPersistence keeps its in-flight
		// state off disk.
		publisher = new MqttClient("tcp://" + push.brokerAddress(), "publisher", new MemoryPersistence());
		publisher.connect();
		final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		publish(PushHessianService.TOPICS[0], "7");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(notifications).size() == 1;
			}
		});
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		// The content text is the message's "info" field, as publish builds it.
		assertEquals("萌兔拜年上新了", shadowOf(notification).getContentText().toString());
		// Firing the PendingIntent is recorded by Robolectric as a started activity, picked up on
		// the next line.
		notification.contentIntent.send();
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(InitActivity.class.getName(), tap.getComponent().getClassName());
		Activity init = StartProgram.open(tap, server);
		FragActivity main = (FragActivity) StartProgram.open(StartProgram.next(init, server), server);
		assertTrue(init.isFinishing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Matches a pushCountSubmit entry whose braces hold info_id=7 followed by a comma
				// or the closing brace, so "info_id=7, ..." counts and "info_id=70" does not.
				return push.calls.toString().matches(".*pushCountSubmit \\{[^}]*info_id=7[,}].*");
			}
		});

		// settings: push off
		((ListView) main.findViewById(R.id.left_list_view)).performItemClick(null, 5, 0);
		StartProgram.settle(server);
		main.findViewById(R.id.push_box).performClick();
		// The stop intent the switch queued is taken from the queue and delivered to the same
		// service, with start id 2 after the first start's 1.
		service.withIntent(started(PushService.PUSH_STOP_ACTION)).startCommand(0, 2);
		publish(PushHessianService.TOPICS[1], "8");
		// Nothing should appear, so there is no condition to wait on; a fixed second then an idle
		// gives a stray message time to show.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(notifications).size());
	}

	/** The next service start the program asked for with the action. */
	private static Intent started(String action) {
		// Takes queued service starts in order, discarding those with other actions, until one
		// matches; discarded intents are gone from the queue.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (action.equals(intent.getAction())) {
				return intent;
			}
		}
		// An empty queue without the action fails the test.
		throw new AssertionError("no service started with " + action);
	}

	private void publish(String topic, String infoId) throws Exception {
		// Built by concatenation, so infoId must contain no quote; sent with QoS 1 and not
		// retained.
		String message = "{\"title\":\"新表情\",\"info\":\"萌兔拜年上新了\",\"info_id\":\"" + infoId + "\",\"unique_msg\":{\"pushType\":\"1\"}}";
		publisher.publish(topic, message.getBytes(StandardCharsets.UTF_8), 1, false);
	}

	/** Runs the main looper until the condition holds (at most 20 s). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 400 rounds of 50 ms; the condition is checked once more after the loop, so success
		// on the last round counts and a timeout fails.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}
}
