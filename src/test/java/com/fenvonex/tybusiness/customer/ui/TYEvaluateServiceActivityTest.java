package com.fenvonex.tybusiness.customer.ui;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Rating a service with stars and a text; the publish button reports the stars given. */
public class TYEvaluateServiceActivityTest extends AppTest {

	@Test
	public void publishReportsTheStars() throws Exception {
		login(USER);
		TYEvaluateServiceActivity rate = open(TYEvaluateServiceActivity.class);
		((RatingBar) rate.findViewById(R.id.rb_evaluate)).setRating(4);
		((EditText) rate.findViewById(R.id.desc)).setText("讲解很细致");
		((ViewGroup) rate.findViewById(R.id.ll_right_button)).getChildAt(0).performClick();
		assertEquals("4.0", toast());
	}
}
