/*
 * Both tests change the favourites and then check them twice, through the screens and by querying
 * the "demo" web service controller directly. The first test commits a follow of 10002 by 10001
 * before opening the favourites wrapper. The second follows from a gallery card. The map that
 * created the follow is reused as the listContents query on FavoriteContact, so the read-back
 * covers that user's follows only.
 */
package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

/**
 * Favourites: the people the user follows, on the 人 side of the favourites; 取消收藏 drops one. 关注
 * on a card of the nearby people's gallery follows that one.
 */
public class ContactFavoriteListActivityTest extends AppTest {

	@Test
	public void followedGuideIsListedUntilDropped() throws Exception {
		login(USER);
		HashMap<String, String> follow = new HashMap<String, String>();
		follow.put("memberId", "10001");
		follow.put("infoId", "10002");
		follow.put("infoType", "1");
		// Committed straight through the controller, so the follow is already stored when the
		// favourites screen first loads.
		app().getWebServiceController("demo").commit("favorite", follow, false, null);
		FavoriteWrapperActivity favorites = open(FavoriteWrapperActivity.class);
		// Clicking switch_right swaps the hosted activity, which is why the current activity is
		// read again after settle().
		favorites.getLocalActivityManager().getCurrentActivity().findViewById(R.id.switch_right).performClick();
		settle();

		ContactFavoriteListActivity people = (ContactFavoriteListActivity) favorites.getLocalActivityManager().getCurrentActivity();
		ListView rows = people.getListView().getRefreshableView();
		Favorite followed = (Favorite) rows.getItemAtPosition(rows.getHeaderViewsCount());
		assertEquals("导游李娜", followed.member.nickName);

		rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.btn_delete).performClick();
		settle();
		// With its only row dropped, the list's count is just its header and footer views.
		assertEquals(rows.getHeaderViewsCount() + rows.getFooterViewsCount(), rows.getCount());
		ResponseResult left = (ResponseResult) app().getWebServiceController("demo").listContents("FavoriteContact", 0, 10, follow, false, null);
		assertTrue(((List<?>) left.mContent).isEmpty());
	}

	@Test
	public void guideFollowedFromTheNearbyGallery() throws Exception {
		login(USER);
		app().mCity.areaId = "1";
		ContactGalleryWrapperActivity gallery = open(ContactGalleryWrapperActivity.class);
		View guide = null;
		// Each child is checked and the last card named 导游张伟 is kept; if none matches, guide stays
		// null and the click below fails.
		for (int i = 0; i < gallery.mGallery.getChildCount(); i++) {
			// the stack holds, beside the cards, views of its own that show no name
			TextView name = (TextView) gallery.mGallery.getChildAt(i).findViewById(R.id.person_name);
			if (name != null && "导游张伟".equals(name.getText().toString())) {
				guide = gallery.mGallery.getChildAt(i);
			}
		}
		guide.findViewById(R.id.favorite).performClick();
		settle();

		HashMap<String, String> follows = new HashMap<String, String>();
		follows.put("memberId", "10001");
		Favorite followed = (Favorite) ((List<?>) ((ResponseResult) app().getWebServiceController("demo")
				.listContents("FavoriteContact", 0, 10, follows, false, null)).mContent).get(0);
		assertEquals("导游张伟", followed.member.nickName);
	}
}
