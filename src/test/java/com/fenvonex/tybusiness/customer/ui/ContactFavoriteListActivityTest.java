package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

/**
 * Favourites: the people the user follows, on the 人 side of the favourites; 取消收藏 drops one.
 */
public class ContactFavoriteListActivityTest extends AppTest {

	@Test
	public void followedGuideIsListedUntilDropped() throws Exception {
		login(USER);
		HashMap<String, String> follow = new HashMap<String, String>();
		follow.put("memberId", "10001");
		follow.put("infoId", "10002");
		follow.put("infoType", "1");
		app().getWebServiceController("demo").commit("favorite", follow, false, null);
		FavoriteWrapperActivity favorites = open(FavoriteWrapperActivity.class);
		favorites.getLocalActivityManager().getCurrentActivity().findViewById(R.id.switch_right).performClick();
		settle();

		ContactFavoriteListActivity people = (ContactFavoriteListActivity) favorites.getLocalActivityManager().getCurrentActivity();
		ListView rows = people.getListView().getRefreshableView();
		Favorite followed = (Favorite) rows.getItemAtPosition(rows.getHeaderViewsCount());
		assertEquals("导游李娜", followed.member.nickName);

		rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.btn_delete).performClick();
		settle();
		assertEquals(rows.getHeaderViewsCount() + rows.getFooterViewsCount(), rows.getCount());
		ResponseResult left = (ResponseResult) app().getWebServiceController("demo").listContents("FavoriteContact", 0, 10, follow, false, null);
		assertTrue(((List<?>) left.mContent).isEmpty());
	}
}
