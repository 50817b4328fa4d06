/*
 * Holds one group's fields parsed from a JSON object by assignLight. Its members are kept as
 * Contact objects that carry only a memberId and a logoUrl.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.evrira.base.data.Content;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;

public class Group extends Content implements Parcelable {
    public String lastModifiedTime;
	public String avatar;
	public String groupId;
	public String membersStr;
	public String description;
	public String groupName;
	public String maxUsers;
	public String isPublic;
	public int isGroupOwner;
	public int isAllowInvites;
	
	public List<Contact> members;

	/**
	 * path() gives a missing node for absent keys, so an absent text field becomes an empty string
	 * and an absent number becomes 0, with no exception. maxUsers and isPublic are kept as text.
	 */
	@Override
	public void assignLight(JsonNode node) throws Exception {
		lastModifiedTime = node.path("lastModifiedTime").asText();
		avatar = node.path("avatar").asText();
		groupId = node.path("groupId").asText();
		membersStr = node.path("membersStr").asText();
		description = node.path("description").asText();
		groupName = node.path("groupName").asText();
		maxUsers = node.path("maxUsers").asText();
		isPublic = node.path("isPublic").asText();
		isGroupOwner = node.path("isGroupOwner").asInt();
		isAllowInvites = node.path("isAllowInvites").asInt();

		// members stays null when the key is absent and becomes an empty list when the key holds
		// an empty array, so callers must check for both cases.
		if (node.has("members")) {
			members = new ArrayList<Contact>();
			JsonNode childNode = node.path("members");
			Iterator<JsonNode> it = childNode.iterator();
			while (it.hasNext()) {
				JsonNode obj = it.next();
				Contact item = new Contact();
				item.memberId = obj.path("memberId").asInt();
				item.logoUrl = obj.path("logoUrl").asText();
				members.add(item);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	// writeToParcel writes no fields, so an item is read back empty.
	public static final Creator<Group> CREATOR = new Creator<Group>() {
		@Override
		public Group createFromParcel(Parcel source) {
			return new Group();
		}

		@Override
		public Group[] newArray(int size) {
			return new Group[size];
		}
	};
}
