package com.fenvonex.tybusiness.customer.wigdet;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.evrira.RoadApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet pad: ten shuffled digits on twelve keys, where the blank key types nothing, the key
 * after it types the last digit and the last key deletes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoadApp.class)
public class WalletKeyBoardViewTest {

	@Test
	public void keysTypeEveryDigitOnceAndTheLastDeletes() {
		WalletKeyBoardView pad = new WalletKeyBoardView(RuntimeEnvironment.getApplication());
		final List<String> typed = new ArrayList<String>();
		final int[] deletes = { 0 };
		pad.setOnWalletKeyBoardListener(new WalletKeyBoardView.OnWalletKeyBoardListener() {
			public void onItemDeleteClicked(TextView tv) {
				deletes[0]++;
			}

			public void onItemImputClicked(TextView tv, String data) {
				typed.add(data);
			}
		});
		pad.setData(new TextView(RuntimeEnvironment.getApplication()));
		GridView grid = (GridView) pad.findViewById(com.prilenix.biz.R.id.gridview);
		assertEquals(12, grid.getAdapter().getCount());

		for (int i = 0; i < 12; i++) {
			grid.performItemClick(null, i, i);
		}

		assertEquals(10, typed.size());
		assertEquals(10, new java.util.HashSet<String>(typed).size());
		assertEquals(1, deletes[0]);
	}
}
