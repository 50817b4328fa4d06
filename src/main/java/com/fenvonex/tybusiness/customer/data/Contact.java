/*
 * Holds one person or merchant profile and fills it from Jackson JsonNode trees. assign reads the
 * full set of keys after first calling assignLight, which reads a smaller set; assignLight alone
 * is also how nested accepted people are filled. The inner Credentials class copies each
 * credential image URL into the matching outer field. The object moves between Android components
 * as a Parcelable, so writeToParcel and the Parcel constructor must keep the same field order.
 * Static helpers turn a star index or a yyyy-MM-dd birthday into a constellation or decade label,
 * and getShopList/setShopList convert mentorShopName between a comma string and a list.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenvonex.tybusiness.customer.wigdet.Group;
import com.evrira.base.data.Content;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonView;
import org.codehaus.jackson.node.ArrayNode;

/**
 * ignoreUnknown lets Jackson binding skip JSON keys with no matching field, and NON_NULL leaves
 * null fields out when this object is serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Contact extends Content implements Parcelable {

	private static final String TAG = Contact.class.getSimpleName();
	private static final boolean DEBUG = true;
	public int tradeId;

	public int merchantType; // 商家类型0普通商家 -1未知 -2商家会员 -3商家VIP -4增值服务 -5黑名单'

	public static class FilterView {
		public static class OutputContact {
		}
	}

	public String identityId;
	public String rejectReason;// 申请被拒绝理由
	public String info;

	@JsonView(FilterView.OutputContact.class)
	public long sid;

	/**
	 * 联系人电话
	 */
	public String contact;

	/**
	 * 用户手机号
	 */
	public String mobile;

	/**
	 * 用户邮箱
	 */
	public String email;

	/**
	 * 是否有支付密码
	 */
	public int hasNoPropertyPwd;

	/**
	 * 头像
	 */
	public String logoUrl;

	/**
	 * 用户Logo
	 */
	public String memberLogo;

	/**
	 * Read by assign from the "identityUrlP" key and carried through the parcel right after
	 * mentorShopName.
	 */
	public String identityUrlP;
	/**
	 * identityUrlA
	 */
	public String identityUrlA;

	/**
	 * 商户唯一标识码
	 */
	public String userCode;

	/**
	 * 用户homeplace
	 */
	public String homeplace;

	/**
	 * 用户id
	 */
	public int memberId;

	/**
	 * 用户性别
	 */
	public int sex;

	/**
	 * 用户学历
	 */
	public int degree;

	/**
	 * 邀请码
	 */
	public String inviteCode;

	/**
	 * 昵称
	 */
	public String nickName = "娱乐大咖";

	/**
	 * 个性说明
	 */
	public String personsign;

	/**
	 * 用户姓名
	 */
	public String trueName;

	/**
	 * 用户城市
	 */
	public String city;

	/**
	 * 用户QQ
	 */
	public String userQQ;

	/**
	 * 用户星座
	 */
	public int userStar;

	/**
	 * 婚姻状态
	 */
	public int marriage;

	/**
	 * identityAuthentication
	 */
	public String identityAuthentication;

	/**
	 * assignLight reads this with asInt(-1), so a missing key keeps the "never applied" value;
	 * isMentor() treats only 1 as true.
	 */
	public int verifyStatus = -1;// -1未申请过达人 0申请中 1申请已通过2申请未通过

	/**
	 * 商家二维码
	 */
	public String businessQRCode;

	/**
	 * 用户二维码
	 */
	public String customerQRCode;

	/**
	 * 用户生日
	 */
	public String birthday;

	/**
	 * 用户remindSet
	 */
