/*
 * A full-screen popup that animates a content panel in when shown and out before it closes.
 * getInstance is the only way to build an instance: it inflates the layout, wires touch and click
 * handling, and returns the popup. show needs an Activity context and, when the window is not yet
 * active, waits once before trying again. Every close, whether from an outside tap or a menu item,
 * goes through the overridden dismiss. That method animates the panel out and only then calls
 * PopupWindow's own dismiss through superDismiss.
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

public class OrderListPopu extends PopupWindow {

    private View contentView;

    private Context context;

    /**
     * The panel that animates; the rest of contentView is the surrounding area, which closes the
     * popup when touched.
     */
    private View layoutContent;

    /**
     * Per instance, so setListener replaces the callback for this popup only.
     */
    private OnOrderSwithListener listener;

    private OrderListPopu(View contentView, int width, int height, boolean bool) {
        super(contentView, width, height, bool);
    }

    /**
     * The context must be an Activity, because show casts it to read the window state.
     */
    public static OrderListPopu getInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_popu, null);
        final OrderListPopu popu = new OrderListPopu(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popu.contentView = view;
        popu.context = context;
        popu.layoutContent = view.findViewById(R.id.layout_content);

        // A press anywhere on the root dismisses the popup; returning true consumes the whole
        // gesture.
        popu.contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    popu.dismiss();
                }
                return true;
            }
        });

        // Consumes touches on the panel so they never reach the root handler above, which keeps
        // taps inside the panel from closing the popup.
        popu.layoutContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Zero is a fully transparent colour, so only the layout's own drawing is visible.
        popu.setBackgroundDrawable(new ColorDrawable(0));
        // Turns off the window animation; the panel animations in show and dismiss provide the
        // motion instead.
        popu.setAnimationStyle(R.style.action_sheet_no_animation);

        view.findViewById(R.id.create_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // dismiss only starts the exit animation and returns at once, so the listener runs
                // while the panel is still on screen. The view passed is the tapped container,
                // whose id tells the create and mine items apart.
                popu.dismiss();
                if (popu.listener != null) {
                    popu.listener.onItemClicked(view);
                }
            }
        });

        view.findViewById(R.id.mine_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popu.dismiss();
                if (popu.listener != null) {
                    popu.listener.onItemClicked(view);
                }
            }
        });

        return popu;
    }

    public void show(final View view) {
        // If the Activity window is not active, the show is retried once after 600 ms and skipped
        // if the window is still inactive then.
        if (((Activity) context).getWindow().isActive()) {
            showAsDropDown(view);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.vg_group_into);
            // Fill-after keeps the panel at the animation's end state instead of snapping back to
            // its start.
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            layoutContent.setVisibility(View.VISIBLE);
            layoutContent.startAnimation(animation);
        } else {
            // The Handler binds to the calling thread's looper, so show must run on a thread that
            // has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (((Activity) context).getWindow().isActive()) {
                        showAsDropDown(view);
                        Animation animation = AnimationUtils.loadAnimation(context,
                                R.anim.vg_group_into);
                        animation.setFillEnabled(true);
                        animation.setFillAfter(true);
                        layoutContent.setVisibility(View.VISIBLE);
                        layoutContent.startAnimation(animation);
                    }
                }
            }, 600);
        }
    }

    public void setListener(OnOrderSwithListener callback) {
        listener = callback;
    }

    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.vg_group_out);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden first so it stays invisible until the next show, which makes
                // it visible again before animating it in.
                layoutContent.setVisibility(View.INVISIBLE);
                // Posting defers the real dismiss until after this animation callback returns; any
                // exception it throws is swallowed.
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
     * A public path to PopupWindow's own dismiss, which closes the popup at once without the exit
     * animation.
     */
    public void superDismiss() {
        super.dismiss();
    }

    public interface OnOrderSwithListener {
        public void onItemClicked(View view);
    }
}
