/*
 * Holds one product or package line and fills it from org.json objects through several parsers,
 * each reading a different set of key names into the same fields. parseJson and parseGroupGoods
 * recurse into nested arrays, storing children in goodsInfo by id or in subGoods in order.
 * parseWineGoods and parseJsons2 read flat objects, and parserImgs appends image URLs. Fields a
 * parser does not read keep their earlier values, so one object can be filled by several parsers
 * in turn.
 */
package com.fenvonex.tybusiness.customer.data;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.evrira.base.data.Content;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsElement extends Content implements Cloneable {

	public float mGoodsPrice;// 价格
	public float mGoodsMarketPrice;// 市场价格
	public String mGoodsName;
	/**
	 * Starts at 1, and none of the parsers here change it.
	 */
	public int mGoodsType = 1; // 商品类型
	public int mGoodsNumber;
	public long mGoodsId;
	public String mGoodsImg;
	public String mRoomName; // 房间名
	public String mRoomType;
	public String mPersonNum;
	public String mConsumeTime;
	public int consumInterval;// 消费时长间隔
	public String consumDuration;
	public String mPeriodStartTime;
	public String mPeriodEndTime;
	public String mStartTime;
	public String mEndTime;
	public String remainCount;
	public String mGoodsUnit;// 商品单位
	public String mGoodsContentUnit;// 商品内容单位
	public String mGoodsContent;// 商品内容
	public int saleState;
	public int isSend; // 是否赠送
	public boolean isMain;// 是否是主套餐
	public String mContent;
	public Bitmap bmp;
	public String goodsStr;// 商品json字段

	public String salePeriodStart; // 周期性商品开始时间
	public String salePeriodEnd;// 周期性商品结束时间
	public ArrayList<String> imgArr = new ArrayList<String>();

	public String mShopName;
	public long mShopId;
	public String mShopAddress;
	public double mLongitude;
	public double mLatitude;
	public int haveGift;
	public int haveBack;
	/**
	 * Child items keyed by their id as decimal text, filled by parseJson.
	 */
	public HashMap<String, GoodsElement> goodsInfo = new HashMap<String, GoodsElement>();
	public ArrayList<GoodsElement> subGoods = new ArrayList<GoodsElement>();

	public GoodsElement() {

	}

	public GoodsElement(String goodsName, float goodsPrice, String goodsShopName) {
		mGoodsName = goodsName;
		mGoodsPrice = goodsPrice;
		mShopName = goodsShopName;
	}

	public GoodsElement(Cursor cursor) {
		super(cursor);
	}

	// 解析单品
	public void parseJson(JSONObject jsonObj) throws Exception {
		if (jsonObj == null)
			return;
		// Missing keys fall back to 0 or an empty string; serviceId is read as an int and widened
		// to long.
		mGoodsId = jsonObj.optInt("serviceId", 0);
		mGoodsName = jsonObj.optString("serviceName", "");
		mGoodsNumber = jsonObj.optInt("num", 0);
		mGoodsPrice = (float) jsonObj.optDouble("price", 0);
		mGoodsMarketPrice = (float) jsonObj.optDouble("marketPrice", 0);
		remainCount = jsonObj.optString("remainCount", "");
		mPersonNum = jsonObj.optString("personNum", "");
		mConsumeTime = jsonObj.optString("consumeTime", "");// 消费时间

		consumInterval = jsonObj.optInt("consumInterval", 0);
		mPeriodStartTime = jsonObj.optString("periodStartTime", "");
		mPeriodEndTime = jsonObj.optString("periodEndTime", "");

		mStartTime = jsonObj.optString("startTime", "");
		mEndTime = jsonObj.optString("endTime", "");

		mContent = jsonObj.optString("describe", "");// 商品描述
		// consumDuration reads the same consumeTime key as mConsumeTime, so it keeps the raw value
		// even after the rewrite below.
		consumDuration = jsonObj.optString("consumeTime", "");
		saleState = jsonObj.optInt("saleState", -1);

		// For interval 4 the raw value is wrapped into a sentence; for example, consumeTime "3"
		// becomes 欢唱3小时.
		if (consumInterval == 4) {
			mConsumeTime = "欢唱" + consumDuration + "小时";
		}
		mGoodsImg = jsonObj.optString("img", "");

		JSONArray jsonArr = jsonObj.optJSONArray("goodsInfo");
		if (jsonArr != null) {
			for (int i = 0; i < jsonArr.length(); i++) {
				// Each element is parsed recursively as a full item. Entries with the same
				// serviceId overwrite one another, so the map keeps only the last one.
				JSONObject object = (JSONObject) jsonArr.get(i);
				// 解析商品内容
				GoodsElement el = new GoodsElement();
				el.parseJson(object);
				goodsInfo.put(String.valueOf(el.mGoodsId), el);
			}
		}
	}

	// 解析洋酒
	public void parseWineGoods(JSONObject jsonObj) throws Exception {
		if (jsonObj == null)
			return;
		// Unlike parseJson, a missing serviceId gives -1 here.
		mGoodsId = jsonObj.optInt("serviceId", -1);
		mGoodsName = jsonObj.optString("serviceName", "");
		mGoodsImg = jsonObj.optString("picUrl", "");
		mGoodsNumber = jsonObj.optInt("goodsNum", 0);
		mGoodsPrice = (float) jsonObj.optDouble("price", 0);
		// Values are read from a nested "attr" object when present; otherwise the dotted names
		// are looked up literally as top-level keys.
		JSONObject attr = jsonObj.optJSONObject("attr");
		// When attr exists, a missing inner key gives an empty string rather than falling back to
		// the top-level dotted key.
		mGoodsContentUnit = attr != null ? attr.optString("contentUnit", "") : jsonObj.optString("attr.contentUnit", "");
		mGoodsUnit = attr != null ? attr.optString("unit", "") : jsonObj.optString("attr.unit", "");
		mGoodsContent = attr != null ? attr.optString("content", "") : jsonObj.optString("attr.content", "");
	}

	public void parseJsons2(JSONObject jsonObj) throws Exception {
		if (jsonObj == null)
			return;
		mGoodsId = jsonObj.optInt("serviceId", 0);
		mGoodsName = jsonObj.optString("goodsName", "");
		mGoodsNumber = jsonObj.optInt("goodsNum", 0);
		mGoodsPrice = (float) jsonObj.optDouble("price", 0);
		mGoodsImg = jsonObj.optString("picUrl", "");
		mGoodsUnit = jsonObj.optString("unit", "");
		// A missing description defaults to the fixed placeholder text rather than to an empty
		// string.
		mContent = jsonObj.optString("serviceDescribe", "商家未填写");
	}

	// 解析团购商品
	public void parseGroupGoods(JSONObject jsonObj) throws Exception {
		if (jsonObj == null)
			return;
		// A missing isGift reads as 0, and a missing unit reads as 份.
		isSend = jsonObj.optInt("isGift", 0);
		mGoodsUnit = jsonObj.optString("unit", "份");
		mGoodsName = jsonObj.optString("serviceName", "");
		mGoodsImg = jsonObj.optString("img", "");
		mGoodsNumber = jsonObj.optInt("num", 0);
		mConsumeTime = jsonObj.optString("consumeTime", "");

		// 解析子商品信息
		JSONArray jsonArr = jsonObj.optJSONArray("goods");
		// Each child is parsed with this same method, so nested goods arrays become subGoods of
		// the children, to any depth.
		if (jsonArr != null) {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject object = (JSONObject) jsonArr.get(i);
				GoodsElement goodsEl = new GoodsElement();
				goodsEl.parseGroupGoods(object);
				subGoods.add(goodsEl);
			}
		}
	}

	// 解析图片
	public void parserImgs(JSONObject jsonObj) {
		// jsonObj must be non-null. A JSON error stops the loop but keeps the URLs already added.
		JSONArray jsonArr = jsonObj.optJSONArray("imgs");
		if (jsonArr != null) {
			try {
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject object = (JSONObject) jsonArr.get(i);
					// An element without url adds an empty string, so imgArr gets one entry per
					// element.
					imgArr.add(object.optString("url", ""));
				}
			} catch (JSONException e) {
			}
		}
	}

	@Override
	public GoodsElement clone() {
		GoodsElement o = null;
		try {
			// Returns null when CloneNotSupportedException is thrown, so callers must check for
			// it.
			o = (GoodsElement) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

}
