package greendroid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.evrira.base.transaction.ITransaction;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.evrira.net.IDataParser;
import com.fenvonex.tybusiness.customer.ui.TYDiscoverActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilenix.biz.AppTest;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

/**
 * The list screens' paging: the first page is shown, and pulling from the end asks for the next
 * page only while the last one came full; a reload that throws ends the refresh with an error.
 */
public class GDListActivityTest extends AppTest {

	@Test
	public void nextPageIsAskedOnlyWhileTheLastWasFull() throws Exception {
		login(GUIDE);
		// 12 products on sale in a city that has none: a full page of 10, then 2
		app().mCity.areaId = "2";
		ITransaction demo = app().getWebServiceController("demo");
		IDataParser body = new IDataParser() {
			@Override
			public Object parse(String id, JsonNode node) {
				return node;
			}
		};
		for (int i = 0; i < 12; i++) {
			HashMap<String, String> product = new HashMap<String, String>();
			product.put("memberId", String.valueOf(app().mUserInfo.memberId));
			product.put("productJson", "{\"product\":{\"name\":\"p" + i + "\",\"cityId\":\"2\",\"price\":100}}");
			JsonNode added = (JsonNode) demo.commit("addProduct", product, false, body);
			HashMap<String, String> onSale = new HashMap<String, String>();
			onSale.put("memberId", product.get("memberId"));
			onSale.put("productId", added.path("product").path("productId").asText());
			onSale.put("status", "1");
			demo.commit("producrStatus", onSale, false, body);
		}

		TYDiscoverActivity discover = open(TYDiscoverActivity.class);
		PullToRefreshListView list = discover.getListView();
		assertEquals(10, discover.mAdapter.getCount());

		pullFromEnd(list);
		assertEquals(12, discover.mAdapter.getCount());

		// the last page held 2 of 10: a pull asks for nothing more
		pullFromEnd(list);
		assertEquals(12, discover.mAdapter.getCount());
	}

	/** A list screen whose load throws, as one reading a reply it cannot parse. */
	public static class FailingListActivity extends GDListActivity {
		int code;

		@Override
		public Object refreshData(String type, int pageNo, int pageSize) {
			throw new IllegalStateException("unreadable reply");
		}

		@Override
		public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
			code = result.code;
			super.onNetFinished(taskId, subId, result);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aReloadThatThrowsEndsTheRefreshWithAnError() throws Exception {
		FailingListActivity failing = open(FailingListActivity.class);
		PullToRefreshListView list = failing.getListView();
		// a pull from the start let go: the header spins and the list reloads
		list.setRefreshing(false);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
		settle();

		assertEquals(ResponseResult.ResultErrService.code, failing.code);
		assertFalse(list.isRefreshing());
	}

	/**
	 * What the list does when a pull from its end is let go: it tells its refresh listener.
	 */
	@SuppressWarnings("unchecked")
	private static void pullFromEnd(PullToRefreshListView list) throws Exception {
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
		settle();
		list.setMode(PullToRefreshBase.Mode.BOTH);
	}
}
