/*
 * Renders one post row: the author's avatar, badge, gender and age, nickname, text, time, comment
 * and praise counts, and up to six pictures. onBind reads mContent as a Dynamic, looks up each
 * child view in the inflated layout and fills it. Pictures go through setData, which shows one
 * slot per picture, and setShap, which sizes the slots from a column width derived from the screen
 * width. Long-pressing the text offers a copy dialog. Tapping the avatar opens the author's
 * contact page, and tapping a picture opens an image viewer at that picture.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.Logo;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.ui.ContactDetailsActivity;
import com.fenvonex.tybusiness.customer.ui.ImageActivity;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.fenvonex.tybusiness.customer.wigdet.CopyAndPasteDialog;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailFavourableItem extends BaseListItem {
	
	private CircleImageView mPersonAvatarIv;
	private ImageView mPersonVipIv;
	private TextView mPersonAgeTv;
	private TextView mPersonNicknameTv;
	private TextView mDesc;
	private LinearLayout userSexContainer;
	private ImageSwitcher mGallery;
	private TextView commentText;
	private TextView praiseText;
	private TextView sendTime;
	private LinearLayout deleteDynamic;
	private LinearLayout couponsType;
	private ImageView praiseImage;
	private LinearLayout containerFirst;
	private LinearLayout containerSecond;
	private ImageView picFirst;
	private ImageView picSecond;
	private ImageView picThird;
	private ImageView picFourth;
	private ImageView picFive;
	private ImageView picSix;
	ClickableSpan sp = new ClickableSpan() {
		@Override
		public void onClick(View widget) {
		}
	};
	/**
	 * The context the item was built with. The avatar listener casts it to ContactDetailsActivity.
	 */
	private Context context;
	
	/**
	 * Both constructors inflate the same layout into this view, which is what lets onBind find its
	 * child ids.
	 */
	public ContactDetailFavourableItem(Context context, ImageWrapper adapter) {
		super(context, adapter);
		this.context = context;
		View.inflate(context, R.layout.contact_detail_favourable_item, this);
	}

	public ContactDetailFavourableItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View.inflate(context, R.layout.contact_detail_favourable_item, this);
	}

	@Override
	public final void onBind() {
		// mContent must be a Dynamic with a non-null member. Any exception stops binding at that
		// step and is printed, and the row is hidden.
		setVisibility(View.VISIBLE);
		try {
			final Dynamic content = (Dynamic) mContent;
			mPersonAvatarIv = (CircleImageView) this.findViewById(R.id.person_avatar);
			mImageWrapper.displayImage(content.member.logoUrl, mPersonAvatarIv,
					mImageWrapper.getDefaultPersonLogo(getContext()), null);

			mPersonVipIv = (ImageView) findViewById(R.id.person_vip);
			// The badge shows only for verifyStatus 1. INVISIBLE, unlike GONE, keeps the badge's
			// layout space.
			if (content.member.verifyStatus == 1) {
				mPersonVipIv.setVisibility(View.VISIBLE);
			} else {
				mPersonVipIv.setVisibility(View.INVISIBLE);
			}
			ImageView sexImage = (ImageView) findViewById(R.id.sex);
			userSexContainer = (LinearLayout) findViewById(R.id.sex_container);
			// Sex 0 gets the man icon and background, and any other value gets the woman ones.
			if (content.member.sex == 0) {
				sexImage.setBackgroundResource(R.drawable.dynamic_detail_man_tag);
				userSexContainer.setBackgroundResource(R.drawable.dynamic_detail_man_container_bg);
			} else {
				sexImage.setBackgroundResource(R.drawable.dynamic_detail_woman_tag);
				userSexContainer.setBackgroundResource(R.drawable.dynamic_detail_woman_container_bg);
			}
			mPersonAgeTv = (TextView) this.findViewById(R.id.person_age);
			RoadApp app = (RoadApp) RoadApp.getApplication();
			// The age text is formatted by the application's age method, not shown as the raw
			// value.
			mPersonAgeTv.setText(app.age(content.member.age));
			
			mPersonNicknameTv = (TextView) this.findViewById(R.id.person_name);
			mPersonNicknameTv.setText(content.member.nickName);

			deleteDynamic = (LinearLayout) findViewById(R.id.delete_container);
			couponsType = (LinearLayout) findViewById(R.id.type_coupons);
			// Type 1 shows the coupon marker. The delete container is hidden for every type.
			if (content.type == 1) {//优惠券ContentType
				deleteDynamic.setVisibility(View.GONE);
				couponsType.setVisibility(View.VISIBLE);
			}else {
				deleteDynamic.setVisibility(View.GONE);
				couponsType.setVisibility(View.GONE);
			}
			
			mDesc = (TextView) this.findViewById(R.id.desc);
			// Null or empty text hides the view. The view is tagged with the post either way, so
			// the long-press handler can read it.
			if (TextUtils.isEmpty(content.content)) {
				mDesc.setVisibility(View.GONE);
			}else {
				mDesc.setVisibility(View.VISIBLE);
				mDesc.setText(content.content);
			}
			mDesc.setTag(content);
			
			mDesc.setOnLongClickListener(new View.OnLongClickListener() {  
		            private Activity activity;  
		            public boolean onLongClick(View v) {  
		        	    final Dynamic dynamic = (Dynamic) v.getTag();
		        	    new SpannableString(dynamic.content);
		        	    // If the activity is nested inside a parent activity, the dialog is
		        	    // attached to the parent.
		        	    activity = (Activity) getContext();
				   	  	if(activity.getParent() != null){
							activity = activity.getParent();
						}
		        	    CopyAndPasteDialog dialog = new CopyAndPasteDialog(activity, new CopyAndPasteDialog.OnCopyListener() {
		        	    @Override
						public void onCopyClick(View view) {
		        	    	ContactDetailFavourableItem.copy(dynamic.content, activity);
		        	    	}
		        	    });
		        	    dialog.show();
		        	    // Returning true consumes the long press, so no click is delivered after
		        	    // it.
		        	    return true;
		     }
           });  
            
			sendTime = (TextView) findViewById(R.id.time);
			sendTime.setText(content.addTime);

			View view = findViewById(R.id.person_avatar_container);
			view.setTag(content);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens a profile only when no user is logged in or the author differs from
					// the logged-in member. Tapping your own avatar does nothing. The tag is the
					// bound Dynamic, set just above.
					if (((ContactDetailsActivity)context).mApp.mUserInfo == null || ((ContactDetailsActivity)context).mApp.mUserInfo.memberId != content.member.memberId) {
					    Object content =  view.getTag();
					    if (content instanceof Party) {
					    	ContactDetailsActivity.startDetailActivity(getContext(),
									((Party)content).memberId,
									((Party)content).nickname, false,0,"");
					    }
					    if (content instanceof Dynamic) {
					    	ContactDetailsActivity.startDetailActivity(getContext(),
									((Dynamic)content).member.memberId,
									((Dynamic)content).member.nickName, false,0,"");
					    }
					    if (content instanceof Favorite) {
					    	ContactDetailsActivity.startDetailActivity(getContext(),
									((Favorite)content).member.memberId,
									((Favorite)content).member.nickName, false,0,"");
					    }
					}
				}
			});
			commentText = (TextView)findViewById(R.id.bt_comment);
			// A count of zero or less shows a fixed label instead of a number. For example,
			// reviewCount 3 shows "3".
			if (content.reviewCount > 0) {
				commentText.setText(String.valueOf(content.reviewCount));
			} else {
				commentText.setText("评论");
			}
			
			praiseText = (TextView) findViewById(R.id.praise);
			if (content.praisetCount > 0) {
				praiseText.setText(String.valueOf(content.praisetCount));
			} else {
				praiseText.setText("赞");
			}
			praiseImage = (ImageView) findViewById(R.id.praise_logo);
			// Only isPraised 1 shows the praised icon, and any other value shows the unpraised
			// one.
			if (1 == content.isPraised) {
				praiseImage.setBackgroundResource(R.drawable.friends_circle_item_praised);
			} else {
				praiseImage.setBackgroundResource(R.drawable.friends_circle_item_no_praise);
			}
			containerFirst = (LinearLayout)findViewById(R.id.pic_container_first);
			containerSecond = (LinearLayout)findViewById(R.id.pic_container_second);
			picFirst = (ImageView)findViewById(R.id.pic_first);
			picSecond = (ImageView)findViewById(R.id.pic_sencond);
			picThird = (ImageView)findViewById(R.id.pic_third);
			picFourth = (ImageView)findViewById(R.id.pic_fourth);
			picFive = (ImageView)findViewById(R.id.pic_five);
			picSix = (ImageView)findViewById(R.id.pic_six);
			// Both picture rows become visible when there is at least one picture, and setData
			// then hides the unused slots. Null or empty pics hides both rows.
			if (null != content.pics && content.pics.size() > 0) {
				containerFirst.setVisibility(View.VISIBLE);
				containerSecond.setVisibility(View.VISIBLE);
				setData(content.pics,picFirst,picSecond,picThird,picFourth,picFive,picSix);
			} else {
				containerFirst.setVisibility(View.GONE);
				containerSecond.setVisibility(View.GONE);
			}
			
			// Listeners go on all six slots even when hidden. The index passed is the picture the
			// viewer opens first.
			setClick(content,picFirst,0);
			setClick(content,picSecond,1);
			setClick(content,picThird,2);
			setClick(content,picFourth,3);
			setClick(content,picFive,4);
			setClick(content,picSix,5);
		} catch (Exception e) {
			e.printStackTrace();
			setVisibility(View.GONE);
		}
	}  
	
	/* Puts the trimmed text on the clipboard */
	public static  void copy(String content,Context context){
		ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);  
		cmb.setText(content.trim());
	}
	
	private void setData(List<Logo> list,ImageView picFirst,ImageView picSecond,ImageView picThird,ImageView picFourth,ImageView picFive,ImageView picSix) {
		// For 1 to 6 pictures, the slot count equals the list size. A single picture is drawn at
		// double size, and two or more are all drawn small. Any other size hides every slot; for
		// example, seven pictures show none.
		switch (list.size()) {
		case 1:
			picFirst.setVisibility(View.VISIBLE);
			picSecond.setVisibility(View.GONE);
			picThird.setVisibility(View.GONE);
			picFourth.setVisibility(View.GONE);
			picFive.setVisibility(View.GONE);
			picSix.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl,picFirst);
			setShap(picFirst,false);
			break;
		case 2:
			picFirst.setVisibility(View.VISIBLE);
			picSecond.setVisibility(View.VISIBLE);
			picThird.setVisibility(View.GONE);
			picFourth.setVisibility(View.GONE);
			picFive.setVisibility(View.GONE);
			picSix.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl,picFirst);
			setBackGround(list.get(1).picUrl,picSecond);
			setShap(picFirst,true);
			setShap(picSecond,true);
			break;
		case 3:
			picFirst.setVisibility(View.VISIBLE);
			picSecond.setVisibility(View.VISIBLE);
			picThird.setVisibility(View.VISIBLE);
			picFourth.setVisibility(View.GONE);
			picFive.setVisibility(View.GONE);
			picSix.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl,picFirst);
			setBackGround(list.get(1).picUrl,picSecond);
			setBackGround(list.get(2).picUrl,picThird);
			setShap(picFirst,true);
			setShap(picSecond,true);
			setShap(picThird,true);
			break;
		case 4:
			picFirst.setVisibility(View.VISIBLE);
			picSecond.setVisibility(View.VISIBLE);
			picThird.setVisibility(View.VISIBLE);
			picFourth.setVisibility(View.VISIBLE);
			picFive.setVisibility(View.GONE);
			picSix.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl,picFirst);
			setBackGround(list.get(1).picUrl,picSecond);
			setBackGround(list.get(2).picUrl,picThird);
			setBackGround(list.get(3).picUrl,picFourth);
			setShap(picFirst,true);
			setShap(picSecond,true);
			setShap(picThird,true);
			setShap(picFourth,true);
			break;
		case 5:
			picFirst.setVisibility(View.VISIBLE);
			picSecond.setVisibility(View.VISIBLE);
			picThird.setVisibility(View.VISIBLE);
			picFourth.setVisibility(View.VISIBLE);
			picFive.setVisibility(View.VISIBLE);
			picSix.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl,picFirst);
			setBackGround(list.get(1).picUrl,picSecond);
			setBackGround(list.get(2).picUrl,picThird);
			setBackGround(list.get(3).picUrl,picFourth);
			setBackGround(list.get(4).picUrl,picFive);
			setShap(picFirst,true);
			setShap(picSecond,true);
			setShap(picThird,true);
			setShap(picFourth,true);
			setShap(picFive,true);
			break;
		case 6:
			picFirst.setVisibility(View.VISIBLE);
			picSecond.setVisibility(View.VISIBLE);
			picThird.setVisibility(View.VISIBLE);
			picFourth.setVisibility(View.VISIBLE);
			picFive.setVisibility(View.VISIBLE);
			picSix.setVisibility(View.VISIBLE);
			setBackGround(list.get(0).picUrl,picFirst);
			setBackGround(list.get(1).picUrl,picSecond);
			setBackGround(list.get(2).picUrl,picThird);
			setBackGround(list.get(3).picUrl,picFourth);
			setBackGround(list.get(4).picUrl,picFive);
			setBackGround(list.get(5).picUrl,picSix);
			setShap(picFirst,true);
			setShap(picSecond,true);
			setShap(picThird,true);
			setShap(picFourth,true);
			setShap(picFive,true);
			setShap(picSix,true);
			break;
		default:
			picFirst.setVisibility(View.GONE);
			picSecond.setVisibility(View.GONE);
			picThird.setVisibility(View.GONE);
			picFourth.setVisibility(View.GONE);
			picFive.setVisibility(View.GONE);
			picSix.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Loads the URL into the view, with the default business logo as placeholder.
	 */
	private void setBackGround(String url,ImageView imageView) {
		mImageWrapper.displayImage(url,
				imageView, mImageWrapper.getDefaultBusinessLogo(getContext()), null);
	}
	
	
	/**
	 * Sizes the view square: small uses one column width on each side, large uses two. The view's
	 * layout params must be LinearLayout params, or the cast fails.
	 */
	private void setShap(ImageView imageView,boolean isSmall) {
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) imageView.getLayoutParams();
		if (isSmall) {
			params.width = getImageWidth();
			params.height = getImageWidth();
		} else {
			params.width = getImageWidth()*2;
			params.height = getImageWidth()*2;
		}
		imageView.setLayoutParams(params);
	}
	
	private int getImageWidth() {
		// Splits the width left after both margins, the avatar, two view widths and the image
		// margin into three columns, with integer division. Example: a screen width of 1080 with
		// margin 30, avatar 120, view width 15 and image margin 30 gives (1080-60-120-30-30)/3 =
		// 280 px per small picture.
		int width = (DeviceConfig.mWidth - getResources().getDimensionPixelSize(R.dimen.dynamic_margin_left)*2 - getResources().getDimensionPixelSize(R.dimen.dynamic_user_logo_width)-getResources().getDimensionPixelSize(R.dimen.dynamic_view_width)*2-getResources().getDimensionPixelSize(R.dimen.dynamic_image_margin_left))/3;
		return width;
	}
	
	
	private void setClick(final Dynamic content,ImageView imageView,final int position) {
		imageView.setTag(content);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the post from the tag and passes every picture URL in order, so the viewer
				// can page through them all, starting at this slot's index.
				Dynamic contnt = (Dynamic) v.getTag();
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < contnt.pics.size(); i++) {
					list.add(contnt.pics.get(i).picUrl);
				}
				// The viewer title is the author's nickname followed by a fixed suffix.
				ImageActivity.startActivity((Activity)getContext(), contnt.member.nickName+"的动态", list, position,true);
			}
		});
	}
	
}
