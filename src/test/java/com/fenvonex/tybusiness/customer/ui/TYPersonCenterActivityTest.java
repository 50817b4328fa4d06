package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.prilenix.biz.R;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The person centre tab: the week's orders, turnover and visitors come from the guide's paid orders;
 * the pages it opens (the guide's reviews, the wallet's questions and recharge).
 */
public class TYPersonCenterActivityTest extends GuideTest {

	@Test
	public void paidOrderCountsInTheWeeksFigures() throws Exception {
		paidOrder();
		assertEquals(Arrays.asList("1", "本周订单", "598.00", "本周营业额", "1", "本周访客"),
				texts(tab(3).findViewById(R.id.gd_head)));
	}

	@Test
	public void reviewAndWalletPagesShowTheGuidesFigures() throws Exception {
		login(GUIDE);
		click(open(TYPersonCenterActivity.class).findViewById(R.id.list), "评论管理");
		assertTrue(page(started(), "").contains("<title>评论管理</title></head><body><h3>导游李娜</h3><p>评分：5星，共12条评价</p><p>热情 8</p>"));

		TYWalletBalanceActivity wallet = open(TYWalletBalanceActivity.class);
		assertTrue(page(clicked(wallet.findViewById(R.id.wallet_problem)), "").contains("<p>每笔10~5000元，每日最多3笔，1~3日到帐。</p>"));
		// the web view names no member: the account is typed in the page, then a card recharge of 100 yuan
		String recharge = page(clicked(wallet.findViewById(R.id.wallet_recharge)), "?userCode=" + GUIDE + "&amount=100");
		assertTrue(recharge, recharge.contains("<p>充值订单R1：100元，银行卡支付未完成</p><p>账户余额：520.0元</p>"));
	}

	private static Intent clicked(View v) {
		v.performClick();
		return started();
	}

	/** The page the web view screen was started with, fetched as its web engine would (with the query a form sends). */
	private static String page(Intent web, String query) throws Exception {
		assertEquals(TYWebViewNewActivity.class.getName(), web.getComponent().getClassName());
		try (InputStream in = new URL(web.getStringExtra("url") + query).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
