/*
 * Maps the app's named requests onto server actions and sends each one through the inherited
 * commonSteps. The inherited mUrlEncoding flag chooses between a Jackson JSON body and URL-encoded
 * form pairs. The generic entry points listContents, getContent and commit each turn a name into
 * an action path plus a response key. They then hand any JsonNode reply to an IDataParser under
 * that key. addCommonParams appends city, device and member fields taken from the shared RoadApp
 * and DeviceConfig state, and pay alone posts straight to a fixed gateway with its own HTTP
 * client.
 */
package com.fenvonex.tybusiness.customer.transaction;

import android.content.Context;
import android.text.TextUtils;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.data.AllActivity;
import com.fenvonex.tybusiness.customer.data.Banner;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.District;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Filter;
import com.fenvonex.tybusiness.customer.data.GoodsElement;
import com.fenvonex.tybusiness.customer.data.HotActivity;
import com.fenvonex.tybusiness.customer.data.KeywordElement;
import com.fenvonex.tybusiness.customer.data.Member;
import com.fenvonex.tybusiness.customer.data.Merchandise;
import com.fenvonex.tybusiness.customer.data.Message;
import com.fenvonex.tybusiness.customer.data.OrderElement;
import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.data.PropertyElement;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.Section;
import com.fenvonex.tybusiness.customer.data.ServList;
import com.fenvonex.tybusiness.customer.data.TYOrderInfo;
import com.fenvonex.tybusiness.customer.parser.ContentListParser;
import com.fenvonex.tybusiness.customer.parser.ContentParser;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.easemob.applib.controller.HXSDKHelper;
import com.bravobex.studio.util.DeviceUtil;
import com.bravobex.studio.util.Encrypt;
import com.evrira.net.IDataParser;
import com.evrira.net.TransactionController;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Concrete TransactionController that supplies action paths, request fields and parse keys, while
 * mUrlEncoding, mContext and commonSteps come from the superclass.
 */
public class WebServiceController extends TransactionController {

	public static final String TAG = WebServiceController.class
			.getSimpleName();

	private static final boolean LOG = true;
	
	private static final boolean DEBUG = false;

	/**
	 * context and server go unchanged to TransactionController, and no state of this class is set
	 * up here.
	 */
	public WebServiceController(Context context, String server) {
		super(context, server);

	}

	/**
	 * Appends the fields that identify city, device and logged-in member, and each one is
	 * optional. city and cityId both carry the same areaId and are added only when it is
	 * non-empty. deviceId is added only when the IMEI is known, and memberId only once mUserInfo
	 * is set. RoadApp.mCity itself is dereferenced without a check, so it must be set before any
	 * request that adds common params.
	 */
	@Override
	protected void addCommonParams(List<NameValuePair> pair) {
		RoadApp app = (RoadApp) RoadApp.getApplication();
		if (!TextUtils.isEmpty(app.mCity.areaId)) {
			pair.add(new BasicNameValuePair("city", String.valueOf(app.mCity.areaId)));
			pair.add(new BasicNameValuePair("cityId",
					String.valueOf(app.mCity.areaId)));
		}

		if (!TextUtils.isEmpty(DeviceConfig.imei)) {
			pair.add(new BasicNameValuePair("deviceId", DeviceConfig.imei));
		}

		if (app.mUserInfo != null) {
			pair.add(new BasicNameValuePair("memberId", String
					.valueOf(app.mUserInfo.memberId)));
		}
	}

	/**
	 * Signs in against V1/user/login.cmd with login type 2 and the isBiz flag, sending the
	 * password exactly as passed in. On a JsonNode reply, the 'user' subtree fills a Contact
	 * through Contact.assign. A ResponseResult reply is returned as is, and any other reply yields
	 * null. Exceptions from commonSteps reach the caller.
	 */
	@Override
	public Object login(String userCode, String password, boolean isMobile,
			double latitude, double longitude) throws Exception {
		String action = "V1/user/login.cmd";

		Object result = null;
		if (!mUrlEncoding) {
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode objectNode = mapper.createObjectNode();
			objectNode.put("userCode", userCode);
			objectNode.put("passWord", password);
			objectNode.put("device", DeviceConfig.imei);
			// Numeric 2 in the JSON body; the form branch sends the string "2".
			objectNode.put("loginType", 2);
			objectNode.put("longitude", longitude);
			objectNode.put("latitude", latitude);
			// Put unconditionally in JSON mode, whereas the form branch adds pushID only when it
			// is non-empty.
			objectNode.put("pushID", DeviceConfig.pushID);
			objectNode.put("isBiz", "1");
			result = commonSteps(action,  objectNode);
		} else {
			List<NameValuePair> pair = new ArrayList<NameValuePair>();
			pair.add(new BasicNameValuePair("userCode", userCode));
			pair.add(new BasicNameValuePair("longitude", "" + longitude));
			pair.add(new BasicNameValuePair("latitude", "" + latitude));
			pair.add(new BasicNameValuePair("passWord", password));
			pair.add(new BasicNameValuePair("device", DeviceConfig.imei));
			pair.add(new BasicNameValuePair("loginType", "2"));
			pair.add(new BasicNameValuePair("isBiz", "1"));
			if (!TextUtils.isEmpty(DeviceConfig.pushID))
				pair.add(new BasicNameValuePair("pushID", DeviceConfig.pushID));
			// Common params are appended only on the form branch; the JSON body carries none of
			// them.
			addCommonParams(pair);
			result = commonSteps(action,  pair);
		}
		Object retVal = null;
		if (result instanceof JsonNode) {
			ObjectMapper mapper = new ObjectMapper();
			JsonNode node = ((JsonNode) result).path("user");
			Contact contact = new Contact();
			contact.assign(node);

			// Chat sign-in uses the md5 of the user code and the plain password. Its result is
			// only recorded on the contact, which is returned either way unless this call throws.
			contact.mSNSLogined = HXSDKHelper.getInstance().login(
					Encrypt.md5(userCode), password);

			retVal = contact;
		} else if (result instanceof ResponseResult) {
			retVal = result;
		}
		return retVal;
	}

