/*
 * Provides a full-screen, focusable popup whose bottom panel holds an optional title and a column
 * of buttons. getInstance inflates the layout and wires its touches: a press on the backdrop
 * dismisses, while touches on the panel are consumed. Callers then fill the panel with setTitle
 * and setItems, register an IListener, and call show. show slides the panel in. dismiss slides it
 * out and only then closes the popup through superDismiss. The context must be an Activity,
 * because show casts it.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.utils.DensityUtil;
import com.prilenix.biz.R;

import java.util.List;

public class ActionSheet extends PopupWindow {

    private TextView tvTitle;
    private String title;
    private View contentView;
    private Context context;
    private LinearLayout layoutTitle;
    private View layoutContent;
    private IListener listener;

    /**
     * Private, so instances come only from getInstance, which also fills the view fields.
     */
    private ActionSheet(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public static ActionSheet getInstance(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.action_sheet, null);
        final ActionSheet actionSheet = new ActionSheet(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        actionSheet.contentView = contentView;
        actionSheet.context = context;
        actionSheet.tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        actionSheet.layoutTitle = (LinearLayout) contentView.findViewById(R.id.ll_title);
        actionSheet.layoutContent = contentView.findViewById(R.id.layout_content);

        actionSheet.contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any press outside the panel starts the dismiss animation. Returning true
				// consumes every event on the backdrop.
				if(event.getAction()==MotionEvent.ACTION_DOWN)
	          	actionSheet.dismiss();
				return true;
			}
		});
        // Consumes touches on the panel so they never reach the backdrop listener above.
        actionSheet.layoutContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        // Sets a transparent background, and sets a no-animation style because the panel runs its
        // own in and out animations.
        actionSheet.setBackgroundDrawable(new ColorDrawable(0));
        actionSheet.setAnimationStyle(R.style.action_sheet_no_animation);
        return actionSheet;
    }

    public void show() {
    	// If the window is not yet active, one retry is scheduled 600 ms later. If the window is
    	// still inactive then, nothing is shown.
    	if(((Activity) context).getWindow().isActive()){
	        this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	        Animation animation = AnimationUtils.loadAnimation(context, R.anim.actionsheet_in);
	        // Fill-after keeps the panel at the animation's end position.
	        animation.setFillEnabled(true);
	        animation.setFillAfter(true);
	        layoutContent.setVisibility(View.VISIBLE);
	        layoutContent.startAnimation(animation);
    	}
        else
        {
        	// new Handler() binds to the calling thread's Looper, so show must run on a thread
        	// that has one, such as the UI thread.
        	new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(((Activity) context).getWindow().isActive()){
				        ActionSheet.this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				        Animation animation = AnimationUtils.loadAnimation(context, R.anim.actionsheet_in);
				        animation.setFillEnabled(true);
				        animation.setFillAfter(true);
				        layoutContent.setVisibility(View.VISIBLE);
				        layoutContent.startAnimation(animation);
					}
				}
			}, 600);
        	
        }
    }

    /**
     * Shows both the text and its row.
     */
    public void setTitle(String title) {
        this.title = title;
        tvTitle.setText(this.title);
        tvTitle.setVisibility(View.VISIBLE);
        layoutTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Appends one 40 dp button per string, with a 10 dp gap above every button but the first and a
     * 1 dp divider between buttons. Each button's id is its index, which is what the listener
     * receives. Calling this again adds to the buttons already present.
     */
    public void setItems(String[] array) {
        LinearLayout layoutBtn = (LinearLayout) contentView.findViewById(R.id.layout_btn);
        int size = array.length;
        int btnHeight = DensityUtil.dip2px(context, 40);
        int btnMarginTop = DensityUtil.dip2px(context, 10);
        for (int i = 0; i < size; i++) {
            final String item = array[i];
            final Button btn = new Button(context);
            btn.setId(i);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            btn.setTextColor(0xff333333);
            btn.setEllipsize(TextUtils.TruncateAt.END);
            btn.setSingleLine(true);
            btn.setBackgroundColor(0xffffffff);
            btn.setText(item);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);
            if (i != 0) {
                lp.topMargin = btnMarginTop;
            }
            btn.setLayoutParams(lp);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss starts before the callback, so the listener runs while the out
                    // animation plays.
                    dismiss();
                    if (listener != null) listener.onItemClicked(btn.getId(), item);
                }
            });
            layoutBtn.addView(btn);

            if (i < size - 1) {
            	View view = new View(context);
            	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1));
            	// setMargins takes raw pixels, not dp.
            	params.setMargins(0, 8, 0, 0);
            	view.setBackgroundColor(context.getResources().getColor(R.color.color_vp_line_gery));
            	view.setLayoutParams(params);
            	layoutBtn.addView(view);
            }
        }

    }
    /**
     * Item entries become buttons whose id is Item.mId, and Category entries become 8 dp gray
     * spacers. Other types are skipped. A divider follows every Item that is not the list's last
     * element, even when the next element is a Category.
     */
    public void setItems(List<Object> menu) {
        LinearLayout layoutBtn = (LinearLayout) contentView.findViewById(R.id.layout_btn);
        int btnHeight = DensityUtil.dip2px(context, 40);
        DensityUtil.dip2px(context, 10);
        for (int i = 0; i < menu.size(); i++) {
        	if(menu.get(i) instanceof Item){
        		final  Item it = (Item) menu.get(i);
        		final String item = it.mTitle;
                final Button btn = new Button(context);
                btn.setId(((Item)menu.get(i)).mId);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                btn.setTextColor(0xff333333);
                btn.setEllipsize(TextUtils.TruncateAt.END);
                btn.setSingleLine(true);
                btn.setBackgroundColor(0xffffffff);
                btn.setText(item);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);
                // A 5-pixel top margin is set on every button, the first included.
                lp.topMargin=5;
                btn.setLayoutParams(lp);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null) listener.onItemClicked(v.getId(), item);
                    }
                });
                layoutBtn.addView(btn);
        	
                if (i != menu.size()-1) {
                	View view = new View(context);
                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1));
                	params.setMargins(0, 8, 0, 0);
                	view.setLayoutParams(params);
                	view.setBackgroundColor(context.getResources().getColor(R.color.color_vp_line_gery));
                	layoutBtn.addView(view);
                }
        	
        	
        	}else if(menu.get(i) instanceof Category){
        		View view = new View(context);
            	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 8));
            	params.setMargins(0, 0, 0, 3);
            	view.setLayoutParams(params);
            	view.setBackgroundColor(context.getResources().getColor(R.color.color_item_gray));
            	layoutBtn.addView(view);
        	}
            
            
        }

    }

    

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the out animation instead of closing at once. When it ends, the panel is hidden and
     * superDismiss is posted to run after the callback returns. Any exception from that close is
     * ignored.
     */
    @Override
	public void dismiss() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.actionsheet_out);
		 animation.setFillEnabled(true);
	     animation.setFillAfter(true);
	     animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				layoutContent.setVisibility(View.INVISIBLE);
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
		layoutContent.startAnimation(animation);
	}

	/**
	 * Closes the popup at once, bypassing the animated override.
	 */
	public void superDismiss() {
		super.dismiss();
	}

	/**
	 * pos is the button id: the index for the String[] version, Item.mId for the List version.
	 */
	public interface IListener {
        void onItemClicked(int pos, String text);
    }
}
