/*
 * Holds one posted item with its text, place, counts, author and pictures, filled from a Jackson
 * JSON tree. assignLight reads the core fields and builds a new Contact and Logo list when those
 * keys exist. assign runs assignLight first, then adds status and coordinates and refills the
 * member and picture data from the same node. getImages flattens the pictures into their URLs.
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
import org.codehaus.jackson.node.ArrayNode;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Dynamic extends Content implements Parcelable {

	public String addTime;
	public int dynamicId;
	public String content;
	public String place;
	public List<Logo> pics;
	public int praisetCount;
	public int isPraised;
	public int reviewCount;
	public Contact member;
	public int status;
	public int type;
	public String placeName;
	public String shopId;
	public float longitude;
	public float latitude;

	public Dynamic() {
	}

	/**
	 * Returns an empty list when pics is null, because the exception from iterating it is
	 * swallowed.
	 */
	public List<String> getImages() {
		List<String> results = new ArrayList<String>();
		try {
			Iterator<Logo> iterator = pics.iterator();
			while (iterator.hasNext()) {
				Logo logo = iterator.next();
				results.add(logo.picUrl);
			}
		} catch (Exception e) {
		}
		return results;
	}

	@Override
	public void assign(JsonNode jsonObj) {
		assignLight(jsonObj);
		status=jsonObj.path("status").asInt();
		// Coordinates are read as double and narrowed to float, so a value such as 121.4737312
		// keeps only about seven significant digits.
		longitude=(float) jsonObj.path("longitude").asDouble();
		latitude=(float) jsonObj.path("latitude").asDouble();
		if (member != null) {
			member.assignLight(jsonObj.path("member"));
		}
		if(jsonObj.has("pics"))
		{
			pics= new ArrayList<Logo>();
			JsonNode jsonArr=jsonObj.path("pics");
			
			Iterator<JsonNode> iterator=jsonArr.iterator();
			while(iterator.hasNext())
			{
				JsonNode child=iterator.next();
				Logo logo=new Logo();
				logo.assignLight(child);
				pics.add(logo);
			}
			
		}
	}

	@Override
	public void assignLight(JsonNode jSon) {
		dynamicId = jSon.path("dynamicId").asInt();
		content = jSon.path("content").asText();
		place= jSon.path("place").asText();
		addTime = jSon.path("addTime").asText();
		praisetCount = jSon.path("praisetCount").asInt();
		isPraised = jSon.path("isPraised").asInt();
		reviewCount = jSon.path("reviewCount").asInt();
		type = jSon.path("type").asInt();
		placeName=jSon.path("placeName").asText();
		shopId=jSon.path("shopId").asText();
		// Without a member key the existing member object is kept, not cleared; the same holds for
		// pics.
		if (jSon.has("member")) {
			member = new Contact();
			member.assignLight(jSon.path("member"));
		}
		if (jSon.has("pics")) {

			// The cast throws ClassCastException when pics is present but is not a JSON array.
			ArrayNode jsonArr = (ArrayNode) jSon.path("pics");
			pics = new ArrayList<Logo>();

			Iterator<JsonNode> it = jsonArr.iterator();
			while (it.hasNext()) {
				JsonNode nodechild = it.next();
				Logo logo = new Logo();
				logo.assignLight(nodechild);
				pics.add(logo);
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

}
