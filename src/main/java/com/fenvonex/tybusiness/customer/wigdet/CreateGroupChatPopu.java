/*
 * Builds a full-screen, focusable popup from the create_group_chat_popu layout, with two tappable
 * entries that forward the clicked view to an IListener. getInstance wires everything: a tap-down
 * anywhere outside layoutContent closes the popup, and each entry closes it before notifying the
 * listener. show slides the content in, retrying once after a delay if the activity window is not
 * yet active. dismiss plays an exit animation and removes the window only once that animation
 * ends. The Context given to getInstance must be an Activity, because show casts it.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.prilenix.biz.R;

public class CreateGroupChatPopu extends PopupWindow{
	
	public interface IListener {
		public void onItemClicked(View item);
	}

	/**
	 * Held per instance. setListener replaces it for this popup only, and it lives as long as the
	 * popup.
	 */
	private IListener listener;
	private View layoutContent;
	private Context context;
	private View contentView;

	/**
	 * Private, so instances come only from getInstance, which fills in the fields that show and
	 * dismiss rely on.
	 */
	private CreateGroupChatPopu(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public static CreateGroupChatPopu getInstance(Context context) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.create_group_chat_popu, null);
		final CreateGroupChatPopu pop = new CreateGroupChatPopu(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop.contentView = contentView;
		pop.context = context;
		pop.layoutContent = contentView.findViewById(R.id.layout_content);
		// The root view fills the screen, so any tap-down here that layoutContent did not consume
		// starts dismissal; returning true swallows every event.
		pop.contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					pop.dismiss();
				return true;
			}
		});
		// Consuming all touches on the content area keeps them from reaching the root listener, so
		// taps inside the panel do not close the popup.
		pop.layoutContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setAnimationStyle(R.style.action_sheet_no_animation);
		contentView.findViewById(R.id.create_container).setOnClickListener(
				new View.OnClickListener() {
		
							@Override
							public void onClick(View v) {
								// dismiss only starts the exit animation, so the popup is still
								// attached while the listener runs.
								pop.dismiss();
								if(pop.listener!=null){
									pop.listener.onItemClicked(v);
								}
							}
				});
		contentView.findViewById(R.id.mine_container).setOnClickListener(
				new View.OnClickListener() {
		
							@Override
							public void onClick(View v) {
								pop.dismiss();
								if(pop.listener!=null){
									pop.listener.onItemClicked(v);
								}
								
							}
				});
		return pop;
	}

	public void show(final View view) {
		if (((Activity) context).getWindow().isActive()) {
			showAsDropDown(view);
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.vg_group_into);
			anim.setFillEnabled(true);
			anim.setFillAfter(true);
			layoutContent.setVisibility(View.VISIBLE);
			layoutContent.startAnimation(anim);
		} else {
			// Only one retry is made: if the window is still inactive after 600 ms, nothing is
			// shown.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (((Activity) context).getWindow().isActive()) {
						showAsDropDown(view);
						Animation anim = AnimationUtils.loadAnimation(
								context, R.anim.vg_group_into);
						anim.setFillEnabled(true);
						anim.setFillAfter(true);
						layoutContent.setVisibility(View.VISIBLE);
						layoutContent.startAnimation(anim);
					}
				}
			}, 600);
		}
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}
	@Override
	public void dismiss() {
		
		// The window is not removed here; removal waits for the exit animation's end callback.
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.vg_group_out);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layoutContent.setVisibility(View.INVISIBLE);
				// Posting defers super.dismiss until after the animation callback returns, and any
				// exception it throws is ignored.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						try {
							superDismiss();
						} catch (Exception e) {
						}
					}
				});
			}
		});
		layoutContent.startAnimation(anim);
	}
	
	/**
	 * Removes the window at once with no exit animation, bypassing the overridden dismiss.
	 */
	public void superDismiss() {
		super.dismiss();
	}
}
