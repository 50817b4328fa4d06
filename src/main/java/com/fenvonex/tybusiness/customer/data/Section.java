/*
 * Describes one block of a sectioned list: raw JSON items plus layout flags that decide whether a
 * header row and a trailing more row surround them. hasHead, hasTail, isHead and isTail map child
 * positions to those extra rows. getItem turns a position into a Content object whose class is
 * chosen by type.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrira.base.data.Content;

import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.ObjectMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Section extends Content implements Parcelable {
	private static final String TAG = Section.class.getSimpleName();
	private static final boolean DEBUG = true;

	public List<JsonNode> items;
	public int showOrientation;// 0:横向 1:纵向
	public String type;
	public int showHeadMore;// 1: 显示头部View 0:不显示
	public int showTailMore;// 1: 显示尾部View 0:不显示
	public String title;
	public int sortKey;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public boolean hasHead() {
		return (showHeadMore != 0 || !TextUtils.isEmpty(title));
	}

	public boolean hasTail() {
		return (showTailMore != 0);
	}

	public boolean isHead(int childPosition) {
		if (hasHead() && (childPosition == 0)) {
			return true;
		}
		return false;
	}

	public boolean isTail(int childPosition) {
		int dataCount;
		// Vertical sections count their data as one row, so with a head the tail sits at position
		// 2. Horizontal sections count every item, so a head, 3 items and a tail put the tail at
		// 4.
		if (showOrientation == 1) {
			dataCount = 1;// HeadView与DataView合并为1条数据
		} else {
			dataCount = items.size();
		}
		if (hasTail() && (childPosition == dataCount + (hasHead() ? 1 : 0))) {
			return true;
		}
		return false;
	}

	public Object getItem(int childPos) {
		// Only horizontal sections with a head shift positions, so position 1 reads items[0]; in
		// vertical sections, positions index items directly.
		if (hasHead() && (showOrientation == 0)) {
			childPos--;
		}
		JsonNode node = items.get(childPos);
		Class<?> nodeTypeClass = null;
		ObjectMapper mapper = new ObjectMapper();
		if (type.equalsIgnoreCase("contact")) {
			nodeTypeClass = Contact.class;
		} else if (type.equalsIgnoreCase("mentor")) {
			nodeTypeClass = Contact.class;
		} else if (type.equalsIgnoreCase("shop")) {
			nodeTypeClass = Business.class;
		} else if (type.equalsIgnoreCase("goods")) {
			nodeTypeClass = Merchandise.class;
		} else if (type.equalsIgnoreCase("party")) {
			nodeTypeClass = Party.class;
		} else if (type.equalsIgnoreCase("dynamic")) {
			nodeTypeClass = Dynamic.class;
		} else if (type.equalsIgnoreCase("entertainment")) {
			// Entertainment items wrap the payload in "data" and name its class in "dataType".
			String dataType = node.path("dataType").asText();
			node = node.get("data");
			if (dataType.equalsIgnoreCase("party")) {
				nodeTypeClass = Party.class;
			} else if(dataType.equalsIgnoreCase("dynamic"))
			{
				nodeTypeClass = Dynamic.class;

			}
		}

		Content item = null;
		// When no class matched, nodeTypeClass is null. The resulting exception, like any failure
		// in construction or assignLight, makes this method return null.
		try {
			item = (Content) nodeTypeClass.newInstance();
			item.assignLight(node);

		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return item;
	}

	public JsonNode getNode(int childPos) {
		if (hasHead() && (showOrientation == 0)) {
			childPos--;
		}
		JsonNode node = items.get(childPos);
		return node;
	}

}
