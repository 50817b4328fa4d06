package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvonex.tybusiness.customer.data.Section;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections home: after a city is chosen it lists the new city's sections, each once.
 */
public class MixedMainActivityTest extends AppTest {

	@Test
	public void afterChoosingACityItsSectionsAreListedOnce() throws Exception {
		app().mCity.areaId = "2";
		ActivityController<MixedMainActivity> controller = Robolectric.buildActivity(MixedMainActivity.class).setup();
		settle();
		MixedMainActivity home = controller.get();
		home.onEvent(R.id.city_tv);
		Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
		controller.pause();
		// the chooser keeps the city picked and answers OK; the home gets the result, then resumes
		app().mCity.areaId = "1";
		shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, null);
		controller.resume();
		settle();

		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < home.mAdapter.getGroupCount(); i++) {
			Section section = (Section) home.mAdapter.getGroup(i);
			shown.add(section.title + " " + section.items.size());
		}
		// Beijing's three venues, once
		assertEquals("[热门场所 3]", shown.toString());
	}
}