//	提醒设置 是否有提醒（0无提醒、1有提醒）
//			订单提示标志位（0 1）
//			租赁提示标志位（0 1）
//			活动提示标志位（0 1）
	public String remindSet;

	/**
	 * 用户年龄
	 */
	public int age = -1;
	/**
	 * 点赞个数
	 */
	public int praisetCount;
	/**
	 * 收藏个数
	 */
	public int collectCount;
	/**
	 * 环信IDS
	 */
	public String huanxinId;
	/**
	 * 登录密码
	 */
	public String passWord;
	/**
	 * 兴趣爱好
	 */
	public String hobby;
	/**
	 * 带我手机号
	 */
	public String mentorMobile;
	/**
	 * 圆梦导师开通的店铺的id 1111,2222
	 */
	public String mentorShops;
	/**
	 * 导师店铺名称，逗号分隔
	 */
	public String mentorShopName;
	/**
	 * 参加的活动数目
	 */
	public int joinPartyNum;
	/**
	 * 联系人个数
	 */
	public int contactsNum;
	/**
	 * 客户接的活动数目
	 */
	public int acceptPartyNum;
	/**
	 * 服务人数
	 */
	public int servicePeopleNum;
	/**
	 * 行业
	 */
	public String trade;
	/**
	 * 你和他的关系
	 */
	public String relation;
	/**
	 * 备注
	 */
	public String remark;
	/**
	 * 是否点我成为达人1是0否
	 */
	public int isClickMentor;
	/**
	 * 商家的身高体重
	 */
	public int height;
	/**
	 * Read in assign together with height; both are plain ints from asInt, so a missing key gives
	 * 0.
	 */
	public int weight;
	/**
	 * 商家真实图片
	 */
	public List<Logo> imgs;

	/**
	 * 梦想商圈列表
	 */
	public List<Business> shops;

	/**
	 * 接单用户列表
	 */
	public List<Contact> acceptPeople;

	/**
	 * 个人钱包
	 */
	public AccountBalance accountBalance;

	/**
	 * 接单用户个数
	 */
	public int acceptPeopleNum;

	/**
	 * 1已经收藏0未收藏
	 */
	public int isCollected;
	/**
	 * 是否点赞 1是0否
	 */
	public int isPraiseted;

	/**
	 * 商家的地址
	 */
	public String address;
	/**
	 * 公司
	 */

	public String company;
	/**
	 * 学校
	 */
	public String school;
	/**
	 * 是否接单 1是0否
	 */

	public int isAccept;
	/**
	 * 粉丝数量
	 */
	public int fansCount;

	/**
	 * 纬度
	 */
	public double latitude;
	/**
	 * 经度
	 */
	public double longitude;
	/**
	 * 是否建群 1是0否
	 */
	public int isGroupOwner;
	/**
	 * 帐号
	 */
	public String accno;
	/**
	 * 营业时间
	 */
	public String businessHours;
	/**
	 * 服务特长
	 */
	public String serviceSpeciality;
	/**
	 * 语言特长
	 */
	public String languageSpeciality;
	/**
	 * 个人故事
	 */
	public String personalStory;
	/**
	 * 描述
	 */
	public String desc;
	/**
	 * 所在群组
	 */
	public List<Group> groups;
	/**
	 * 服务项目名称
	 */
	public String itemName;
	/**
	 * 服务项目id
	 */
	public int itemId;
	/**
	 * 服务项目logo
	 */
	public String itemIcon;
	/**
	 * 是否选中
	 */
	public String isSelected;
	/**
	 * 店铺优惠券个数
	 */
	public int couponUsed;
	/**
	 * 店铺名称
	 */
	public String shopName;
	/**
	 * 店铺类型
	 */
	public int shopType;
	/**
	 * 店铺id
	 */
	public int shopId;
	/**
	 * 扩展字段 未用
	 */
	public String ldcode;
	/**
	 * 扩展字段 未用
	 */
	public String dvcode;
	/**
	 * 扩展字段 未用
	 */
	public String gicode;
	/**
	 * 身份证认证图片
	 */
	public String dvauthenImg;

	/**
	 * 扩展字段
	 */
	public String dvauthenImgBack;
	/**
	 * 营业资质认证图片
	 */
	public String giauthenImg;
	/**
	 * 扩展字段
	 */
	public String giauthenImgBack;
	/**
	 * 营业执照认证图片
	 */
	public String ldauthenImg;
	/**
	 * 扩展字段
	 */
	public String ldauthenImgBack;

	/**
	 * 服务项目
	 */
	public List<ServItem> serviceItem;
	/**
	 * 店铺的服务项目的标签评价
	 */
	public List<LabelEvaluates> labelEvaluates;
	/**
	 * 标签
	 */
	public List<Label> labels;
	/**
	 * 店铺的服务项目的优惠券个数
	 */
	public int couponNum;
	/**
	 * 店铺的服务项目的标签评价的个数;
	 */
	public int evaluateNum;
	/**
	 * 店铺的服务项目的获得的星星的个数
	 */
	public int starNum;
	/**
	 * 店铺的服务项目的获得接单个数
	 */
	public int acceptOrderNum;
	/**
	 * 店铺的服务项目的推荐理由
	 */
	public String recommendReason;
	/**
	 * Replaced only when assignLight sees a "shareParams" key, and never written to the parcel, so
	 * an unparcelled Contact has it null.
	 */
	public ShareParams shareParams;
	/**
	 * 有钱 或者没钱 纯文本
	 */
	public String text;
	/**
	 * 有钱 或者没钱 图片
	 */
	public String imgpath;
	/**
	 * 获取用户自动登录标识token
	 */
	public String walletToken;
	/// 标识token
	private String uCode;
	/**
	 * 状态
	 */
	public int status;

	/**
	 * 用户是否是达人
	 */
	public int isMentor;

	/**
	 * 用户真实姓名
	 */
	public String name;

	/**
	 * 是否登录SNS
	 */
	public boolean mSNSLogined = false;

	/**
	 * 我是经纪人，梦想达的商家
	 */
	public List<Business> businesses;

	/**
	 * 商家个人二维码
	 */
	public String businessLogoUrl;

	/**
	 * 商家用户二维码
	 */
	public String customerLogoUrl;

	/**
	 * 服务类型
	 */
	public String occupation;

	/**
	 * 包含认证信息
	 */
	public List<Credentials> credentialsList;

	/**
	 * 资质信息
	 */
	public class Credentials {
		//id
		public int id;
		//认证类型 1 身份证  2 营业资质 3营业执照
		public int type;
		//提交时间（审核前认证和认证为空；资质信息有值）
		public String submitTime;
		//资质认证状态 -1 已驳回   0已提交 审核中  1 认证为空 资质信息未提交  2 已认证
		public int status;
		//资质id
		public String credentialsId;
		//驳回理由（驳回时有信息）
		public String rejectReason;
		//资质信息
		public String credentialsUrl;

		/**
		 * Credentials is an inner, non-static class, so this method can write the enclosing
		 * Contact's image fields, and instances can only be created from a Contact instance, as
		 * assignLight does.
		 */
		public void assignLight(JsonNode jsonNode) {
			//id
			id = jsonNode.path("id").asInt();
			//资质认证状态 -1 已驳回   0已提交 审核中  1 认证为空 资质信息未提交  2 已认证
			status = jsonNode.path("status").asInt();
			//资质信息
			credentialsUrl = jsonNode.path("credentialsUrl").asText();
			//认证类型 1 身份证  2 营业资质 3营业执照
			type = jsonNode.path("type").asInt();
			// The inner rejectReason shadows the outer field, so this sets the credential's reason
			// and leaves Contact.rejectReason untouched.
			rejectReason = jsonNode.path("rejectReason").asText();
			// Routes the URL into the outer field for its type. For example, {type: 2,
			// credentialsUrl: "x"} sets giauthenImg to "x"; types other than 1 to 3 only fill this
			// Credentials object. A later credential of the same type overwrites the earlier URL.
			switch (type) {
				case 1:
					dvauthenImg = credentialsUrl;
					break;
				case 2:
					giauthenImg = credentialsUrl;
					break;
				case 3:
					ldauthenImg = credentialsUrl;
					break;
				default:
					break;
			}
			submitTime = jsonNode.path("submitTime").asText();
			//资质id
			credentialsId = jsonNode.path("credentialsId").asText();
		}
	}

	/**
	 * Full fill: assignLight runs first, and then this method reads the remaining keys. Keys read
	 * by both, such as mobile, degree, name, status and isMentor, end up with the same value
	 * because they come from the same node.
	 */
	@Override
	public void assign(JsonNode node) {
		assignLight(node);
		// asInt(1) makes a missing or non-numeric key count as 1, unlike the other int fields
		// here, which fall back to 0.
		hasNoPropertyPwd = node.path("hasNoPropertyPwd").asInt(1);
		accno = node.path("accno").asText();
		fansCount = node.path("fansCount").asInt();
		sid = node.path("sid").asLong();

		identityId = node.path("identityId").asText();
		rejectReason = node.path("rejectReason").asText();

		contact = node.path("contact").asText();
		mobile = node.path("mobile").asText();
		email = node.path("email").asText();
		memberLogo = node.path("memberLogo").asText();
		inviteCode = node.path("inviteCode").asText();
		remark = node.path("remark").asText();
		// isClickMentor is filled from the "isMentor" key, the same key that sets isMentor below.
		isClickMentor = node.path("isMentor").asInt();
		trueName = node.path("trueName").asText();
		userQQ = node.path("userQQ").asText();
		userStar = node.path("userStar").asInt();
		marriage = node.path("marriage").asInt();
		tradeId = node.path("tradeId").asInt();
		degree = node.path("degree").asInt();

		birthday = node.path("birthday").asText();
		remindSet = node.path("remindSet").asText();
		praisetCount = node.path("praisetCount").asInt();
		collectCount = node.path("collectCount").asInt();
		huanxinId = node.path("huanxinId").asText();
		passWord = node.path("passWord").asText();


		name = node.path("name").asText();
		status = node.path("status").asInt(0);

		isMentor = node.path("isMentor").asInt(0);

		hobby = node.path("hobby").asText();
		mentorShops = node.path("mentorShops").asText();
		mentorShopName = node.path("mentorShopName").asText();
		identityUrlP = node.path("identityUrlP").asText();
		identityUrlA = node.path("identityUrlA").asText();

		joinPartyNum = node.path("joinPartyNum").asInt();
		contactsNum = node.path("contactsNum").asInt();

		trade = node.path("trade").asText();
		relation = node.path("relation").asText();

		// Each list is rebuilt only when its key is present; otherwise the previous list, or null,
		// stays in place.
		if (node.has("imgs")) {
			imgs = new ArrayList<Logo>();
			JsonNode childNode = node.path("imgs");
			for (Iterator<JsonNode> iterator = childNode.iterator(); iterator.hasNext(); ) {
				JsonNode item = iterator.next();
				Logo contact = new Logo();
				contact.assignLight(item);
				imgs.add(contact);
			}
		}

		// assignLight has already built shops from the same key; this loop replaces that list with
		// an equal one built without the ArrayNode cast.
		if (node.has("shops")) {
			shops = new ArrayList<Business>();
			JsonNode childNode = node.path("shops");
			for (Iterator<JsonNode> iterator = childNode.iterator(); iterator.hasNext(); ) {
				JsonNode item = iterator.next();
				Business contact = new Business();
				contact.assignLight(item);
				shops.add(contact);
			}
		}
		// Nested contacts get only assignLight, so their full-only fields such as email,
		// accountBalance and imgs stay at their defaults.
		if (node.has("acceptPeople")) {
			acceptPeople = new ArrayList<Contact>();
			JsonNode childNode = node.path("acceptPeople");
			for (Iterator<JsonNode> iterator = childNode.iterator(); iterator.hasNext(); ) {
				JsonNode item = iterator.next();
				Contact contact = new Contact();
				contact.assignLight(item);
				acceptPeople.add(contact);
			}
		}
		// The balance is replaced only when its key is present. A contact without one still gets
		// an AccountBalance, filled from the missing node.
		if (node.has("accountBalance") || accountBalance == null) {
			accountBalance = new AccountBalance();
			accountBalance.assignLight(node.path("accountBalance"));
		}
		height = node.path("height").asInt();
		weight = node.path("weight").asInt();
		homeplace = node.path("homeplace").asText();
		acceptPeopleNum = node.path("acceptPeopleNum").asInt();
		isPraiseted = node.path("isPraiseted").asInt();

		address = node.path("address").asText();

		company = node.path("company").asText();
		school = node.path("school").asText();

		isAccept = node.path("isAccept").asInt();

		city = node.path("city").asText();
		businessHours = node.path("businessHours").asText();
		serviceSpeciality = node.path("serviceSpeciality").asText();
		languageSpeciality = node.path("languageSpeciality").asText();
		personalStory = node.path("personalStory").asText();
		// asInt(0) maps a missing merchantType to 0, which the field comment lists as an ordinary
		// merchant.
		merchantType = node.path("merchantType").asInt(0);
		identityAuthentication = node.path("identityAuthentication").asText();
		occupation = node.path("occupation").asText();

	}

	/**
	 * Light fill used directly for nested contacts and as the first step of assign. Absent keys
	 * fall back to the asInt/asText/asDouble defaults, so every scalar read here is overwritten on
	 * each call.
	 */
	@Override
	public void assignLight(JsonNode node) {
		identityId = node.path("identityId").asText();
		personsign = node.path("personsign").asText();

		mobile = node.path("mobile").asText();
		memberId = node.path("memberId").asInt();
		sex = node.path("sex").asInt();
		degree = node.path("degree").asInt();
		memberLogo = node.path("memberLogo").asText();
		servicePeopleNum = node.path("servicePeopleNum").asInt();
		acceptPartyNum = node.path("acceptPartyNum").asInt();
		logoUrl = node.path("logoUrl").asText();
		// This overwrites the "娱乐大咖" default, so that default survives only on a Contact never
		// filled from JSON or a parcel.
		nickName = node.path("nickName").asText();
		// A missing "age" becomes 0 here, replacing the field's initial -1.
		age = node.path("age").asInt();
		isCollected = node.path("isCollected").asInt();
		mentorMobile = node.path("mentorMobile").asText();
		verifyStatus = node.path("verifyStatus").asInt(-1);

		businessQRCode = node.path("businessQRCode").asText();
		customerQRCode = node.path("customerQRCode").asText();
		businessLogoUrl = node.path("businessLogoUrl").asText();
		customerLogoUrl = node.path("customerLogoUrl").asText();
		latitude = node.path("latitude").asDouble();
		if (node.has("credentials")) {
			// The cast requires "credentials" to hold a JSON array; any other node type throws
			// ClassCastException out of assignLight and assign.
			ArrayNode nodePics = (ArrayNode) node.path("credentials");
			credentialsList = new ArrayList<Credentials>();
			for (Iterator<JsonNode> it = nodePics.iterator(); it
					.hasNext(); ) {
				JsonNode nodeChild = it.next();
				// Each Credentials.assignLight may also set dvauthenImg, giauthenImg or
				// ldauthenImg on this Contact, according to the credential type.
				Credentials photo = new Credentials();
				photo.assignLight(nodeChild);
				credentialsList.add(photo);
			}
		}
		longitude = node.path("longitude").asDouble();
		userCode = node.path("userCode").asText();
		isGroupOwner = node.path("isGroupOwner").asInt();
		//shops

		if (node.has("shops")) {
			// Same array requirement as credentials; assign later rebuilds this list from the same
			// key.
			ArrayNode nodePics = (ArrayNode) node.path("shops");
			shops = new ArrayList<Business>();
			for (Iterator<JsonNode> it = nodePics.iterator(); it
					.hasNext(); ) {
				JsonNode nodeChild = it.next();
				Business logo = new Business();
				logo.assignLight(nodeChild);
				shops.add(logo);
			}
		}
		itemId = node.path("itemId").asInt();
		itemName = node.path("itemName").asText();
		itemIcon = node.path("itemIcon").asText();
		isSelected = node.path("isSelected").asText();

		info = node.path("info").asText();
		couponUsed = node.path("couponUsed").asInt();

		shopId = node.path("shopId").asInt();
		shopName = node.path("shopName").asText();
		shopType = node.path("shopType").asInt();
		if (node.has("labelEvaluates")) {
			labelEvaluates = new ArrayList<LabelEvaluates>();
			JsonNode childNode = node.path("labelEvaluates");
			for (Iterator<JsonNode> iterator = childNode.iterator(); iterator.hasNext(); ) {
				JsonNode item = iterator.next();
				LabelEvaluates label = new LabelEvaluates();
				label.assignLight(item);
				labelEvaluates.add(label);
			}
		}
		couponNum = node.path("couponNum").asInt();
		evaluateNum = node.path("evaluateNum").asInt();
		starNum = node.path("starNum").asInt();
		acceptOrderNum = node.path("acceptOrderNum").asInt();
		recommendReason = node.path("recommendReason").asText();

		passWord = node.path("passWord").asText();
		name = node.path("name").asText();
		status = node.path("status").asInt(0);


		isMentor = node.path("isMentor").asInt(0);

		// 分享参数
		if (node.has("shareParams")) {
			// Unlike the other children, shareParams is filled with assign, not assignLight.
			JsonNode childNode = node.path("shareParams");
			shareParams = new ShareParams();
			shareParams.assign(childNode);
		}
	}


	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here is the wire format: the Parcel constructor reads the same sequence. Adding,
	 * removing or moving a write without the matching read shifts every later field. Fields such
	 * as imgs, rejectReason, credentialsList, labels, labelEvaluates, shareParams, businessLogoUrl
	 * and customerLogoUrl are not written and arrive null or default.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.sid);
		dest.writeInt(this.memberId);
		dest.writeString(this.userCode);
		dest.writeString(this.contact);
		dest.writeString(this.mobile);
		dest.writeString(this.email);
		dest.writeInt(this.hasNoPropertyPwd);
		dest.writeString(this.logoUrl);
		dest.writeString(this.memberLogo);
		dest.writeString(this.identityId);
		dest.writeInt(this.sex);
		dest.writeInt(this.degree);
		dest.writeString(this.inviteCode);
		dest.writeString(this.nickName);
		dest.writeString(this.personsign);
		dest.writeString(this.trueName);
		dest.writeString(this.city);
		dest.writeString(this.userQQ);
		dest.writeInt(this.userStar);
		dest.writeInt(this.marriage);
		dest.writeInt(this.tradeId);
		dest.writeInt(this.verifyStatus);
		dest.writeString(this.businessQRCode);
		dest.writeString(this.customerQRCode);
		dest.writeString(this.birthday);
		dest.writeString(this.remindSet);
		dest.writeInt(this.age);
		dest.writeInt(this.praisetCount);
		dest.writeInt(this.collectCount);
		dest.writeString(this.huanxinId);
		dest.writeString(this.passWord);
		dest.writeString(this.hobby);
		dest.writeString(this.mentorMobile);
		dest.writeString(this.mentorShops);
		dest.writeString(this.mentorShopName);
		dest.writeString(this.identityUrlP);
		dest.writeString(this.identityUrlA);
		dest.writeInt(this.joinPartyNum);
		dest.writeInt(this.contactsNum);
		dest.writeInt(this.acceptPartyNum);
		dest.writeInt(this.servicePeopleNum);
		dest.writeString(this.trade);
		dest.writeString(this.relation);
		dest.writeString(this.remark);
		dest.writeInt(this.isClickMentor);
		dest.writeInt(this.height);
		dest.writeInt(this.weight);
		dest.writeString(this.homeplace);
		// writeTypedList writes a -1 length for a null list, which createTypedArrayList turns back
		// into null, so null lists survive the round trip.
		dest.writeTypedList(this.shops);
		dest.writeTypedList(this.acceptPeople);
		dest.writeParcelable(this.accountBalance, flags);
		dest.writeInt(this.acceptPeopleNum);
		dest.writeInt(this.isCollected);
		dest.writeInt(this.isPraiseted);
		dest.writeString(this.address);
		dest.writeString(this.company);
		dest.writeString(this.school);
		dest.writeInt(this.isAccept);
		dest.writeInt(this.fansCount);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeInt(this.isGroupOwner);
		dest.writeString(this.accno);
		dest.writeString(this.desc);
		dest.writeTypedList(this.groups);
		dest.writeString(this.itemName);
		dest.writeInt(this.itemId);
		dest.writeString(this.itemIcon);
		dest.writeString(this.isSelected);
		dest.writeString(this.info);
		dest.writeInt(this.couponUsed);
		dest.writeString(this.shopName);
		dest.writeInt(this.shopType);
		dest.writeInt(this.shopId);
		dest.writeTypedList(this.serviceItem);
		dest.writeInt(this.couponNum);
		dest.writeInt(this.evaluateNum);
		dest.writeInt(this.starNum);
		dest.writeInt(this.acceptOrderNum);
		dest.writeString(this.recommendReason);
		dest.writeString(this.text);
		dest.writeString(this.imgpath);
		dest.writeString(this.walletToken);
		dest.writeTypedList(this.businesses);
		dest.writeString(this.uCode);
		dest.writeInt(this.status);
		dest.writeInt(this.isMentor);
		dest.writeString(this.name);
		dest.writeString(this.businessHours);
		dest.writeString(this.serviceSpeciality);
		dest.writeString(this.languageSpeciality);
		dest.writeString(this.personalStory);

		dest.writeInt(this.merchantType);
		dest.writeString(this.identityAuthentication);
		dest.writeString(this.occupation);
		dest.writeString(this.dvauthenImg);
		dest.writeString(this.dvauthenImgBack);
		dest.writeString(this.giauthenImg);
		dest.writeString(this.giauthenImgBack);
		dest.writeString(this.ldauthenImg);
		dest.writeString(this.ldauthenImgBack);
		// The boolean is sent as one byte, 1 or 0; the reader treats any non-zero byte as true.
		dest.writeByte(mSNSLogined ? (byte) 1 : (byte) 0);

	}

	public Contact() {
		super();
	}

	/**
	 * Mirrors writeToParcel read for read. Field initializers such as nickName and age run first
	 * and are then overwritten by the parcel values.
	 */
	protected Contact(Parcel in) {
		this.sid = in.readLong();
		this.memberId = in.readInt();
		this.userCode = in.readString();
		this.contact = in.readString();
		this.mobile = in.readString();
		this.email = in.readString();
		this.hasNoPropertyPwd = in.readInt();
		this.logoUrl = in.readString();
		this.memberLogo = in.readString();
		this.identityId = in.readString();
		this.sex = in.readInt();
		this.degree = in.readInt();
		this.inviteCode = in.readString();
		this.nickName = in.readString();
		this.personsign = in.readString();
		this.trueName = in.readString();
		this.city = in.readString();
		this.userQQ = in.readString();
		this.userStar = in.readInt();
		this.marriage = in.readInt();
		this.tradeId = in.readInt();
		this.verifyStatus = in.readInt();
		this.businessQRCode = in.readString();
		this.customerQRCode = in.readString();
		this.birthday = in.readString();
		this.remindSet = in.readString();
		this.age = in.readInt();
		this.praisetCount = in.readInt();
		this.collectCount = in.readInt();
		this.huanxinId = in.readString();
		this.passWord = in.readString();
		this.hobby = in.readString();
		this.mentorMobile = in.readString();
		this.mentorShops = in.readString();
		this.mentorShopName = in.readString();
		this.identityUrlP = in.readString();
		this.identityUrlA = in.readString();
		this.joinPartyNum = in.readInt();
		this.contactsNum = in.readInt();
		this.acceptPartyNum = in.readInt();
		this.servicePeopleNum = in.readInt();
		this.trade = in.readString();
		this.relation = in.readString();
		this.remark = in.readString();
		this.isClickMentor = in.readInt();
		this.height = in.readInt();
		this.weight = in.readInt();
		this.homeplace = in.readString();
		// Each typed list needs the element type's CREATOR; acceptPeople uses this class's own
		// CREATOR, so nested contacts unparcel through this same constructor.
		this.shops = in.createTypedArrayList(Business.CREATOR);
		this.acceptPeople = in.createTypedArrayList(Contact.CREATOR);
		this.accountBalance = in.readParcelable(AccountBalance.class.getClassLoader());
		this.acceptPeopleNum = in.readInt();
		this.isCollected = in.readInt();
		this.isPraiseted = in.readInt();
		this.address = in.readString();
		this.company = in.readString();
		this.school = in.readString();
		this.isAccept = in.readInt();
		this.fansCount = in.readInt();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.isGroupOwner = in.readInt();
		this.accno = in.readString();
		this.desc = in.readString();
		this.groups = in.createTypedArrayList(Group.CREATOR);
		this.itemName = in.readString();
		this.itemId = in.readInt();
		this.itemIcon = in.readString();
		this.isSelected = in.readString();
		this.info = in.readString();
		this.couponUsed = in.readInt();
		this.shopName = in.readString();
		this.shopType = in.readInt();
		this.shopId = in.readInt();
		this.serviceItem = in.createTypedArrayList(ServItem.CREATOR);
		this.couponNum = in.readInt();
		this.evaluateNum = in.readInt();
		this.starNum = in.readInt();
		this.acceptOrderNum = in.readInt();
		this.recommendReason = in.readString();
		this.text = in.readString();
		this.imgpath = in.readString();
		this.walletToken = in.readString();
		this.businesses = in.createTypedArrayList(Business.CREATOR);
		this.uCode = in.readString();
		this.status = in.readInt();
		this.isMentor = in.readInt();
		this.name = in.readString();
		this.businessHours = in.readString();
		this.serviceSpeciality = in.readString();
		this.languageSpeciality = in.readString();
		this.personalStory = in.readString();

		this.merchantType = in.readInt();
		this.identityAuthentication = in.readString();
		this.occupation = in.readString();
		this.dvauthenImg = in.readString();
		this.dvauthenImgBack = in.readString();
		this.giauthenImg = in.readString();
		this.giauthenImgBack = in.readString();
		this.ldauthenImg = in.readString();
		this.ldauthenImgBack = in.readString();
		this.mSNSLogined = in.readByte() != 0;
	}

	/**
	 * Required by Parcelable for reading Contact objects and arrays back out of a Parcel; also
	 * used above for the acceptPeople list.
	 */
	public static final Creator<Contact> CREATOR = new Creator<Contact>() {
		@Override
		public Contact createFromParcel(Parcel source) {
			return new Contact(source);
		}

		@Override
		public Contact[] newArray(int size) {
			return new Contact[size];
		}
	};

	/**
	 * Collects imgUrl from each Logo in imgs. When imgs is null the for-each throws at once, the
	 * exception is swallowed, and an empty list is returned.
	 */
	public List<String> getImages() {
		List<String> results = new ArrayList<String>();
		try {
			for (Logo logo : this.imgs) {
				results.add(logo.imgUrl);
			}
		} catch (Exception e) {
		}
		return results;

	}

	/**
	 * Collects each contact's logoUrl in order, null values included; a null contacts list gives
	 * an empty list.
	 */
	public static List<String> getImages(List<Contact> contacts) {
		List<String> results = new ArrayList<String>();
		try {
			for (Contact holder : contacts) {
				results.add(holder.logoUrl);
			}
		} catch (Exception e) {
		}
		return results;
	}

	/**
	 * Index 0 is the sign that starts in January, so the array lines up with Calendar.MONTH after
	 * the edge-day shift in getConstellation.
	 */
	public static final String[] constellation = new String[]{
			"水瓶座", "双鱼座", "白羊座", "金牛座",
			"双子座", "巨蟹座", "狮子座", "处女座",
			"天秤座", "天蝎座", "射手座", "摩羯座"};
	/**
	 * constellationEdgeDay[m] is the first day of month m (0-based) that belongs to
	 * constellation[m]; days before it fall in the previous sign.
	 */
	public static final int[] constellationEdgeDay = new int[]{20, 19, 21,
			21, 21, 22, 23, 23, 23, 23, 22, 22};

	/**
	 * 根据用户星座索引返回星座名称
	 *
	 * @param usrStar ，星座索引
	 * @return String 用户星座名称
	 */
	public static CharSequence getUsrStar(int usrStar) {
		// Any index outside 0 to 11 throws ArrayIndexOutOfBoundsException, which is caught, so the
		// result is null. For example, 0 gives constellation[0] and 12 gives null.
		String retStar = null;
		try {
			retStar = constellation[usrStar];
		} catch (Exception e) {
			retStar = null;
		}
		return retStar;
	}

	/**
	 * A null birthday gives "", and an unparseable string lands in the catch and gives
	 * constellation[0]. Otherwise month and day come from the parsed date and pick the sign.
	 */
	public static String getConstellation(String birthday) {
		String ret = null;
		if (birthday == null) {
			ret = "";
		} else {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date dateMinify = sdf.parse(birthday);
				Calendar calendary = Calendar.getInstance();
				calendary.setTime(dateMinify);
				int month = calendary.get(Calendar.MONTH);
				int day = calendary.get(Calendar.DAY_OF_MONTH);
				// Calendar.MONTH from a Gregorian calendar is 0 to 11, so the normal path is the
				// else branch.
				if (month < 0 || month > 12) {
					ret = constellation[0];
				} else {
					// A day before the month's edge day belongs to the previous sign. For
					// example, "1990-03-15" gives MONTH 2, before day 21, which selects constellation[1].
					if (day < constellationEdgeDay[month]) {
						month = month - 1;
					}
					// Wraps January dates before the edge day to the last sign. For example,
					// "1990-01-05" gives MONTH 0, and 5 < 20 makes it -1, which becomes index 11.
					if (month < 0) {
						month = constellation.length - 1;
					}
					// The modulo keeps the index within the 12 entries for any month value that
					// reaches this line.
					ret = constellation[month % constellation.length];
				}
			} catch (Exception e) {
				ret = constellation[0];
			}
		}
		return ret;
	}

	/**
	 * Maps the birth year to a decade label. For example, "1985-06-01" gives 1985 < 1990, so
	 * "80后". Years from 2030 on match no branch and return "". A null birthday and a parse failure
	 * also return "".
	 */
	public static String getYearOf(String birthday) {
		String ret = "";
		if (birthday == null) {
			ret = "";
		} else {
			try {

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date dateMinify = sdf.parse(birthday);
				Calendar calendary = Calendar.getInstance();
				calendary.setTime(dateMinify);
				int year = calendary.get(Calendar.YEAR);
				//50-60-70-80-90-00-10-20.
				if (year < 1950)
					ret = "50前";
				else if (year < 1960)
					ret = "50后";
				else if (year < 1970)
					ret = "60后";
				else if (year < 1980)
					ret = "70后";
				else if (year < 1990)
					ret = "80后";
				else if (year < 2000)
					ret = "90后";
				else if (year < 2010)
					ret = "00后";
				else if (year < 2020)
					ret = "10后";
				else if (year < 2030)
					ret = "20后";
			} catch (Exception e) {
				ret = "";
			}
		}
		return ret;
	}

	/**
	 * 删除用户的一张图片
	 */
	public void deleteImage(String logo) {
		// Removes only the first Logo whose imgUrl equals logo; the break leaves later duplicates
		// in place. imgs must be non-null, and each imgUrl checked before a match must be
		// non-null, since neither case is caught here.
		Iterator<Logo> iterator = this.imgs.iterator();
		while (iterator.hasNext()) {
			Logo item = iterator.next();
			if (item.imgUrl.equals(logo)) {
				iterator.remove();
				break;
			}
		}
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsMentor() {
		return this.isMentor;
	}

	public void setIsMentor(int isMentor) {
		this.isMentor = isMentor;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Uses verifyStatus == 1, the "application approved" value, not the isMentor field returned by
	 * getIsMentor().
	 */
	public boolean isMentor() {
		return this.verifyStatus == 1;
	}

	/**
	 * Splits mentorShopName on commas. For example, "A,B" gives [A, B], and a trailing comma adds
	 * no empty entry because String.split drops trailing empty strings. Null or empty gives an
	 * empty list.
	 */
	public List<String> getShopList() {
		List<String> list = new ArrayList<String>();
		try {
			if (!TextUtils.isEmpty(this.mentorShopName)) {
				String[] shops = this.mentorShopName.split(",");
				for (int i = 0; i < shops.length; i++) {
					list.add(shops[i]);
				}
			}
		} catch (Exception e) {
		}
		return list;

	}

	/**
	 * Joins the list with commas and then drops the last comma. For example, [A, B] builds "A,B,"
	 * and then "A,B". An empty list stores "". A null list throws inside the try and leaves
	 * mentorShopName unchanged. A null element is appended as "null".
	 */
	public void setShopList(List<String> list) {
		StringBuffer content = new StringBuffer();
		try {
			if (list.size() == 0) this.mentorShopName = "";
			else {
				for (String str : list) {
					content.append(str);
					content.append(",");
				}
				// This is only reached with a non-empty list, so at least one comma exists to
				// trim.
				content.setLength(content.length() - 1);
				this.mentorShopName = content.toString();
			}
		} catch (Exception e) {
		}
	}
}
