/*
 * Each test fills DynamicEditActivity, sends the commit event, and judges the result by the toast,
 * the started intent, or a DynamicListActivity opened afterwards. Pictures come from picture(),
 * which writes real JPEG files to the cache dir so the album result carries paths to existing
 * files. The login test depends on result order: whatever the screen starts on opening is drained
 * first, so the next request read after commit is the one publishing raised.
 */
package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Posting a dynamic: text and two pictures picked from the album are uploaded and published, and the
 * post heads the feed; with neither text nor pictures nothing is sent.
 */
public class DynamicEditActivityTest extends AppTest {

	@Test
	public void postWithTextAndTwoPhotosHeadsTheFeed() throws Exception {
		login(USER);
		DynamicEditActivity edit = open(DynamicEditActivity.class);
		((EditText) edit.findViewById(R.id.desc)).setText("漓江边的清晨");
		edit.findViewById(R.id.person_avatar).performClick();
		// Clicking the popup's view with id 1 leads the screen to start the album for a result,
		// which is read next.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(1).performClick();
		ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(picture("a.jpg"));
		picked.add(picture("b.jpg"));
		// The answer is fed back under the request's own intent, with the two paths in the
		// "result" extra.
		shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("result", picked));
		settle();
		edit.onEvent(R.id.commit);
		settle();
		assertEquals("发布成功", toast());

		DynamicListActivity feed = open(DynamicListActivity.class);
		ListView rows = feed.getListView().getRefreshableView();
		Dynamic posted = (Dynamic) rows.getItemAtPosition(rows.getHeaderViewsCount());
		assertEquals("漓江边的清晨", posted.content);
		// The newest post sits first after the headers, and two pics show that both picked files
		// were carried.
		assertEquals(2, posted.pics.size());
	}

	/** A post from a venue keeps its shop, and the venue's dynamics list only what was posted from it. */
	@Test
	public void theVenuesDynamicsListItsPost() throws Exception {
		login(USER);
		// The shopId 1 extra ties this post to the venue; the feed reads it back as the string
		// "1".
		DynamicEditActivity edit = open(DynamicEditActivity.class, new Intent(app(), DynamicEditActivity.class).putExtra("shopId", 1));
		((EditText) edit.findViewById(R.id.desc)).setText("聚会很开心");
		edit.onEvent(R.id.commit);
		settle();
		DynamicListActivity feed = open(DynamicListActivity.class);
		ListView feedRows = feed.getListView().getRefreshableView();
		assertEquals("1", ((Dynamic) feedRows.getItemAtPosition(feedRows.getHeaderViewsCount())).shopId);

		edit = open(DynamicEditActivity.class);
		((EditText) edit.findViewById(R.id.desc)).setText("漓江边的清晨");
		edit.onEvent(R.id.commit);
		settle();

		// TYPE_BUSINESS with businessId 1 filters the feed, so only the venue's post is listed out
		// of the two made.
		DynamicListActivity venue = open(DynamicListActivity.class, new Intent(app(), DynamicListActivity.class)
				.putExtra("type", DynamicListActivity.TYPE_BUSINESS).putExtra("businessId", 1));
		ListView rows = venue.getListView().getRefreshableView();
		assertEquals(1, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		assertEquals("聚会很开心", ((Dynamic) rows.getItemAtPosition(rows.getHeaderViewsCount())).content);
	}

	/** A logged-out user taps publish, logs in, and the post goes out on the return. */
	@Test
	public void thePostGoesOutAfterLoggingIn() throws Exception {
		DynamicEditActivity edit = open(DynamicEditActivity.class);
		// Drained so that the getNext call after commit returns the request publishing raised.
		shadowOf(edit).getNextStartedActivityForResult();
		((EditText) edit.findViewById(R.id.desc)).setText("漓江边的清晨");
		edit.onEvent(R.id.commit);
		Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
		login(USER);
		// Answering RESULT_OK with no data after login(USER) resumes the held post.
		shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, null);
		settle();
		assertEquals("发布成功", toast());
	}

	@Test
	public void emptyPostIsNotSent() throws Exception {
		login(USER);
		DynamicEditActivity edit = open(DynamicEditActivity.class);
		edit.onEvent(R.id.commit);
		settle();

		assertEquals("请编辑内容后再发布", toast());
		assertFalse(edit.isFinishing());
		assertNull(started());
	}

	private static String picture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A 64 by 48 bitmap compressed at quality 90 makes a valid JPEG; try-with-resources closes
		// the stream before the path is returned.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}
}
