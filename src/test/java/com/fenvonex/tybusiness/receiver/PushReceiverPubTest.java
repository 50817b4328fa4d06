/*
 * Sends the app the broadcasts a push service sends, then checks their effects. A message
 * broadcast (action 10001) must leave a notification whose tap intent opens the order named in its
 * payload. A client-id broadcast (action 10002) must store the id and start DownloadService. The
 * push() helper addresses each broadcast to this app's package, and settle lets the receiver's
 * work finish before anything is read.
 */
package com.fenvonex.tybusiness.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.ui.TYOrderDetailsActivity;
import com.fenvonex.tybusiness.service.DownloadService;
import com.prilenix.biz.AppTest;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushReceiverPubTest extends AppTest {

	/** The push service's broadcast of a new order: a notification whose tap opens that order. */
	@Test
	public void newOrderPushPostsNotificationOpeningTheOrder() throws Exception {
		// The payload's infoId becomes the orderId extra of the notification's tap intent.
		String payload = "{\"title\":\"新订单\",\"content\":\"您有一个新订单\",\"newsType\":192,\"openType\":0,\"infoId\":\"7\"}";
		// The receiver gets the payload as UTF-8 bytes.
		app().sendBroadcast(push().putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8))
				.putExtra("taskid", "t1").putExtra("messageid", "m1"));
		settle();

		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("新订单", shadowOf(n).getContentTitle());
		// The intent the notification's PendingIntent was made from, which shows what a tap would
		// open.
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(TYOrderDetailsActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("7", opens.getStringExtra("orderId"));
	}

	/** Two new orders' pushes leave two notifications, each opening its own order. */
	@Test
	public void twoOrderPushesKeepTwoNotifications() throws Exception {
		for (String id : new String[] {"7", "8"}) {
			String payload = "{\"title\":\"新订单\",\"content\":\"您有一个新订单\",\"newsType\":192,\"openType\":0,\"infoId\":\"" + id + "\"}";
			app().sendBroadcast(push().putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
			settle();
		}

		List<Notification> all = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The second order's notification does not replace the first.
		assertEquals(2, all.size());
		assertEquals("7", shadowOf(all.get(0).contentIntent).getSavedIntent().getStringExtra("orderId"));
		assertEquals("8", shadowOf(all.get(1).contentIntent).getSavedIntent().getStringExtra("orderId"));
	}

	/** The push service's client id is kept for the device and has DownloadService register the device. */
	@Test
	public void clientIdIsKeptAndRegistersTheDevice() throws Exception {
		app().sendBroadcast(push().putExtra("action", 10002).putExtra("clientid", "cid-42"));
		settle();

		assertEquals("cid-42", DeviceConfig.pushID);
		Intent register = shadowOf(app()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), register.getComponent().getClassName());
		// op 1001 is the device-registration request; the service itself is not run here.
		assertEquals(1001, register.getIntExtra("op", 0));
	}

	/** The broadcast the push service sends to the app. */
	private static Intent push() {
		// Limited to this app's package, so only the app's own receiver gets it.
		return new Intent("com.igexin.sdk.action.PUSH_APPID").setPackage(app().getPackageName());
	}
}
