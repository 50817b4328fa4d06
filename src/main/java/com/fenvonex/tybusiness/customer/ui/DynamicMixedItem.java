/*
 * Binds one Dynamic post to a list row: the place, the author's avatar, badge, sex and age tag,
 * nickname, text, send time, comment and praise counts, and a grid of up to six pictures. onBind
 * looks up each child view in the inflated layout and fills it from mContent. It also installs
 * listeners: the place opens the shop, the avatar opens the author's contact details, each picture
 * opens a full-screen viewer, and a long press on the text opens a copy dialog. setData, setShap
 * and getImageWidth size and load the picture grid, and setClick ties each grid cell to its index.
 * Any exception during binding hides the whole row.
 */
package com.fenvonex.tybusiness.customer.ui;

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
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.fenvonex.tybusiness.customer.wigdet.CopyAndPasteDialog;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicMixedItem extends BaseListItem {
	
	private TextView mDesc;
	
	ClickableSpan sp = new ClickableSpan() {
		@Override
		public void onClick(View widget) {
		}
	};
	private ImageSwitcher mGallery;
	
	private CircleImageView mPersonAvatarIv;
	private ImageView mPersonVipIv;
	private TextView mPersonNicknameTv;
	private TextView mPersonAgeTv;
	private LinearLayout deleteDynamic,couponsType;
	private Context context;
	private TextView sendTime;
	
	private TextView commentText;
	private TextView praiseText;
	
	private LinearLayout containerFirst;
	private LinearLayout containerSecond;
	private ImageView picFirst,picSecond,picThird,picFourth,picFive,picSix;
	private ImageView praiseImage;

	private LinearLayout userSexContainer;

	/**
	 * Both constructors inflate vg_dynamic_item_new into this view and keep the context, which the
	 * place listener later uses to start the shop screen.
	 */
	public DynamicMixedItem(Context context, ImageWrapper mixWrapper) {
		super(context, mixWrapper);
		this.context = context;
		inflate(context, R.layout.vg_dynamic_item_new, this);
	}
	public DynamicMixedItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(context, R.layout.vg_dynamic_item_new, this);
	}
	
	@Override
	public final void onBind() {
		// A bind that failed leaves this view GONE, so visibility is reset first and this bind can
		// show the row again if it succeeds.
		setVisibility(View.VISIBLE);
		try {
			// mContent must be a Dynamic. Any other type throws here, and the catch at the end
			// swallows it and hides the row.
			final Dynamic content = (Dynamic) mContent;
			
			LinearLayout address = (LinearLayout) findViewById(R.id.address);
			
			// A place name that is empty or equals the literal "null·null" hides the place row;
			// otherwise tapping the row opens BusinessActivity for the post's shopId.
			if ("null·null".equals(content.placeName)
					|| TextUtils.isEmpty(content.placeName)) {
				address.setVisibility(View.GONE);
			} else {
				address.setVisibility(View.VISIBLE);
				
				address.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						context.startActivity(BusinessActivity.getIntent(context, content.shopId));
					}
				});
				TextView dynamicAddress = (TextView)findViewById(R.id.dynamic_address);
				dynamicAddress.setText(content.placeName);
			}
			
			mPersonAvatarIv = (CircleImageView) findViewById(R.id.person_avatar);
			// The author's logo is loaded with the default person logo as its placeholder.
			mImageWrapper.displayImage(content.member.logoUrl,
					mPersonAvatarIv, mImageWrapper.getDefaultPersonLogo(getContext()), null);
			
			mPersonVipIv = (ImageView) findViewById(R.id.person_vip);
			// Only verifyStatus 1 shows the badge; INVISIBLE rather than GONE keeps its space, so
			// the views around it keep their position.
			if (content.member.verifyStatus == 1) {
				mPersonVipIv.setVisibility(View.VISIBLE);
			} else {
				mPersonVipIv.setVisibility(View.INVISIBLE);
			}
			ImageView sex = (ImageView)findViewById(R.id.sex);
			userSexContainer = (LinearLayout)findViewById(R.id.sex_container);
			// A sex of 0 picks the man drawables; any other value picks the woman drawables.
			if (content.member.sex == 0) {	//男
				sex.setBackgroundResource(R.drawable.dynamic_detail_man_tag);
				userSexContainer.setBackgroundResource(R.drawable.dynamic_detail_man_container_bg);
			} else {
				sex.setBackgroundResource(R.drawable.dynamic_detail_woman_tag);
				userSexContainer.setBackgroundResource(R.drawable.dynamic_detail_woman_container_bg);
			}
			mPersonAgeTv = (TextView) findViewById(R.id.person_age);
			RoadApp app=(RoadApp) RoadApp.getApplication();
			// The age text comes from RoadApp.age rather than from the raw number.
			mPersonAgeTv.setText(app.age(content.member.age));
			
			mPersonNicknameTv = (TextView) findViewById(R.id.person_name);
			mPersonNicknameTv.setText(content.member.nickName);
			deleteDynamic = (LinearLayout)findViewById(R.id.delete_container);
			
			couponsType = (LinearLayout)findViewById(R.id.type_coupons);
			// The coupon section shows only for type 1, and the delete container is hidden in both
			// branches.
			if (content.type == 1) {//优惠券动态
				deleteDynamic.setVisibility(View.GONE);
				couponsType.setVisibility(View.VISIBLE);
				
				
			} else {
			
				deleteDynamic.setVisibility(View.GONE);
				couponsType.setVisibility(View.GONE);
			}
			mDesc = (TextView) findViewById(R.id.desc);
			if (TextUtils.isEmpty(content.content)) {
				mDesc.setVisibility(View.GONE);
			} else {
				mDesc.setVisibility(View.VISIBLE);
				mDesc.setText(content.content);
			}
			
			// The post is stored as the tag so the long-click listener reads it from the view it
			// receives.
			mDesc.setTag(content);
			mDesc.setOnLongClickListener(new OnLongClickListener() {
				private Activity activity;
				
				@Override
				public boolean onLongClick(View v) {
					final View vp = v;
					final Dynamic f = (Dynamic) vp.getTag();
				
					
					
					SpannableString msp = new SpannableString(f.content);
					
					// getContext must be an Activity; when that activity has a parent, as inside a
					// tab group, the dialog is built on the parent instead.
					activity = ((Activity) getContext());
				
					if (activity.getParent() != null) {
						activity = activity.getParent();
					}	
					CopyAndPasteDialog dialog = new CopyAndPasteDialog(activity, new CopyAndPasteDialog.OnCopyListener() {
						
						@Override
						public void onCopyClick(View view) {
							copy(f.content, activity);
						}
					});
					dialog.show(); 

					
					
					// Returning true consumes the long press, so no ordinary click follows it.
					return true;
				}
			});
			
			sendTime = (TextView) findViewById(R.id.time);
			sendTime.setText(content.addTime);
			
			//加好友，他的名片 
			View v = findViewById(R.id.person_avatar_container);
			// onBind tags this view with the Dynamic, so the Dynamic branch is the one taken here;
			// the Party and Favorite branches serve other tag types, and each call passes the same
			// fixed false, 0 and "" arguments.
			v.setTag(content);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Object content = v.getTag();
					if (content instanceof Party) {
						ContactDetailsActivity.startDetailActivity(getContext(),
								((Party) content).memberId, ((Party) content).nickname,
								false,0, "");
					}
					
					
					if (content instanceof Dynamic) {
						ContactDetailsActivity.startDetailActivity(getContext(),
								((Dynamic) content).member.memberId, ((Dynamic) content).member.nickName,
								false,0, "");
					}
					
					if (content instanceof Favorite) {
						ContactDetailsActivity.startDetailActivity(getContext(),
								((Favorite) content).member.memberId, ((Favorite) content).member.nickName,
								false,0, "");
					}
				}
			});
						
			commentText=(TextView)findViewById(R.id.bt_comment);
			// A positive count shows the number, for example 3 shows "3"; 0 shows the plain label
			// instead.
			if(content.reviewCount>0){
				commentText.setText(String.valueOf(content.reviewCount));
			}else{
				commentText.setText("评论");
			}
			
			praiseText=(TextView)findViewById(R.id.praise);
			if(content.praisetCount>0){
				praiseText.setText(String.valueOf(content.praisetCount));
			}else{
				praiseText.setText("赞");
			}
			praiseImage=(ImageView)findViewById(R.id.praise_logo);
			// Only isPraised equal to 1 shows the praised icon; any other value shows the
			// unpraised one.
			if(1 == content.isPraised){
				praiseImage.setBackgroundResource(R.drawable.friends_circle_item_praised);
			}else{
				praiseImage.setBackgroundResource(R.drawable.friends_circle_item_no_praise);
			}
			
			containerFirst=(LinearLayout)findViewById(R.id.pic_container_first);
			containerSecond=(LinearLayout)findViewById(R.id.pic_container_second);
	
			picFirst=(ImageView)findViewById(R.id.pic_first);
			picSecond=(ImageView)findViewById(R.id.pic_sencond);
			picThird=(ImageView)findViewById(R.id.pic_third);
			picFourth=(ImageView)findViewById(R.id.pic_fourth);
			picFive=(ImageView)findViewById(R.id.pic_five);
			picSix=(ImageView)findViewById(R.id.pic_six);
		
			// Both rows are shown when there is at least one picture, and setData then decides
			// which cells are visible.
			if(content.pics != null && content.pics.size()>0){
				containerFirst.setVisibility(View.VISIBLE);
				containerSecond.setVisibility(View.VISIBLE);
				setData(content.pics,picFirst,picSecond,picThird,picFourth,picFive,picSix);

			}else{
				containerFirst.setVisibility(View.GONE);
				containerSecond.setVisibility(View.GONE);
			}
			// Listeners go on all six cells, but GONE views take no taps, so only the cells
			// setData showed can open the viewer.
			setClick(content, picFirst,0);
			setClick(content, picSecond,1);
			setClick(content, picThird,2);
			setClick(content, picFourth,3);
			setClick(content, picFive,4);
			setClick(content, picSix,5);
		} catch (Exception e) {
			e.printStackTrace();
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * Writes the trimmed text to the clipboard through the text ClipboardManager; content must be
	 * non-null because trim is called on it.
	 */
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}
	
	/**
	 * For n pictures with n from 1 to 6, shows the first n cells and loads the pictures into them
	 * in order. A single picture is drawn at double size, and two or more use the single-cell
	 * size. Any other size hits the default branch and hides every cell. A post with seven
	 * pictures therefore reaches here from onBind and leaves both rows visible but empty.
	 */
	private void setData(List<Logo> list, ImageView pic1,ImageView pic2,
			ImageView pic3, ImageView pic4, ImageView pic5,ImageView pic6) {
		switch (list.size()) {
		case 1:
			pic1.setVisibility(View.VISIBLE);
			pic2.setVisibility(View.GONE);
			pic3.setVisibility(View.GONE);
			pic4.setVisibility(View.GONE);
			pic5.setVisibility(View.GONE);
			pic6.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl,pic1);
			setShap(pic1,false);
			break;
			
		case 2:
			pic1.setVisibility(View.VISIBLE);
			pic2.setVisibility(View.VISIBLE);
			pic3.setVisibility(View.GONE);
			pic4.setVisibility(View.GONE);
			pic5.setVisibility(View.GONE);
			pic6.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl,pic1);
			setBackGround(list.get(1).picUrl,pic2);
			setShap(pic1, true);
			setShap(pic2, true);
			break;

		case 3:
			pic1.setVisibility(View.VISIBLE);
			pic2.setVisibility(View.VISIBLE);
			pic3.setVisibility(View.VISIBLE);
			pic4.setVisibility(View.GONE);
			pic5.setVisibility(View.GONE);
			pic6.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl,pic1);
			setBackGround(list.get(1).picUrl,pic2);
			setBackGround(list.get(2).picUrl,pic3);
		
			setShap(pic1, true);
			setShap(pic2, true);
			setShap(pic3, true);
			break;

		case 4:
			pic1.setVisibility(View.VISIBLE);
			pic2.setVisibility(View.VISIBLE);
			pic3.setVisibility(View.VISIBLE);
			pic4.setVisibility(View.VISIBLE);
			pic5.setVisibility(View.GONE);
			pic6.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl,pic1);
			setBackGround(list.get(1).picUrl,pic2);
			setBackGround(list.get(2).picUrl,pic3);
			setBackGround(list.get(3).picUrl,pic4);
		
			setShap(pic1, true);
			setShap(pic2, true);
			setShap(pic3, true);
			setShap(pic4, true);
			break;

		case 5:
			pic1.setVisibility(View.VISIBLE);
			pic2.setVisibility(View.VISIBLE);
			pic3.setVisibility(View.VISIBLE);
			pic4.setVisibility(View.VISIBLE);
			pic5.setVisibility(View.VISIBLE);
			pic6.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl,pic1);
			setBackGround(list.get(1).picUrl,pic2);
			setBackGround(list.get(2).picUrl,pic3);
			setBackGround(list.get(3).picUrl,pic4);
			setBackGround(list.get(4).picUrl,pic5);
			setShap(pic1, true);
			setShap(pic2, true);
			setShap(pic3, true);
			setShap(pic4, true);
			setShap(pic5, true);
			break;

		case 6:
			pic1.setVisibility(View.VISIBLE);
			pic2.setVisibility(View.VISIBLE);
			pic3.setVisibility(View.VISIBLE);
			pic4.setVisibility(View.VISIBLE);
			pic5.setVisibility(View.VISIBLE);
			pic6.setVisibility(View.VISIBLE);
			setBackGround(list.get(0).picUrl,pic1);
			setBackGround(list.get(1).picUrl,pic2);
			setBackGround(list.get(2).picUrl,pic3);
			setBackGround(list.get(3).picUrl,pic4);
			setBackGround(list.get(4).picUrl,pic5);
			setBackGround(list.get(5).picUrl,pic6);
		
			setShap(pic1, true);
			setShap(pic2, true);
			setShap(pic3, true);
			setShap(pic4, true);
			setShap(pic5, true);
			setShap(pic6, true);
			break;

		default:
			pic1.setVisibility(View.GONE);
			pic2.setVisibility(View.GONE);
			pic3.setVisibility(View.GONE);
			pic4.setVisibility(View.GONE);
			pic5.setVisibility(View.GONE);
			pic6.setVisibility(View.GONE);
			
			break;
		}
		
	}
	
	/**
	 * Loads a picture URL into a cell, using the default business logo as the placeholder.
	 */
	private void setBackGround(String url,ImageView iv){
		mImageWrapper.displayImage(url,
				iv, mImageWrapper.getDefaultBusinessLogo(getContext()), null);
	}
	
	/**
	 * Makes the cell square: one cell width when flag is true, twice that when it is false. The
	 * cell's parent must give it LinearLayout.LayoutParams, or the cast throws.
	 */
	private void setShap(ImageView iv,boolean flag){
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)iv.getLayoutParams();
		if(flag){
			params.width=getImageWidth();
			params.height=getImageWidth();		
		}else{
			params.width=getImageWidth()*2;
			params.height=getImageWidth()*2;	
		}
		iv.setLayoutParams(params);
	}
	
	/**
	 * Splits what is left of the screen width into three cells. For example, with mWidth 1080,
	 * margin_left 30, logo width 120, view width 20 and image margin 20, the result is (1080 - 60
	 * - 120 - 40 - 20) / 3 = 280, so a single picture becomes 560.
	 */
	private int getImageWidth(){
		int width=(DeviceConfig.mWidth
				-getResources().getDimensionPixelSize(R.dimen.dynamic_margin_left)*2
				-getResources().getDimensionPixelSize(R.dimen.dynamic_user_logo_width)
				-getResources().getDimensionPixelSize(R.dimen.dynamic_view_width)*2
				-getResources().getDimensionPixelSize(R.dimen.dynamic_image_margin_left))/3;
				
		return width;
	}
	
	/**
	 * Each tap rebuilds the URL list from the tagged post's pics and opens ImageActivity at this
	 * cell's index, titled with the author's nickname plus "的动态"; getContext must be an Activity.
	 */
	private void setClick(final Dynamic dynamic,ImageView iv,final int index){
		iv.setTag(dynamic);
		iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dynamic contnt = (Dynamic) v.getTag();
				ArrayList<String> list=new ArrayList<String>();
				for (int i = 0; i < contnt.pics.size(); i++) {
					list.add(contnt.pics.get(i).picUrl);
				}
				ImageActivity.startActivity((Activity) getContext(), contnt.member.nickName+"的动态",
						list, index, true);
			}
		});
	}
}
