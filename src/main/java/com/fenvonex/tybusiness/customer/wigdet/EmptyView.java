/*
 * A FrameLayout placeholder with separate child views for coming soon, empty, loading and failed
 * states. setEmptyView takes one of the EMPTY_ constants and an optional label and switches which
 * child is visible. The int overload resolves a string resource and delegates to the String
 * overload, which does all the work.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilenix.biz.R;

/**
 * 多种状态，opening、empty、loading、failed、grouplist empty
 * <p/>
 * 根据状态来设置
 */
public class EmptyView extends FrameLayout {
    /**
     * Codes accepted by setEmptyView. Any other value matches no case and leaves the current
     * visibility unchanged.
     */
    public final static int EMPTY_OPENING = 1;
    public final static int EMPTY_EMPTY = 2;
    public final static int EMPTY_LOADING = 3;
    public final static int EMPTY_FAILED = 4;
    public final static int EMPTY_GROUPLIST_EMPTY=5;

    View mOpeningSoon;
    TextView mLoadingView;
    LinearLayout mEmptyView;
    TextView mFailedView;

    TextView mEmptyText;
    ImageView mEmptyImage;

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflates the layout into this frame, so findViewById then finds the state children among
        // its own descendants.
        inflate(context, R.layout.widget_empty_view, this);

        mOpeningSoon = findViewById(R.id.opening_soon_view);
        mLoadingView = (TextView) findViewById(R.id.loading_text_view);
        mEmptyView = (LinearLayout) findViewById(R.id.empty_text_view);
        mEmptyText = (TextView) findViewById(R.id.empty_text);
        mEmptyImage = (ImageView) findViewById(R.id.empty_image);
        mFailedView = (TextView) findViewById(R.id.failed_text_view);
    }

    /**
     * 设置空页所展现的类型
     *
     * @param emptyType
     */
    public void setEmptyView(int emptyType) {
        setEmptyView(emptyType, null);
    }

    /**
     * 设置空页所展现的类型
     *
     * @param emptyType
     */
    public void setEmptyView(int emptyType, String label) {
        // Each case sets all four children, so the result depends only on the latest call.
        // EMPTY_GROUPLIST_EMPTY leaves all four invisible.
        switch (emptyType) {
            case EMPTY_OPENING:
                mOpeningSoon.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.INVISIBLE);
                mLoadingView.setVisibility(View.INVISIBLE);
                mFailedView.setVisibility(View.INVISIBLE);
                break;
            case EMPTY_EMPTY:
                mOpeningSoon.setVisibility(View.INVISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);

                // Only a non-empty label changes the empty state. It sets the have_no_data
                // drawable, bounded to its minimum size, as the row's divider and replaces the
                // text. With a null or empty label, whatever text was set earlier remains.
                if (!TextUtils.isEmpty(label)) {
                    Drawable drawable = getResources().getDrawable(R.drawable.have_no_data);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mEmptyView.setDividerDrawable(drawable);
                    mEmptyText.setText(label);
                }

                mLoadingView.setVisibility(View.INVISIBLE);
                mFailedView.setVisibility(View.INVISIBLE);
                break;
            case EMPTY_LOADING:
                mOpeningSoon.setVisibility(View.INVISIBLE);
                mEmptyView.setVisibility(View.INVISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);

                // As for the empty state, a blank label keeps the previous loading text.
                if (!TextUtils.isEmpty(label))
                    mLoadingView.setText(label);

                mFailedView.setVisibility(View.INVISIBLE);
                break;
            case EMPTY_FAILED:
                mOpeningSoon.setVisibility(View.INVISIBLE);
                mEmptyView.setVisibility(View.INVISIBLE);
                mLoadingView.setVisibility(View.INVISIBLE);
                mFailedView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(label))
                    mFailedView.setText(label);
                break;
            // A non-empty label is written into the failed view even though that view stays
            // invisible here. A later EMPTY_FAILED call with no label would then show this text.
            case EMPTY_GROUPLIST_EMPTY:
                mOpeningSoon.setVisibility(View.INVISIBLE);
                mEmptyView.setVisibility(View.INVISIBLE);
                mLoadingView.setVisibility(View.INVISIBLE);
                mFailedView.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(label))
                    mFailedView.setText(label);
                break;
        }
    }

    /**
     * 设置空页所展现的类型
     *
     * @param emptyType
     * @param stringId
     */
    public void setEmptyView(int emptyType, int stringId) {
        // The id must name a string resource, or getString throws.
        String label = getContext().getString(stringId);
        setEmptyView(emptyType, label);
    }
}
