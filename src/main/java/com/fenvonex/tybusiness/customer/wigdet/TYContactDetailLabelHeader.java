/*
 * Shows a contact's star rating, review count, optional recommendation reason and up to three top
 * labels, and opens a label dialog with the full list. setUserInfo fills the rating area and the
 * recommendation link from a Contact. setData keeps the full label list for the dialog, sorts a
 * copy, and wraps the first three into rows that fit the screen width minus the side margins.
 * Tapping the add-comment text or any shown label opens the same dialog; a pick made there comes
 * back through onContactDetailLabelDialogListener and is passed on to the registered
 * OnLabelClickListener. If the dialog is open when setData runs, it gets the new list at once.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Label;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.ui.TYWebViewNewActivity;
import com.evrira.util.ViewUtils;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TYContactDetailLabelHeader extends LinearLayout implements ContactDetailLabelDialog.OnContactDetailLabelDialogListener {
    /**
     * Orders labels by Label's own compareTo; compare uses it, so the header shows the first three
     * labels in that order.
     */
    private static final Comparator<Label> COMPARATOR = new Comparator<Label>() {
        @Override
        public int compare(Label lhs, Label rhs) {
            return lhs.compareTo(rhs);
        }
    };
    private View view;
    private LinearLayout labelContainer;
    /**
     * Row that setData is currently filling; once it is full it is added to labelContainer and
     * replaced by a new row.
     */
    private LinearLayout linearLayout;
    private Context context;
    private TextView addComment;
    private ContactDetailLabelDialog detailLabelDialog;
    /**
     * Full label list in the caller's order, handed to the dialog; setData replaces its contents
     * rather than the list object, so the click listeners always read the current labels.
     */
    private List<Label> labels = new ArrayList<Label>();
    private RatingBar ratingBar;
    private Contact mContact;
    private TextView commentCount;
    /**
     * Sorted copy of the same labels, from which only the first three are shown.
     */
    private List<Label> sortlabels= new ArrayList<Label>();
    private OnLabelClickListener listener;
    private ImageWrapper mImageWrapper;
    private LinearLayout allContainer;
    private LinearLayout recommendContainer;
    private TextView recommendText;

    public TYContactDetailLabelHeader(Context context) {
        super(context);
        init(context);
    }

    public TYContactDetailLabelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TYContactDetailLabelHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // Inflating with this as the root attaches the layout as this view's child, so
        // findViewById on this and on view reach the same tree.
        view = LayoutInflater.from(context).inflate(R.layout.contact_detail_label_header, this);
        mImageWrapper = new ImageWrapper(context);
        allContainer = (LinearLayout) findViewById(R.id.container);
        addComment = (TextView) view.findViewById(R.id.add_comment);
        labelContainer = (LinearLayout) view.findViewById(R.id.label_container);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        commentCount = (TextView) findViewById(R.id.comment_count_text);
        recommendContainer = (LinearLayout) findViewById(R.id.recommend_container);
        recommendText = (TextView) findViewById(R.id.recommend_text);
        detailLabelDialog = new ContactDetailLabelDialog(context);
        detailLabelDialog.setOnContactDetailLabelDialogListener(this);
        addComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labels != null) {
                    // show runs before setData, so the dialog's content is set after it is already
                    // on screen.
                    detailLabelDialog.show();
                    detailLabelDialog.setData(labels);

                }
            }
        });

        recommendContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContact != null) {
                    // Builds the page address from the web_url string resource, the recommend page
                    // path and the contact's memberId, then opens it in TYWebViewNewActivity;
                    // nothing happens until setUserInfo has set mContact.
                    context.startActivity(TYWebViewNewActivity.getIntent(context, context.getApplicationContext().getResources().getString(R.string.web_url) +
                            "/app/recommend_reason.html?memberId=" + mContact.memberId, "推荐理由", false));
                }

            }
        });
    }

    /**
     * contact must not be null, because its fields are read directly.
     */
    public void setUserInfo(final Contact contact) {
        mContact = contact;
        // The count is wrapped in full-width brackets; for example, an evaluateNum of 5 gives
        // （5次评价）.
        commentCount.setText("（" + String.valueOf(contact.evaluateNum) + "次评价）");
        // With zero stars the bar is set to a single star and its visibility is left as it was;
        // otherwise it is shown with one star per starNum, so 4 gives four stars.
        if (contact.starNum == 0) {
            ratingBar.setNumStars(1);
        } else {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setNumStars(contact.starNum);
        }
        // An empty or null reason hides the whole recommendation row, which also makes its link
        // unreachable.
        if (TextUtils.isEmpty(contact.recommendReason))
            recommendContainer.setVisibility(View.GONE);
        else {
            recommendContainer.setVisibility(View.VISIBLE);
            recommendText.setText(contact.recommendReason);
        }

    }

    /**
     * list must not be null, since addAll throws on null.
     */
    public void setData(List<Label> list) {
        labels.clear();
        labels.addAll(list);

        sortlabels.clear();
        sortlabels.addAll(list);
        // sort also shows or hides allContainer, depending on whether the list is empty.
        sort(sortlabels);
        List<Label> sortList = new ArrayList<Label>();
        // Only the first three sorted labels are shown: five labels give the top three, and two
        // labels give both.
        if (sortlabels.size() > 3) {
            for (int i = 0; i < 3; i++) {
                sortList.add(sortlabels.get(i));
            }
        } else {
            sortList.addAll(sortlabels);
        }
        // Old rows are dropped before rebuilding, so calling setData again does not stack labels
        // on top of the previous ones.
        labelContainer.removeAllViews();
        linearLayout = new LinearLayout(context);
        if (sortList != null && sortList.size() > 0) {
            // R.id.container is the same view as allContainer, so this agrees with the visibility
            // that sort just set.
            view.findViewById(R.id.container).setVisibility(VISIBLE);
            for (int i = 0; i < sortList.size(); i++) {
                // This local view shadows the field; it is the single label item being built.
                View view = LayoutInflater.from(context).inflate(R.layout.contact_detail_label_header_item, null);
                LinearLayout itemContainer1 = (LinearLayout) view.findViewById(R.id.item_container1);
                LinearLayout itemContainer = (LinearLayout) view.findViewById(R.id.item_container);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView count = (TextView) view.findViewById(R.id.count);
                View line = view.findViewById(R.id.view);

                name.setText(sortList.get(i).labelName);
                count.setText(String.valueOf(sortList.get(i).labelCount));

                itemContainer.setBackgroundResource(R.drawable.contact_detail_label_header_item_normal);
                line.setBackgroundResource(R.drawable.contact_detail_label_header_item_line_normal);
                name.setTextColor(context.getResources().getColor(R.color.red));
                count.setTextColor(context.getResources().getColor(R.color.red));

                int width = ViewUtils.getViewWidth(itemContainer1);
                // Greedy row wrapping, using widths from ViewUtils.getViewWidth: with a 1020 px
                // container and items of 400, 400 and 300, the first two fill 800 and leave 220,
                // so the third starts a new row.
                if (width <= surplusWidth(linearLayout)) {
                    linearLayout.addView(view);
                } else {
                    // A finished row is attached only here, when it overflows, or at the last item
                    // below.
                    labelContainer.addView(linearLayout);
                    linearLayout = new LinearLayout(context);
                    linearLayout.addView(view);
                }

                // Attaches the final row, which no overflow has pushed out.
                if (i == sortList.size() - 1) {
                    labelContainer.addView(linearLayout);
                }

                // The tag keeps the item's index, but the click handler below does not read it; it
                // opens the dialog with the full list, just as add_comment does.
                itemContainer.setTag(i);
                itemContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (labels != null) {
                            detailLabelDialog.show();
                            detailLabelDialog.setData(labels);

                        }
                    }
                });

            }
        } else {
            view.findViewById(R.id.container).setVisibility(GONE);
        }
        // Keeps an open dialog in step with the new labels.
        if (detailLabelDialog != null && detailLabelDialog.isShowing()) {
            detailLabelDialog.setData(labels);
        }

    }

    /**
     * 获取标签view的容器的宽度
     * @return
     */
    private int getLabelContainerWidth() {
        // Screen width from DeviceConfig minus margin_left on both sides; for example, 1080 - 2 *
        // 30 = 1020.
        int width = DeviceConfig.mWidth - context.getResources().getDimensionPixelOffset(R.dimen.margin_left) * 2;
        return width;
    }

    /**
     *
     * 计算剩余宽度
     * @param linearLayout
     * @return
     */
    private int surplusWidth(LinearLayout linearLayout) {
        // Sums the children's widths from ViewUtils.getViewWidth; the result is negative when they
        // already exceed the container width.
        int width = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            width += ViewUtils.getViewWidth(linearLayout.getChildAt(i));
        }
        return (getLabelContainerWidth() - width);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    private void compare(List<Label> labels) {
        Collections.sort(labels, COMPARATOR);
    }

    /**
     * Sorts in place, and Collections.sort is stable, so labels that compare as equal keep the
     * caller's order.
     */
    public void sort(List<Label> labels) {
        if (labels != null && labels.size() > 0) {
            allContainer.setVisibility(View.VISIBLE);
            compare(labels);
        } else {
            allContainer.setVisibility(View.GONE);
        }
    }

    public interface OnLabelClickListener {
        void onLabelClickListener(int pos);
    }

    /**
     * Forwards the position picked in the dialog; it is ignored when no OnLabelClickListener is
     * set.
     */
    @Override
    public void onContactDetailLabelDialogListener(int pos) {
        if (listener != null) {
            listener.onLabelClickListener(pos);
        }
    }
}
