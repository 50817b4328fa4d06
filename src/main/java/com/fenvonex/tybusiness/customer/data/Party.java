/*
 * Models a party event read from a Jackson tree. assignLight fills the summary fields, and assign
 * runs assignLight first, then adds the detail fields and rebuilds the logo, member and review
 * lists. Nested entries are filled through their own assignLight, so they carry only their light
 * fields. getImages turns the logo list into a list of image URLs.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Party extends Content implements Parcelable {	
	public int partyId;
	public String title;
	public String desc;
	public String address;
	public String businessArea;
	public int consumType;
	public String partyTime;
	public int memberId;
	public String memberLogo;
	public int sex;
	/**
	 * The -1 holds only until assignLight runs; that method reads "age" with asInt, which gives 0
	 * when the key is absent.
	 */
	public int age = -1;
	public String hasJoin;//是否已经参加
	public String nickname;
	public int praisetCount;
	public int isPraised;
	public String deadlineStr;
	public String joinTotal;
	public String joinMenNum;
	public String joinWomenNum;
	public String publishTime; 
	public int reviewCount;
	public String joinType;
	public String budget;
	public String paytyLogo;
	public List<Contact> partyMembers;
	public List<Discuss> partyReviews;
	public List<Logo> paytyLogos;
	public String collectCount;//收藏人数
	public int partyType;//活动类型，值为0时所有活动，值为1时是有意义的活动，即会创建图文直播。值为2时是娱乐性活动
	public String cityId;//聚会所属城市的ID
	public String groupId; //聚会对应的环信群ID
	public int verifyStatus;//用户的编辑权限控制，值为1时编辑聚会，值为0时不可编辑
	public int shopId;
	public int status;
	/**
	 * Walks paytyLogos in order and collects each imgUrl. When the list is null (assign never ran,
	 * or the JSON had no "paytyLogos" key), the exception is swallowed and an empty list comes
	 * back. An error partway through keeps the URLs gathered so far.
	 */
	public List<String> getImages() {
		List<String> imageList = new ArrayList<String>();
		try {			
			for (Logo item : paytyLogos) {
				imageList.add(item.imgUrl);
			}
		} catch (Exception e) {
			
		}
		return imageList;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	public Party() {

	}
	@Override
	public void assign(JsonNode node) throws Exception {
		// The summary fields go first, so a full parse always includes everything a light parse
		// sets.
		assignLight(node);
		joinType = node.path("joinType").asText();
		budget = node.path("budget").asText();
		collectCount=node.path("collectCount").asText();
		paytyLogo=node.path("paytyLogo").asText();
		partyType=node.path("partyType").asInt();
		cityId=node.path("cityId").asText();
		groupId=node.path("groupId").asText();
		verifyStatus=node.path("verifyStatus").asInt();				
		// Each list is rebuilt only when its key exists; otherwise the earlier list stays, which
		// is null on a fresh object. A present key whose value is not an array iterates nothing
		// and leaves an empty list.
		if (node.has("paytyLogos")) {
					paytyLogos = new ArrayList<Logo>();
					JsonNode tmpnode = node.path("paytyLogos");
					Iterator<JsonNode> listIterator = tmpnode.iterator();
					while (listIterator.hasNext()) {
							JsonNode listNode = listIterator.next();
							Logo logo= new Logo();	
							logo.assignLight(listNode);
							paytyLogos.add(logo);
						}
					}

		if (node.has("partyMembers")) {
					partyMembers = new ArrayList<Contact>();
					JsonNode tmpnode = node.path("partyMembers");
					Iterator<JsonNode> listIterator = tmpnode.iterator();
					while (listIterator.hasNext()) {
							JsonNode listNode = listIterator.next();
							Contact contact= new Contact();
							contact.assignLight(listNode);
							partyMembers.add(contact);							 
						}
					}

		if (node.has("partyReviews")) {
					partyReviews = new ArrayList<Discuss>();
					JsonNode tmpnode = node.path("partyReviews");
					Iterator<JsonNode> listIterator = tmpnode.iterator();
					while (listIterator.hasNext()) {
							JsonNode listNode = listIterator.next();
							Discuss discuss= new Discuss();
							discuss.assignLight(listNode);
							partyReviews.add(discuss);							
						}
					}
		
		shopId=node.path("shopId").asInt();
		status=node.path("status").asInt();
		
		
	}

	@Override
	public void assignLight(JsonNode node) {
		partyId = node.path("partyId").asInt();
		title = node.path("title").asText();
		desc = node.path("desc").asText();
		address = node.path("address").asText();
		businessArea = node.path("businessArea").asText();
		consumType = node.path("consumType").asInt();
		partyTime = node.path("partyTime").asText();
		memberId = node.path("memberId").asInt();
		memberLogo = node.path("memberLogo").asText();
		sex = node.path("sex").asInt();
		age = node.path("age").asInt();
		hasJoin = node.path("hasJoin").asText();
		nickname = node.path("nickname").asText();
		praisetCount = node.path("praisetCount").asInt();
		isPraised = node.path("isPraised").asInt();
		deadlineStr = node.path("deadlineStr").asText();
		joinTotal = node.path("joinTotal").asText();
		joinMenNum = node.path("joinMenNum").asText();
		joinWomenNum = node.path("joinWomenNum").asText();
		publishTime=node.path("publishTime").asText();
		reviewCount = node.path("reviewCount").asInt();		
	}
}