	/**
	 * Signs out by sending only userCode and isBiz, with no common params. Every exception is
	 * caught, so a thrown failure and an unrecognised reply both come back as null. A JsonNode
	 * reply is mapped to a Contact by Jackson's convertValue on the 'user' subtree, whereas login
	 * uses Contact.assign.
	 */
	@Override
	public Object logout(String userCode) {
		try {
			String action = "V1/user/logout.cmd";

			Object result = null;
			if (!mUrlEncoding) {
				ObjectMapper mapper = new ObjectMapper();
				ObjectNode objectNode = mapper.createObjectNode();
				objectNode.put("userCode", userCode);
				objectNode.put("isBiz", "1");
				result = commonSteps(action,  objectNode);
			} else {
				List<NameValuePair> pair = new ArrayList<NameValuePair>();
				pair.add(new BasicNameValuePair("userCode", userCode));
				pair.add(new BasicNameValuePair("isBiz", "1"));
				result = commonSteps(action,  pair);
			}

			Object retVal = null;
			if (result instanceof JsonNode) {
				ObjectMapper mapper = new ObjectMapper();
				JsonNode node = (((JsonNode) result).path("user"));
				retVal = mapper.convertValue(node, Contact.class);
			} else if (result instanceof ResponseResult) {
				retVal = result;
			}
			return retVal;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Fetches one page of a list. itemName selects both the action path and hashCode, the key the
	 * parser reads from the reply. Names not matched below fall back to 'list' + itemName + '.cmd'
	 * parsed under itemName, so 'Foo' becomes listFoo.cmd under 'Foo'. Exceptions while building
	 * or sending are printed and swallowed, leaving result as it was. A non-JSON result is
	 * returned unchanged, and JsonNode replies go to the given parser or a new ContentListParser.
	 */
	@Override
	public Object listContents(String itemName, long currentPos,
			long pageRowSize, Map params, boolean addCommonParams,
			IDataParser parser) throws Exception {
		Object result = null;
		// hashCode starts as itemName and serves as the parse key. Only the JSON body sends it, as
		// strHashCode; the form branch never does.
		String hashCode = itemName;
		try {
			String action = "list" + itemName + ".cmd";
			// Matching uses simple class names, so renaming one of these data classes changes the
			// item name callers must pass.
			if (hashCode.equals(Section.class.getSimpleName())) {
				action = "homepage/ListPageData.cmd";
				hashCode = "sections";
			} else if (hashCode.equals("entertainment")) {
				action = "homepage/Entertainment.cmd";
				hashCode = "entertainment";
			} else if (hashCode.equals(Business.class.getSimpleName())) {
				// Business, BusinessOfMentor and BusinessOfHaunt differ only in action; all three
				// are parsed under 'shops'.
				action = "shops/listBusiness.cmd";
				hashCode = "shops";
			} else if (hashCode.equals("BusinessOfMentor")) {
				action = "shops/ShopsForMentor.cmd";
				hashCode = "shops";
			} else if(hashCode.equals("BusinessOfCollect")){
				action = "user/ListShopCollect.cmd";
				hashCode = "collects";
			}else if(hashCode.equals("BusinessOfHaunt")){
				action = "shops/HauntShop.cmd";
				hashCode = "shops";
			}else if (hashCode.equals("personnearby")) {
				// Many member lists below share the 'members' key and differ only in the action
				// path.
				action = "user/ListNearbyUser.cmd";
				hashCode = "members";
			} else if (hashCode.equals("mentors")) {
				action = "user/ListMentor.cmd";
				hashCode = "members";
			} else if(hashCode.equals("acceptPeople")){
				action = "user/ListAcceptPeople.cmd";
				hashCode = "members";
			}else if(hashCode.equals("friends")){
				action = "user/ListFriend.cmd";
				hashCode = "members";
			}else if(hashCode.equals("fans")){
				action = "user/ListCollectedMember.cmd";
				hashCode = "collects";
			}else if(hashCode.equals("praise")){
				action = "interaction/ListPraise.cmd";
				hashCode = "reviews";            						
			}else if (hashCode.equals("FavoriteContact")) {
				action = "user/ListMemberCollect.cmd";
				hashCode = "collects";
			} else if (hashCode.equals("process_members")) {
				action = "party/ListJoinMember.cmd";
				hashCode = "partyMembers";
			} else if (hashCode.equals("servicePeople")) {
				action = "user/ListServicePeople.cmd";
				hashCode = "members";
			} else if (hashCode.equals("comingPeople")) {
				action = "user/ListHasCame.cmd";
				hashCode = "members";
			}else if(hashCode.equals("relation")){
				action = "user/ListContact.cmd";
				hashCode = "members";
			} else if (hashCode.equals("luckys")) {
				action = "lucky/list.cmd";
			} else if (hashCode.equals(Party.class.getSimpleName())) {
				action = "party/ListPartys.cmd";
				hashCode = "parties";
			} else if (hashCode.equals("AcceptParty")) {
				action = "party/ListAcceptParty.cmd";
				hashCode = "parties";
			} else if (hashCode.equals("JoinParty")) {
				action = "party/ListJoinParty.cmd";
				hashCode = "joinparty";
			} else if (hashCode.equals("FaroriteParty")) {
				action = "user/ListPartyCollect.cmd";
				hashCode = "collects";
			} else if (hashCode.equals(Message.class.getSimpleName())) {
				action = "user/ListNews.cmd";
				hashCode = "news";
			} else if (hashCode.equals("comment")) {
				action = "interaction/ListReview.cmd";
				hashCode = "reviews";
			} else if (hashCode.equals("process_discuss")) {
				action = "interaction/ListReview.cmd";
				hashCode = "reviews";
			} else if (hashCode.equals(Dynamic.class.getSimpleName())) {
				action = "dynamic/ListDynamic.cmd";
				hashCode = "dynamics";
			} else if (hashCode.equals(KeywordElement.class.getSimpleName())) {
				action = "searKeyWord/hotKeywords.common";
				hashCode = "hotKeyword";
			} else if (hashCode.equals(GoodsElement.class.getSimpleName())) {
				action = "mobileGoods/specialRoomGoods.cmd";
				hashCode = "specialRooms";
			} else if (hashCode.equals("room_list")) {
				action = "goods/room_list.cmd";
				hashCode = "info";
			} else if (hashCode.equals(Filter.class.getSimpleName())) {
				action = "system/ListFilter.cmd";
				hashCode = "filter";
			} else if (hashCode.equals("hot_city")) {
				action = "system/getHotCity.cmd";
				hashCode = "area";
			} else if (hashCode.equals(Banner.class.getSimpleName())) {
				action = "lucky/list.cmd";
				hashCode = "luckys";
			} else if (hashCode.equals(OrderElement.class.getSimpleName())) {
				action = "order/ListOrder.cmd";
				hashCode = "order";
			} else if (hashCode.equals(OrderOfReserve.class.getSimpleName())) {
				action = "reserve/ListPageReserve.cmd";
				hashCode = "reserves";
			} else if (hashCode.equals(PropertyElement.class.getSimpleName())) {
				action = "sys/param.cmd";
			} else if (hashCode.equals("gallery")) {
				action = "user/ListImages.cmd";
				hashCode = "image";
			} else if (hashCode.equals(Merchandise.class.getSimpleName())) {
				action = "goods/ListGoods.cmd";
				hashCode = "goods";
			} else if (hashCode.equals(District.class.getSimpleName())) {
				action = "common/ListDistrict.cmd";
				hashCode = "district";
			} else if (hashCode.equals("WishOrderList")) {
				action = "order/listPageUnSureOrder.cmd";
				hashCode = "orderList";
			} else if (hashCode.equals(HotActivity.class.getSimpleName()) || hashCode.equals(AllActivity.class.getSimpleName())) {
				action = "activity/"+ action;
			}else if (hashCode.equals(ServList.class.getSimpleName())) {
				action = "serviceitem/ListServiceItem.cmd";
				hashCode = "serviceItem";
			}else if(hashCode.equals("OrderPayment")){
				action = "reserve/accountList.cmd";
				hashCode = "account";
			}else if(hashCode.equals("allowance")){
				action = "allowance/user/list.do";
				hashCode = "allowances";
			}else if(hashCode.equals("withDrawList")){
				action = "withDraw/user/list.do";
				hashCode = "withdraw";
			}else if(hashCode.equals("listGroup")){
				action = "group/listGroup.cmd";
				hashCode = "groups";
			}else if(hashCode.equals("GroupMembers")){
				action = "group/listMember.cmd";
				hashCode = "member";
			}else if(hashCode.equals("itemList")){
				action = "user/mentor/itemList.cmd";
				hashCode = "members";
			}else if(hashCode.equals("mentorList")){
				action = "user/mentor/lists.cmd";
				hashCode = "members";
			}else if (hashCode.equals("banklist")) {
				action = "bankDict/info/list.do";
				hashCode = "banks";
			}else if (hashCode.equals("couponUse")) {
				action = "coupon/user/listunused.do";
				hashCode = "coupon";
			}else if (hashCode.equals("couponUsed")) {
				action = "coupon/user/listused.do";
				hashCode = "coupon";
			}else if (hashCode.equals("couponCanUse")) {
				action = "coupon/type/list.do";
				hashCode = "coupon";
			}else if (hashCode.equals("transactionList")) {
				action = "property/exchange/list.do";
				hashCode = "exchanges";
			}else if(hashCode.equals("listNearByShops")){
				action = "shops/ListNearByShops.cmd";
				hashCode = "buildShopCityJson";
			}else if(hashCode.equals("listLabels")){
				action = "interaction/listLabels.cmd";
				hashCode = "labels";
			}else if(hashCode.equals("setMealList")){
				action = "shopGoods/listShopGoods.cmd";
				hashCode = "shopGoods";
			}else if(hashCode.equals("plansList")){
				action = "goodsOrder/listShopGoods.cmd";
				hashCode = "goodsOrders";
			}else if(hashCode.equals(Product.class.getSimpleName())){
				action = "product/listForUser.cmd";
				hashCode = "products";
			}else if(hashCode.equals(TYOrderInfo.class.getSimpleName())){
				action = "order/list";
				hashCode = "tyOrder";
			}else if(hashCode.equals(Contact.class.getSimpleName())){
				action = "user/listMyClient.cmd";
				hashCode = "members";
			}else if("citylist".equals(hashCode)){
        		action = "system/getUserCity.cmd";
        		hashCode = "citys";
        	}
			// JSON mode sends only the parse key and the raw paging values; params and common
			// params are not part of this branch.
			if (!mUrlEncoding) {
				ObjectMapper mapper = new ObjectMapper();
				ObjectNode objectNode = mapper.createObjectNode();
				objectNode.put("strHashCode", hashCode);
				objectNode.put("intPageRowSize", pageRowSize);
				objectNode.put("intCurrentPos", currentPos);
				result = commonSteps(action,  objectNode);
			} else {
				List<NameValuePair> pair = new ArrayList<NameValuePair>();
				// Paging fields are sent only for a positive page size. index is one-based, so
				// currentPos 0 goes out as index 1 and currentPos 2 as index 3.
				if (pageRowSize > 0) {
					pair.add(new BasicNameValuePair("pageSize", String
							.valueOf(pageRowSize)));
					pair.add(new BasicNameValuePair("index", String
							.valueOf(currentPos + 1))); // 当前页码
				}

				// Keys and values are cast to String, so any other type throws ClassCastException,
				// which the catch below swallows. Entries whose value is null or empty are left
				// out.
				if (params != null) {
					Iterator iter = params.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						String key = (String) entry.getKey();
						String val = (String) entry.getValue();
						if (!TextUtils.isEmpty(val)) {
							pair.add(new BasicNameValuePair(key, val));
						}
					}
				}
				// The caller decides whether the shared city, device and member fields are
				// appended.
				if(addCommonParams)
					addCommonParams(pair);
				result = commonSteps(action,  pair);
			}

			// In debuggable builds, the action and reply are written through LogUtils.e.
			if (ModuleConfig.getInstance().isDebuggable()) {
				LogUtils.e("WH_LOG_" +getClass().getName(), "==== action ==> "
						+ action);
				LogUtils.e("WH_LOG_" +getClass().getName(), "==== response ==> "
						+ result.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the request failed before result was assigned, result stays null and null is
		// returned.
		Object retVal = null;
		if (result instanceof JsonNode) {
			if (parser == null) {
				parser = new ContentListParser();
			}
			retVal = parser.parse(hashCode, (JsonNode) result);
		} else {
			retVal = result;
		}
		return retVal;
	}

	/**
	 * Reads server parameters of one paramType from /sys/param.cmd, an action written with a
	 * leading slash and sent without common params. Exceptions are printed and swallowed. A
	 * JsonNode reply is parsed under 'params' by the given parser, or by a fresh ContentListParser
	 * when none is passed. Any other reply, including null, is returned unchanged.
	 */
	public Object getParam(String paramType, IDataParser parser) throws Exception {
		Object result = null;
		try {
			String action = "/sys/param.cmd";
			if (!mUrlEncoding) {
				ObjectMapper mapper = new ObjectMapper();
				ObjectNode objectNode = mapper.createObjectNode();
				objectNode.put("paramType", paramType);
				result = commonSteps(action,  objectNode);
			} else {
				List<NameValuePair> pair = new ArrayList<NameValuePair>();
				pair.add(new BasicNameValuePair("paramType", paramType));
				result = commonSteps(action,  pair);
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}

		Object retVal = null;
		if (result instanceof JsonNode&& parser!=null ) {
			retVal = parser.parse("params", (JsonNode)result);
		}else if (result instanceof JsonNode) {
			IDataParser par = new ContentListParser();
			retVal = par.parse("params", (JsonNode)result);
		}else{
			retVal = result;
		}
		return retVal;
	}
	/**
	 * Fetches a single item's details. itemName selects the action and hashName, the parse key.
	 * Unmatched names default to 'get' + itemName + '.cmd' parsed under itemName. Unlike
	 * listContents, nothing is caught here, so exceptions from commonSteps or from parsing reach
	 * the caller. JsonNode replies go to the given parser or a new ContentParser, and anything
	 * else is returned unchanged.
	 */
	@Override
	public Object getContent(String itemName, long ID, Map params,
			boolean addCommonParams, IDataParser parser) throws Exception {
		String action = "get" + itemName + ".cmd";
		String hashName = itemName;
		if (itemName.equals(Business.class.getSimpleName())) {
			action = "shops/GetShopDetails.cmd";
			hashName = "shop";
		} else if (itemName.equals("Activity")) {
			// Becomes activity/getActivity.cmd, while hashName stays 'Activity'.
			action = "activity/" + action;
		} else if (itemName.equals(Party.class.getSimpleName())) {
			action = "party/GetPartyInfo.cmd";
			hashName = "party";
		} else if (itemName.equals(Contact.class.getSimpleName())) {
			action = "user/GetUserInfo.cmd";
			hashName = "userinfo";
		} else if (itemName.equals("Mentor")) {
			action = "user/GetMentor.cmd";
			hashName = "mentor";
		} else if (itemName.equals("remark")) {
			action = "interaction/SubmitCollectRemarks.cmd";
		} else if (itemName.equals("Feedback")) {
			action = "user/feedback.cmd";
		} else if (itemName.equals(Dynamic.class.getSimpleName())) {
			action = "dynamic/GetDynamicDetail.cmd";
			hashName = "dynamic";
		} else if (itemName.equals("checkVersion")) {
			action = "common/queryVersion.cmd";
			hashName = "versionInfo";
		} else if (itemName.equals("orderInfo")) {
			action = "order/GetOrderDetail.cmd";
			hashName = "order";
		}  else if (itemName.equals(Merchandise.class.getSimpleName())) {
			action = "goods/GetGoodsDetail.cmd";
			hashName = "goods";
		}else if (itemName.equals("getGroup")) {
			action = "group/getGroup.cmd";
			hashName = "group";
		}else if(itemName.equals("SubmitReport")){
			action = "interaction/SubmitReport.cmd";
		}else if (itemName.equals("business")) {
			action = "shops/details.cmd";
			hashName = "shop";
		}else if(itemName.equals("walletWithdrawals")){
			action = "withDraw/user/details.do";
			hashName = "withdraw";
		}else if(itemName.equals("walletAllowance")){
			action = "allowance/user/details.do";
			hashName = "allowance";
		}else if(itemName.equals("rechargeDetail")){
			action = "recharge/user/details.do";
			hashName = "rechange";
		}else if(itemName.equals("setMealConfirm")){
			action = "goodsOrder/confirmGoodsOrder.cmd";
		}else if(itemName.equals("setMealDetail")){
			action = "shopGoods/shopGoodsDetails.cmd";
			hashName = "shopGoods";
		}else if(itemName.equals("tyOrder")){
			action = "order/create";
		}else if(itemName.equals(Member.class.getSimpleName())){
			action = "user/getGuiderMap.cmd";
			hashName = "members";
		}else if("orderDetails".equals(itemName)){      
			action = "order/get.cmd";
			hashName = "order";
		}else if("getProductById".equals(itemName)){
			action = "product/getProductById.cmd";
			hashName = "product";
		}

		Object result = null;
		// JSON mode sends only strHashCode; ID, params and common params are not included in this
		// branch.
		if (!mUrlEncoding) {
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode objectNode = mapper.createObjectNode();
			objectNode.put("strHashCode", hashName);
			result = commonSteps(action,  objectNode);
		} else {
			List<NameValuePair> pair = new ArrayList<NameValuePair>();
			// -1 is the no-id sentinel. Any other value, 0 included, is sent as vid.
			if (ID != -1)
				pair.add(new BasicNameValuePair("vid", String.valueOf(ID)));

			// Same rule as listContents: String keys and values only, and null or empty values are
			// skipped.
			if (params != null) {
				Iterator iter = params.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String key = (String) entry.getKey();
					String val = (String) entry.getValue();
					if (!TextUtils.isEmpty(val)) {
						pair.add(new BasicNameValuePair(key, val));
					}
				}
			}

			if (addCommonParams)
				addCommonParams(pair);
			result = commonSteps(action,  pair);
		}

		if (ModuleConfig.getInstance().isDebuggable()) {
			LogUtils.e("WH_LOG_" +getClass().getName(), "==== action ==> "
					+ action);
			LogUtils.e("WH_LOG_" +getClass().getName(), "==== response ==> "
					+ result.toString());
		}

		Object retVal = null;
		if (result instanceof JsonNode) {
			if (parser == null) {
				parser = new ContentParser();
			}
			retVal = parser.parse(hashName, (JsonNode) result);
		} else {
			retVal = result;
		}
		return retVal;

	}

	/**
	 * Submits an action named by objectName and parses the reply; the mapped actions submit,
	 * update, cancel and delete server records. Unmatched names default to 'get' + objectName +
	 * '.cmd' with hashCode equal to objectName. requestCommon controls whether addCommonParams
	 * runs, and that applies in form mode only. Exceptions propagate. A JsonNode reply goes to the
	 * given parser or a new ContentParser under hashCode, and anything else is returned unchanged.
	 */
	@Override
	public Object commit(String objectName, Map params, boolean requestCommon, IDataParser parser)
			throws Exception {
		String action = "get" + objectName + ".cmd";
		String hashCode = objectName;
		if (objectName.equals("ProcessEdit")) { // 提交新建或编辑聚会信息
			action = "party/SubmitParty.cmd";
			hashCode = "data";
		} else if (objectName.equals("Praiset")) { // 点赞
			action = "interaction/SubmitPraiset.cmd";						

		} else if (objectName.equals("Pay_WX")) { // 支付
			// The action is read from the PAY_SERVER string resource, the same value getPayServer
			// returns, rather than being a relative path written here.
			action = mContext.getString(R.string.PAY_SERVER);
		} else if (objectName.equals("favarite")) {
			action = "interaction/SubmitCollect.cmd";
			hashCode = "data";
		} else if (objectName.equals("cancelFavorite")) {
			action = "interaction/SubmitCancelCollect.cmd";
			hashCode = "data";
		} else if (objectName.equals("apply")) {// 申请加入聚会
			action = "party/SubmitJoinParty.cmd";
			hashCode = "data";
		} else if (objectName.equals("acceptParty")) {// 接受邀请
			action = "party/SubmitAcceptParty.cmd";
		} else if (objectName.equals("commit")) {
			action = "interaction/SubmitReview.cmd";
		} else if (objectName.equals("comment")) {
			action = "interaction/SubmitReview.cmd";
		} else if (objectName.equals("SubmitOrder")) {
			action = "order/SubmitOrder.cmd";
			hashCode = "data";
		} else if (objectName.equals("DynamicEdit")) {
			action = "dynamic/SubmitDynamic.cmd";
			hashCode = "data";
		} else if (objectName.equals("statCall")) {
			action = "calllogs/submitCalllogs.cmd";
		} else if(objectName.equals("SubmitAccept")){
			action = "party/SubmitAccept.cmd";
			hashCode = "data";
		} else if (objectName.equals("SubmitMentor")) {
			action = "user/SubmitMentor.cmd";
			hashCode = "data";
		} else if(objectName.equals("changepassword")){
			action = "user/findPwd.cmd";//忘记密码提交
			hashCode = "data";
		}else if(objectName.equals("updataPsw")){
			action = "user/updatePwd.cmd";//修改密码
			hashCode = "data";
		} else if(objectName.equals("delphtoto")){
			action = "user/SubmitDelImg.cmd";
			hashCode = "data";
		}else if(objectName.equals("deleteParty")){
			action = "party/SubmitDelMyParty.cmd";
			hashCode = "data";
		}else if(objectName.equals("reserveOrder")){
			action = "reserve/SubmitReserve.cmd";
		}else if(objectName.equals("cancelOrder")){
			action = "order/cancelOrder.cmd";
			hashCode = "data";
		}else if(objectName.equals("changeUserInfo")){
			action = "user/UpdateUser.cmd";
			hashCode = "user";
		}else if(objectName.equals("acceptOrder")){
			action = "reserve/UpdateReserve.cmd";
		}else if(objectName.equals("rejectOrder")){
			action = "reserve/UpdateReserve.cmd";
		}else if(objectName.equals("confirmPayment")){
			action = "payOrder/validate.cmd";
		}else if(objectName.equals("cancelFavorite")){
			action = "interaction/SubmitCancelCollect.cmd";
			hashCode = "data";
		}else if(objectName.equals("favorite")){
			action = "interaction/SubmitCollect.cmd";
			hashCode = "data";
		}else if(objectName.equals("uploadContact")){
			action = "user/uploadContact.cmd";
			hashCode = "user";
		}else if(objectName.equals("confirmPay")){
			action= "reserve/resume/confirmPay.cmd";
			hashCode = "data";
		}else if (objectName.equals("SubmitService")){
			action = "serviceitem/SubmitService.cmd";
			hashCode = "data";
		}else if (objectName.equals("UpdateService")){
			action = "serviceitem/UpdateService.cmd";
			hashCode = "data";
		}else if(objectName.equals("UpdateLogo")){
			action = "serviceitem/UpdateLogo.cmd";
			hashCode = "data";
		}else if(objectName.equals("confirmDrawback")){
			action= "order/confirmCancle";
			hashCode = "data";
		}else if(objectName.equals("createGroup")){
			action= "group/createGroup.cmd";
			hashCode = "group";
		}else if(objectName.equals("updateGroup")){
			action= "group/updateGroup.cmd";
		}else if(objectName.equals("exitGroup")){
			action= "group/exitFromGroup.cmd";
		}else if(objectName.equals("deleteGroup")){
			action= "group/deleteGroup.cmd";
		}else if(objectName.equals("removeMember")){
			action= "group/removeUserFromGroup.cmd";
		}else if(objectName.equals("updateLoc")){
			action= "user/updateLoc.cmd";
		}else if(objectName.equals("inviteFriends")){
			action= "group/addMembersToGroup.cmd";
		}else if(objectName.equals("upServiceItem")){
			action= "user/mentor/upServiceItem.cmd";//管家修改自己的服务项
		}else if(objectName.equals("labelEvaluate")){
			action= "user/mentor/labelEvaluate.cmd";//用户标签评价
		}else if(objectName.equals("passwordCreate")){
			action= "property/password/create.do";
		}else if(objectName.equals("passwordChange")){
			action= "property/password/update.do";
		}else if(objectName.equals("balance")){
			action= "property/details/get.do";
		}else if(objectName.equals("withDraw")){
			action= "withDraw/user/create.do";
		}else if(objectName.equals("subsidyRules")){
			action= "allowanceRelation/info/get.do";
			hashCode = "allowanceRelation";
		}else if(objectName.equals("walletToken")){
			action= "auth/token/get.do";
		}else if(objectName.equals("walletFindPswVerify")){
			action="property/password/verify.do";
		}else if(objectName.equals("walletFindPsw")){
			action="property/password/modify.do";
		}else if(objectName.equals("cancelMentor")){
			action="/user/mentor/cancle.cmd";
		}else if(objectName.equals("updateOrder")){
			action="order/update";
		}else if(objectName.equals("bcDeleteOrder")){
			action = "reserve/mentor/deleteReserve.cmd";
		}else if(objectName.equals("BCorderInfo")){
			action = "reserve/mentor/reserveDetails.cmd";
			hashCode = "reserve";
		}else if(objectName.equals("userCancelOrder")){
			action = "reserve/user/cancelReserve.cmd";
		}else if(objectName.equals("deleteOrder")){
			action = "reserve/user/deleteReserve.cmd";
		}else if(objectName.equals("CorderInfo")){
			action = "reserve/user/reserveDetails.cmd";
			hashCode = "reserve";
		}else if(objectName.equals("couponBindingOrder")){
			action="coupon/update.cmd";
		}else if(objectName.equals("couponUnBindingOrder")){
			action="coupon/cancelcoupon.cmd";
		}else if(objectName.equals("deleteDynamic")){
			action = "dynamic/SubmitCancelDynamic.cmd";
		}else if(objectName.equals("submitMemberImg")){
			action = "user/SubmitMemberImg.cmd";
		}else if(objectName.equals("thirdLoginValidate")){
			action = "user/thirdLoginValidate.cmd";
		}else if(objectName.equals("saveThirdPartyInfo")){
			action = "user/saveThirdLoginInfo.cmd";
			hashCode = "user";
		}else if(objectName.equals("getVerifyCode")){
			action = "user/sendVerifyCode.cmd";
		}else if(objectName.equals("twoDimensionCode")){
			action = "weixin/pay.cmd";
		}else if(objectName.equals("twoDimensionaLipayCode")){
			action = "alipay/scancode.cmd";
		}else if(objectName.equals("mentorMobile")){
			action = "user/UpdateServicePhone.cmd";
		}else if(objectName.equals("recharge")){
			action = "recharge/SubmitRecharge.cmd";
		}else if(objectName.equals("walletPay")){
			action = "reserve/resume/updateAccount.cmd";
			hashCode = "shopGoods";
		}else if(objectName.equals("plantCancelOrder")){
			action = "goodsOrder/cancelGoodsOrder.cmd";
		}else if(objectName.equals("plantDelete")){
			action = "goodsOrder/deleteGoodtyOrdersOrder.cmd";
		}else if(objectName.equals("setMealPay")){
			action = "goodsOrder/payGoodsOrder.cmd";
		}else if("addProduct".equals(objectName)){//添加产品
			action = "product/addProduct";
		}else if("updateProduct".equals(objectName)){
			action = "product/updateProduct";
		}else if("producrStatus".equals(objectName)){
			action = "product/updateStatus.cmd";
		}else if("authenticationcommit".equals(objectName)){//认证管家
			action = "/user/mentor/submitCredentials.cmd";
		}else if("updateuser".equals(objectName)){
			action = "/user/UpdateUser.cmd";
		}

		Object result = null;
		// In JSON mode only strHashCode is sent; params are not.
		if (!mUrlEncoding) {
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode objectNode = mapper.createObjectNode();
			objectNode.put("strHashCode", hashCode);
			result = commonSteps(action,  objectNode);
		} else {
			List<NameValuePair> pair = new ArrayList<NameValuePair>();
			if (params != null) {
				Iterator iter = params.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String key = (String) entry.getKey();
					String val = (String) entry.getValue();
					if (!TextUtils.isEmpty(val)) {
						pair.add(new BasicNameValuePair(key, val));
					}
				}
			}
			if(requestCommon)
				addCommonParams(pair);
			result = commonSteps(action,  pair);
		}

		if (ModuleConfig.getInstance().isDebuggable()) {
			LogUtils.e("WH_LOG_" +getClass().getName(), "==== action ==> "
					+ action);
			LogUtils.e("WH_LOG_" +getClass().getName(), "==== response ==> "
					+ result.toString());
		}

		Object retVal = null;
		if (result instanceof JsonNode) {
			if (parser == null) {
				parser = new ContentParser();
			}
			retVal = parser.parse(hashCode, (JsonNode) result);
		} else {
			retVal = result;
		}
		return retVal;
	}

	/**
	 * Asks the server to send a code. method 0 uses sendPwdCode, method 3 uses sendVerifyCode, and
	 * every other value picks SMS or email by bCellular. A request is made only in form mode;
	 * otherwise o stays null and null is returned. showProgress appears only in the debug log. A
	 * JsonNode reply is parsed under 'requestVerifyCode' when a parser is given, and is returned
	 * raw when none is.
	 */
	public Object requestVerifyCode(int method, String account,
			boolean bCellular, boolean showProgress, IDataParser parser) {
		Object o = null;

		String action = null;
		if (method == 0) {
			action = "user/sendPwdCode.cmd";
		} else if (method == 3) {
			action = "user/sendVerifyCode.cmd";
		} else if (bCellular) {
			action = "user/sendSmsCode.cmd";
		} else {
			action = "user/sendEmailCode.cmd";
		}

		if (mUrlEncoding) {
			List<NameValuePair> pair = new ArrayList<NameValuePair>();
			// method 3 sends only mobile; every other method sends userCode and device. method 0
			// also adds the channel fields. For example, with bCellular true it adds type '0',
			// mobile=account and method '0'. With bCellular false it adds type '1' and
			// email=account.
			if (method == 3) {
				pair.add(new BasicNameValuePair("mobile", account));
			} else {
				pair.add(new BasicNameValuePair("userCode", account));
				pair.add(new BasicNameValuePair("device", DeviceConfig.imei));
				if (method == 0) {
					pair.add(new BasicNameValuePair("type", bCellular ? "0"
							: "1"));
					pair.add(new BasicNameValuePair(bCellular ? "mobile"
							: "email", account));
					pair.add(new BasicNameValuePair("method", String
							.valueOf(method)));
				}
			}
			// A failed request is printed and leaves o null, so the caller gets null.
			try {
				o = commonSteps(action,  pair);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (ModuleConfig.getInstance().isDebuggable()) {
			LogUtils.e("WH_LOG_" +getClass().getName(), "==requestVerifyCode== params ==> source="
					+ method + ",userCode=" + account + ",isMobile="
					+ bCellular + ",progress=" + showProgress + ",parser="
					+ parser);
			LogUtils.e("WH_LOG_" +getClass().getName(),
					"==requestVerifyCode== action ==> " + action);
			LogUtils.e("WH_LOG_" +getClass().getName(),
					"==requestVerifyCode== response ==> " + o);
		}

		Object retVal = null;
		if (o instanceof JsonNode) {
			retVal = parser == null ? o : parser.parse("requestVerifyCode", (JsonNode) o);
		} else if (o instanceof ResponseResult) {
			retVal = o;
		}
		return retVal;
	}

	/**
	 * Checks a code for an account at user/verify.cmd. Only form mode sends a request; in JSON
	 * mode o stays null. An ObjectNode reply is parsed under 'verify' when a parser is given, or
	 * returned raw when none is. A ResponseResult is returned as is, and everything else, failures
	 * included, gives null.
	 */
	public Object checkVerify(String account, String verify, IDataParser parser) {
		Object o = null;
		String action = "user/verify.cmd";
		if (!mUrlEncoding) {
			ObjectMapper mapper = new ObjectMapper();
			mapper.createObjectNode();
		} else {
			List<NameValuePair> pair = new ArrayList<NameValuePair>();
			pair.add(new BasicNameValuePair("userCode", account));
			pair.add(new BasicNameValuePair("verify", verify));
			try {
				o = commonSteps(action,  pair);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Object retVal = null;
		if (o instanceof ObjectNode) {
			retVal = parser == null ? o : parser.parse("verify", (ObjectNode) o);
		} else if (o instanceof ResponseResult) {
			retVal = o;
		}
		return retVal;
	}

	/**
	 * Sets a new password through user/findPwd.cmd, the same action commit uses for
	 * 'changepassword'. The password is hashed with Encrypt.md5 before it is sent, and isBiz is
	 * '1'. Only form mode sends a request, and failures are printed and return null. A JsonNode
	 * reply is parsed under 'resetpwd' when a parser is given.
	 */
	public Object resetpwd(String account, String pwd, IDataParser parser) {
		Object o = null;
		String action = "user/findPwd.cmd";
		if (!mUrlEncoding) {
			ObjectMapper mapper = new ObjectMapper();
			mapper.createObjectNode();
		} else {
			List<NameValuePair> pair = new ArrayList<NameValuePair>();
			pair.add(new BasicNameValuePair("userCode", account));
			pair.add(new BasicNameValuePair("passWord", Encrypt.md5(pwd)));
			pair.add(new BasicNameValuePair("isBiz", String.valueOf(1)));
			try {
				o = commonSteps(action,  pair);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Object retVal = null;
		if (o instanceof JsonNode) {
			retVal = parser == null ? o : parser.parse("resetpwd", (JsonNode) o);
		} else if (o instanceof ResponseResult) {
			retVal = o;
		}
		return retVal;
	}

	/**
	 * Posts feedback text and its type for memberId. In JSON mode only strHashCode 'feedback' goes
	 * out. Exceptions propagate. A JsonNode reply is parsed under 'feedback' when a parser is
	 * given, and otherwise the reply is returned as is.
	 */
	public Object feedback(long memberId, String message, String infotype,
			IDataParser parser) throws Exception {
		String action = "user/feedback.cmd";
		Object result = null;
		if (!mUrlEncoding) {
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode objectNode = mapper.createObjectNode();
			objectNode.put("strHashCode", "feedback");
			result = commonSteps(action,  objectNode);
		} else {
			List<NameValuePair> pair = new ArrayList<NameValuePair>();
			pair.add(new BasicNameValuePair("memberId", String
					.valueOf(memberId)));
			pair.add(new BasicNameValuePair("content", message));
			pair.add(new BasicNameValuePair("infoType", infotype));
			result = commonSteps(action,  pair);
		}

		Object retVal = null;
		if (result instanceof JsonNode) {
			retVal = parser == null ? result : parser.parse("feedback", (JsonNode) result);
		} else {
			retVal = result;
		}
		return retVal;
	}

	/**
	 * Registers an account through V1/user/register.cmd, in form mode only. pwd and verify are
	 * each sent only when non-empty, and the password is md5-hashed. isBiz '1' and the common
	 * params are always appended. A JsonNode reply is parsed under 'user' by the given parser or a
	 * new ContentParser, and failures give null.
	 */
	public Object registerUser(String userCode, String pwd, String verify,
			int method, IDataParser parser) {
		Object o = null;
		String action = "V1/user/register.cmd";
		if (!mUrlEncoding) {
			ObjectMapper mapper = new ObjectMapper();
			mapper.createObjectNode();
		} else {
			List<NameValuePair> pair = new ArrayList<NameValuePair>();
			pair.add(new BasicNameValuePair("userCode", userCode));
			if (!TextUtils.isEmpty(pwd)) {
				pair.add(new BasicNameValuePair("passWord", Encrypt.md5(pwd)));
			}
			if (!TextUtils.isEmpty(verify)) {
				pair.add(new BasicNameValuePair("verify", verify));
			}
			pair.add(new BasicNameValuePair("isBiz", "1"));
			addCommonParams(pair);
			try {
				o = commonSteps(action, pair);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Object retVal = null;
		if (o instanceof JsonNode) {
			if (parser == null) {
				parser = new ContentParser();
			}
			retVal = parser.parse("user", (JsonNode) o);
		} else if (o instanceof ResponseResult) {
			retVal = o;
		}
		return retVal;
	}

	/**
	 * Updates one profile field, sent as a keyName/keyValue pair, through commit's
	 * 'changeUserInfo' mapping. The request therefore goes to user/UpdateUser.cmd without common
	 * params. Because commit receives a null parser, the reply is parsed under 'user' by a new
	 * ContentParser.
	 */
	public Object changeUserInfo(String key, String value, String userCode,
			IDataParser parser) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyName", key);
		params.put("keyValue", value);
		params.put("userCode", userCode);
		Object o = commit("changeUserInfo", params, false, null);

		return o;
	}

	/**
	 * Posts payment fields straight to a fixed absolute address with its own DefaultHttpClient
	 * instead of commonSteps, so neither mUrlEncoding nor common params apply. params must not be
	 * null, and entries with empty values are dropped. A transport exception shuts the client down
	 * and returns ResultErrNetwork. A reply that cannot be read or parsed returns
	 * ResultErrService. Otherwise a ResponseResult built from the reply is returned.
	 */
	public Object pay(Map params, IDataParser parser) throws Exception {
		String action = "https://pay.example/gateway/index.cmd";

		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		Iterator iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			String val = (String) entry.getValue();
			if (!TextUtils.isEmpty(val)) {
				pair.add(new BasicNameValuePair(key, val));
			}
		}

		HttpClient httpClient = new DefaultHttpClient();
		// This 5000 ms limit applies to opening the connection.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
		HttpResponse response = null;
		try {
			HttpPost post = new HttpPost(action);
			// When every value was empty, the post is sent with no entity at all.
			if (pair.size() > 0) {
				UrlEncodedFormEntity se = new UrlEncodedFormEntity(
						pair, "utf-8");
				post.setEntity(se);
	
			}
	
			response = httpClient.execute(post);

			if (response == null) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			return ResponseResult.ResultErrNetwork;
		}
		try {
			String responseText = EntityUtils.toString(response
					.getEntity());
			ObjectMapper mapper = new ObjectMapper();
			JsonNode root = mapper.readTree(responseText);
			// The reply is read as data.code.state and data.code.message, with data.result.info on
			// success. JsonNode.path returns a missing node instead of null, so absent fields read
			// as 0 or empty text rather than throwing.
			JsonNode jsonResult = root.path("data");
			JsonNode codeObj = jsonResult.path("code");

			ResponseResult result = new ResponseResult();
			result.code = codeObj.path("state").asInt();
			result.msg = codeObj.path("message").asText();

			// Only state 0 copies result.info into mContent; other states carry just code and msg.
			if (result.code == 0) {
				JsonNode jsonBody = jsonResult.path("result");
				result.mContent = jsonBody.path("info").asText();
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return ResponseResult.ResultErrService;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Reports app and device details to push/registerDevice.cmd: model, version name and code, OS,
	 * screen size, IMEI and pushID. This happens in form mode only; in JSON mode o stays null and
	 * null comes back. Request failures are printed and also give null. When a JsonNode arrives,
	 * parser is used without a null check, so callers must pass one.
	 */
	public Object registerDevice(Context context, IDataParser parser) {
		Object o = null;
		String action = "push/registerDevice.cmd";
		if (!mUrlEncoding) {
			ObjectMapper mapper = new ObjectMapper();
			mapper.createObjectNode();
		} else {
			List<NameValuePair> pair = new ArrayList<NameValuePair>();
			pair.add(new BasicNameValuePair("appModel", String
					.valueOf(DeviceConfig.appModel)));
			pair.add(new BasicNameValuePair("appVersion", DeviceUtil
					.getVersionName(context)));
			pair.add(new BasicNameValuePair("appVersionCode", String
					.valueOf(DeviceUtil.getVersionCode(context))));
			pair.add(new BasicNameValuePair("OS", "Android"));
			pair.add(new BasicNameValuePair("OSVersion", DeviceConfig.OSVersion));
			pair.add(new BasicNameValuePair("deviceModel",
					DeviceConfig.deviceModel));
			pair.add(new BasicNameValuePair("device", DeviceConfig.imei));
			pair.add(new BasicNameValuePair("screenWidth", String
					.valueOf(DeviceConfig.mWidth)));
			pair.add(new BasicNameValuePair("screenHeight", String
					.valueOf(DeviceConfig.mHeight)));
			pair.add(new BasicNameValuePair("pushID", DeviceConfig.pushID));
			try {
				o = commonSteps(action,  pair);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Object retVal = null;
		if (o instanceof JsonNode) {
			retVal = parser.parse("registerDevice", (JsonNode) o);
		} else if (o instanceof ResponseResult) {
			retVal = o;
		}
		return retVal;
	}
	
	/**
	 * Reads the PAY_SERVER string resource through the RoadApp instance, the same value commit
	 * uses as the action for 'Pay_WX'.
	 */
	public static String getPayServer() {
		return ((RoadApp)RoadApp.getApplication()).getString(R.string.PAY_SERVER);
	}

}
