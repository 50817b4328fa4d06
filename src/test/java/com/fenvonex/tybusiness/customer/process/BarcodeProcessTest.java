/*
 * Checks that passing a web address to BarcodeProcess.handle starts WebViewActivity with that
 * address in its EXTRA_URL extra.
 */
package com.fenvonex.tybusiness.customer.process;

import android.app.Activity;
import android.content.Intent;

import com.fenvonex.tybusiness.customer.ui.WebViewActivity;
import com.prilenix.biz.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BarcodeProcessTest extends AppTest {

	/** A scanned web link opens the web view on that address. */
	@Test
	public void scannedWebLinkOpensTheWebViewOnIt() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		BarcodeProcess.handle(activity, "http://www.example.com/news.html");
		// The shadow records started intents without launching them, so the next one is the intent
		// that handle sent.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example.com/news.html", web.getStringExtra(WebViewActivity.EXTRA_URL));
	}
}
