/*
 * Every test starts from openOthersDynamic, which posts as the user and reopens the post as the
 * guide, so praise, comment and report act on another member's dynamic. The assertions read button
 * text, the first row after the list's headers, the last toast and the next started intent. Each
 * check comes after a settle() call, which lets the requests answer.
 */
package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Discuss;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * Another member's dynamic: a praise counts (a second one takes it back), a comment joins the list,
 * and a report goes through ReportActivity.
 */
public class DynamicDetailsActivityTest extends AppTest {

	@Test
	public void praiseCommentAndReport() throws Exception {
		DynamicDetailsActivity details = openOthersDynamic();

		details.findViewById(R.id.praise_btn).performClick();
		((EditText) details.findViewById(R.id.comment_edit)).setText("真美！");
		details.findViewById(R.id.comment_btn).performClick();
		settle();
		assertEquals("1", ((Button) details.findViewById(R.id.praise_more_btn)).getText().toString());
		ListView list = (ListView) details.findViewById(R.id.pull_listview);
		assertEquals("真美！", ((Discuss) list.getItemAtPosition(list.getHeaderViewsCount())).content);

		// The report is reached through the popup that the commit event raises; clicking its view
		// with id 0 starts the report screen.
		details.onEvent(R.id.commit);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(0).performClick();
		Intent report = started();
		assertEquals("1", report.getStringExtra("memberId"));
		ReportActivity reportActivity = open(ReportActivity.class, report);
		((EditText) reportActivity.findViewById(R.id.input_errormessage)).setText("图片与文字无关");
		reportActivity.onEvent(R.id.commit);
		settle();
		assertEquals("举报成功", toast());
	}

	@Test
	public void secondPraiseTakesTheFirstBack() throws Exception {
		DynamicDetailsActivity details = openOthersDynamic();
		details.findViewById(R.id.praise_btn).performClick();
		settle();
		details.findViewById(R.id.praise_btn).performClick();
		settle();

		assertEquals("0", ((Button) details.findViewById(R.id.praise_more_btn)).getText().toString());
	}

	@Test
	public void aPraiserOpensTheirProfile() throws Exception {
		openOthersDynamic().findViewById(R.id.praise_btn).performClick();
		settle();
		DynamicDetailPraiseActivity praises = open(DynamicDetailPraiseActivity.class, DynamicDetailPraiseActivity.getIntent(app(), 1));
		ListView list = praises.getListView().getRefreshableView();
		// Passing position headerViewsCount skips the headers, so the click lands on the first
		// praiser.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);

		// The guide made the praise and is the session's user, so the profile started must carry
		// the guide's own memberId.
		assertEquals(String.valueOf(app().mUserInfo.memberId), started().getStringExtra("memberId"));
	}

	/** The user's post, opened by the guide. */
	private static DynamicDetailsActivity openOthersDynamic() throws Exception {
		login(USER);
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("content", "漓江边的清晨");
		// The post is committed under the user's session, then login(GUIDE) switches members, so
		// the screen opens as someone other than the author.
		app().getWebServiceController("demo").commit("DynamicEdit", post, true, null);
		login(GUIDE);
		return open(DynamicDetailsActivity.class, DynamicDetailsActivity.getIntent(app(), 1, 0, "桂林"));
	}
}
