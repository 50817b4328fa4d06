/*
 * Checks reply handling against a local HTTP server started for each test on a free loopback port.
 * The list command gets a success reply holding a page of members and a single member; any other
 * path gets an error result. setUp points a TransactionController at that server and registers
 * Contact for both body keys; tearDown stops the server.
 */
package com.evrira.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrira.RoadApp;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ContentFactory;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.parser.ContentListParser;
import com.fenvonex.tybusiness.customer.parser.ContentParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A reply read by TransactionController and turned by the parsers into the class registered for
 * its key; an error reply into a ResponseResult with the server's code and msg.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoadApp.class)
public class ReplyParsingTest {

	private HttpServer mServer;
	private TransactionController mController;

	@Before
	public void setUp() throws Exception {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One handler serves every path, and the command name at the end of the path picks the
		// reply.
		mServer.createContext("/", exchange -> {
			String reply = exchange.getRequestURI().getPath().endsWith("ListFriend.cmd")
					? "{\"result\":{\"code\":0,\"msg\":\"\"},\"body\":{\"index\":1,\"totalRecord\":1,\"hasNextPage\":false,"
							+ "\"members\":[{\"memberId\":7,\"nickName\":\"Li\",\"mobile\":\"13800000000\"}],"
							+ "\"member\":{\"memberId\":8,\"nickName\":\"Wang\"}}}"
					: "{\"result\":{\"code\":-3,\"msg\":\"登录已过期\"},\"body\":{}}";
			byte[] bytes = reply.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			// The length is the UTF-8 byte count rather than the string length, because the error
			// message holds multi-byte characters.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		mServer.start();
		mController = new TransactionController(RuntimeEnvironment.getApplication(),
				"http://127.0.0.1:" + mServer.getAddress().getPort());
		// Registration comes before any parse, since the parsers build the class registered for a
		// key.
		ContentFactory.getInstance().registerContent("members", Contact.class);
		ContentFactory.getInstance().registerContent("member", Contact.class);
	}

	@After
	public void tearDown() {
		mServer.stop(0);
	}

	@Test
	public void listAndObjectRepliesBecomeTheirRegisteredClass() throws Exception {
		// A success reply comes back as the JSON body node, which both parsers below read under
		// different keys.
		JsonNode body = (JsonNode) mController.commonSteps("user/ListFriend.cmd", new ArrayList<NameValuePair>());

		// The list parser wraps the members array in a ResponseResult: mContent holds the
		// Contacts, and mAppendInfo is a PageInfo whose totalRecord is 1, as in the body.
		ResponseResult list = (ResponseResult) new ContentListParser<Contact>().parse("members", body);
		assertEquals(0, list.code);
		Contact friend = (Contact) ((List<?>) list.mContent).get(0);
		assertEquals(7, friend.memberId);
		assertEquals("Li", friend.nickName);
		assertEquals("13800000000", friend.mobile);
		assertEquals(1, ((PageInfo) list.mAppendInfo).totalRecord);

		Contact member = (Contact) new ContentParser().parse("member", body);
		assertEquals(8, member.memberId);
	}

	@Test
	public void errorReplyBecomesResponseResult() throws Exception {
		// An error code in the result makes commonSteps return a ResponseResult instead of the
		// body.
		Object reply = mController.commonSteps("user/ListPartys.cmd", new ArrayList<NameValuePair>());

		assertTrue(reply instanceof ResponseResult);
		assertEquals(-3, ((ResponseResult) reply).code);
		assertEquals("登录已过期", ((ResponseResult) reply).msg);
	}
}
