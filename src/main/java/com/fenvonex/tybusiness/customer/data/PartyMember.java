/*
 * Holds one participant of a party, read from JSON. assign and assignLight fill the same fields,
 * and each shop becomes a Business carrying only shopId and name.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PartyMember  extends Content {
	public int parMemId;
	public int sex;
	public int status;
	public int partyId;
	public int age;
	public int isAccept;
	public int isMaster;
	public int memberId;
	public int jionNum;
	public String memberLogo;
	public String nickname;
	public String personsign;
	public String trueName;
	public String mobile;
	public int verifyStatus;
	public List<Business> shops; 
	@Override
	public void assign(JsonNode node) throws Exception {
		assignLight(node);

	}
	@Override
	public void assignLight(JsonNode node) throws Exception {
		// Missing numeric keys read as 0 and missing text keys as empty strings.
		parMemId=node.path("parMemId").asInt();
		sex=node.path("sex").asInt();
		status=node.path("status").asInt();
		partyId=node.path("partyId").asInt();
		age=node.path("age").asInt();
		isAccept=node.path("isAccept").asInt();
		isMaster=node.path("isMaster").asInt();
		memberId=node.path("memberId").asInt();
		jionNum=node.path("jionNum").asInt();
		memberLogo=node.path("memberLogo").asText();
		nickname=node.path("nickname").asText();
		personsign=node.path("personsign").asText();
		trueName=node.path("trueName").asText();
		mobile=node.path("mobile").asText();
		verifyStatus=node.path("verifyStatus").asInt();
		// shops is replaced only when the key exists; otherwise it keeps its earlier value, which
		// is null on a fresh object. A non-array value leaves an empty list.
		if (node.has("shops")) {
			shops = new ArrayList<Business>();
			JsonNode tmpnode = node.path("shops");
			Iterator<JsonNode> listIterator = tmpnode.iterator();
			while (listIterator.hasNext()) {
				JsonNode listNode = listIterator.next();
				Business shop = new Business();
				shop.shopId=listNode.path("shopId").asInt();
				shop.name=listNode.path("name").asText();
				shops.add(shop);
			}
		}
		
	}

}
