package com.fenvonex.tybusiness.customer.ui;

import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 37: a user reserves a guide at a venue the guide serves at. */
public class ReservationTest extends AppTest {

	@Test
	public void reservesAGuideAtAVenue() throws Exception {
		login(USER);
		OrderEditInfoActivity edit = open(OrderEditInfoActivity.class, OrderEditInfoActivity.getIntent(app(),
				"10004", "导游张伟", "3", "王府井KTV", "4", "500", "2030-01-01 20:00", "生日聚会"));
		edit.findViewById(R.id.order_person_commit).performClick();
		settle();
		assertEquals("提交成功，谢谢！", toast());

		assertEquals(OrderOfReserveListNewActivity.class.getName(), started().getComponent().getClassName());

		// a guide who does not serve at the venue can't be reserved there
		edit = open(OrderEditInfoActivity.class, OrderEditInfoActivity.getIntent(app(),
				"10002", "导游李娜", "3", "王府井KTV", "4", "500", "2030-01-01 20:00", ""));
		edit.findViewById(R.id.order_person_commit).performClick();
		settle();
		assertEquals("该顾问不在此场所服务", toast());
	}
}
