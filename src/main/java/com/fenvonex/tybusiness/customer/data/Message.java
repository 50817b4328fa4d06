/*
 * Holds a message entry with a title, content, link, send time, type, source id, sender and
 * status. assignLight fills it from a Jackson node. The integer fields newsType, launchId and
 * status become 0 when their key is absent, and the text fields become empty strings.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Message extends Content {

	/**
	 * title : 签到任务二
content : 签到任务二的内容
newsUrl : MsgType.html?launchId=7&newsId=2
NewsType:0默认：资金活动信息，1理财：博主点评，2黄金：昨日点评，3基金：净值推荐，4章鱼：免息推荐，5保险：商品推荐，6自己：通用1，7系统：通用2，8理财通：通用3，10：没有自己：通用4
LaunchId:原创作者 3：基金红，2理财绿，6出金黑
	 */
	public String title;
	public String content;
	public String newsUrl;
	public String sendTime;
	public int newsType;
	public String infoId;
	public int launchId;
	public String newsLogo;
	public String nickName;
	public int status;
	public String hxUserName;

	@Override
	public void assignLight(JsonNode node) throws Exception {
		this.content = node.path("content").asText();
		this.title = node.path("title").asText();
		this.newsUrl= node.path("newsUrl").asText();
		this.sendTime= node.path("sendTime").asText();
		// newsType is read as an int; a text value that does not parse as a number also gives 0.
		this.newsType= node.path("newsType").asInt();
		this.infoId= node.path("infoId").asText();
		this.launchId= node.path("launchId").asInt();
		this.newsLogo=node.path("newsLogo").asText();
		this.nickName=node.path("nickName").asText();
		this.status=node.path("status").asInt();
		this.hxUserName = node.path("hxUserName").asText();
	}

	public boolean assign(JSONObject jsonObj) {
		if(jsonObj == null){
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "";
	}
}
