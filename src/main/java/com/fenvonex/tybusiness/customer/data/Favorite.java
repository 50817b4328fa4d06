/*
 * Holds one saved-item entry and fills it from a Jackson JSON tree. When the shop and member keys
 * exist, it builds a nested Business and Contact through their own assign methods. getUsrStar is a
 * standalone lookup from an index to a label.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true) 
public class Favorite extends Content implements Parcelable {

	private static final String TAG = Favorite.class.getSimpleName() ;
	private static final boolean DEBUG = true;
	
	public String collectId;// 收藏Id
	public String infoType; // 信息类型
	public String infoId; // 信息Id
	public String memberId;// 用户Id
	public Party party;
	public int fansCount;
	
	public Business shop;
	public Contact member;
	public String addTime ;
	
	public Favorite() {
		
	}

	public boolean assign(String filter) {
		return true;
	}

	/**
	 * Text fields take an empty string and fansCount takes 0 when their keys are missing. party is
	 * never set here, and exceptions from the nested assign calls propagate through the declared
	 * Exception.
	 */
	@Override
	public void assignLight(JsonNode json) throws Exception {
				collectId=json.path("collectId").asText();
				infoType=json.path("infoType").asText();
				infoId=json.path("infoId").asText();
				memberId=json.path("memberId").asText();
				addTime=json.path("addTime").asText();
				if(json.has("shop"))
				{
					// A fresh object is built on each parse, so data from an earlier parse is not
					// merged into it.
					shop=new Business();
					shop.assign(json.path("shop"));
				}
				if(json.has("member"))
				{
					member =new Contact();
					member.assign(json.path("member"));
				}
				fansCount = json.path("fansCount").asInt();
				
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	 /**
	  * Maps 0 through 11 to the twelve zodiac sign names in calendar order, starting with Aries;
	  * any other value, negatives included, gives the unknown label.
	  */
	 public String getUsrStar(int star) {
	        String usrStar;
	        switch(star) {
	        case 0:
	        	usrStar="白羊座";
	            break;
	        case 1:
	        	usrStar="金牛座";
	            break;
	        case 2:
	        	usrStar="双子座";
	            break;
	        case 3:
	        	usrStar="巨蟹座";
	            break;
	        case 4:
	        	usrStar="狮子座";
	            break;
	        case 5:
	        	usrStar="处女座";
	            break;
	        case 6:
	        	usrStar="天秤座";
	            break;
	        case 7:
	        	usrStar="天蝎座";
	            break;
	        case 8:
	        	usrStar="射手座";
	            break;
	        case 9:
	        	usrStar="摩羯座";
	            break;
	        case 10:
	        	usrStar="水瓶座";
	            break;
	        case 11:
	        	usrStar="双鱼座";
	            break;
	        default:
	        	usrStar="未知";
	            break;
	        }
	        return usrStar;
	    }
}
