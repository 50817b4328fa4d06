/*
 * Lays group members out four cells per list row, followed by an add cell when the user may invite
 * or owns the group and, for the owner, a delete cell after it. getCount stores the total cell
 * count, buttons included, in count and returns the number of rows; getView maps each row's cells
 * to flat indexes and passes each to the binder for the user's role. The binders use count to tell
 * members from buttons and empty slots, so they rely on getCount having run for the current data.
 * In the owner's delete mode a member tap calls GroupMemberActivity.removeMember.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.bravobex.studio.util.Session;
import com.evrira.ui.BaseListAdapter;
import com.prilenix.biz.R;

public class GroupMemberAdapter extends BaseListAdapter {

    /**
     * Cells per list row; used for the row count, the flat index math and the cell width.
     */
    private static final int COUNT = 4;
    private View.OnClickListener listener;
    private Context context;
    private ImageWrapper mImageWrapper;
    private boolean isGroupOwner;
    private boolean isAllowInvites;
    /**
     * Owner-only delete mode, flipped by the delete cell; while it is on, member cells show delete
     * badges and taps remove members instead of opening their details.
     */
    private boolean isDelete;
    private String groupId = "";
    /**
     * Total cells including buttons, written by getCount and read by the binders; it keeps its old
     * value when there are no items.
     */
    private int count;

    /**
     * This constructor uses the image wrapper the base adapter made. The flags stay false and
     * groupId stays "".
     */
    public GroupMemberAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.mImageWrapper = super.mImageWrapper;
    }

    /**
     * With this constructor the flags choose which binder getView uses and which button cells
     * appear.
     */
    public GroupMemberAdapter(Context context, ImageWrapper mImageWrapper,
                              boolean isGroupOwner, boolean isAllowInvites, String groupId) {
        super(context);
        this.context = context;
        this.mImageWrapper = mImageWrapper;
        this.isGroupOwner = isGroupOwner;
        this.isAllowInvites = isAllowInvites;
        this.groupId = groupId;

    }

    @Override
    public int getCount() {
        // With no members no rows are shown, not even the owner's buttons.
        if (super.getCount() == 0) {
            return 0;
        } else {
            // 群主多出“添加”和“删除”两个按钮，可邀请的成员多出“添加”按钮
            if (isGroupOwner) {
                count = super.getCount() + 2;
            } else if (isAllowInvites) {
                count = super.getCount() + 1;
            } else {
                count = super.getCount();
            }
            // Rounds up to whole rows. Example: an owner with 5 members gives count 7; 7 % 4 is 3,
            // so the result is 7 / 4 + 1 = 2 rows.
            switch (count % COUNT) {
                case 0:
                    return count / COUNT;
                default:
                    return (count / COUNT) + 1;
            }
        }
    }

    @Override
    public Contact getItem(int position) {
        return (Contact) mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no view is recycled and caches all twenty child views in the holder;
        // a reused view gets them back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_group_member_item, null);

            holder.containerFirst = (LinearLayout) convertView
                    .findViewById(R.id.container_first);
            holder.userNameFirst = (TextView) convertView
                    .findViewById(R.id.member_name_first);
            holder.userLogoFirst = (ImageView) convertView
                    .findViewById(R.id.user_logo_first);
            holder.groupOwnerImageFirst = (ImageView) convertView
                    .findViewById(R.id.group_owner_image_first);
            holder.deleImageFirst = (ImageView) convertView
                    .findViewById(R.id.member_del_btn_first);

            holder.containerSecond = (LinearLayout) convertView
                    .findViewById(R.id.container_second);
            holder.userNameSecond = (TextView) convertView
                    .findViewById(R.id.member_name_second);
            holder.userLogoSecond = (ImageView) convertView
                    .findViewById(R.id.user_logo_second);
            holder.groupOwnerImageSecond = (ImageView) convertView
                    .findViewById(R.id.group_owner_image_second);
            holder.deleImageSecond = (ImageView) convertView
                    .findViewById(R.id.member_del_btn_second);

            holder.containerThird = (LinearLayout) convertView
                    .findViewById(R.id.container_third);
            holder.userNameThird = (TextView) convertView
                    .findViewById(R.id.member_name_third);
            holder.userLogoThird = (ImageView) convertView
                    .findViewById(R.id.user_logo_third);
            holder.groupOwnerImageThird = (ImageView) convertView
                    .findViewById(R.id.group_owner_image_third);
            holder.deleImageThird = (ImageView) convertView
                    .findViewById(R.id.member_del_btn_third);

            holder.containerFourth = (LinearLayout) convertView
                    .findViewById(R.id.container_fourth);
            holder.userNameFourth = (TextView) convertView
                    .findViewById(R.id.member_name_fourth);
            holder.userLogoFourth = (ImageView) convertView
                    .findViewById(R.id.user_logo_fourth);
            holder.groupOwnerImageFourth = (ImageView) convertView
                    .findViewById(R.id.group_owner_image_fourth);
            holder.deleImageFourth = (ImageView) convertView
                    .findViewById(R.id.member_del_btn_fourth);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cell k of row position shows flat index position * 4 + k; for example the third cell of
        // row 1 is index 6. Each branch binds all four cells with the same binder.
        if (isGroupOwner) {
            setGroupOwnerData(position * COUNT + 0, holder.containerFirst, holder.userLogoFirst,
                    holder.deleImageFirst, holder.groupOwnerImageFirst, holder.userNameFirst);
            setGroupOwnerData(position * COUNT + 1, holder.containerSecond, holder.userLogoSecond,
                    holder.deleImageSecond, holder.groupOwnerImageSecond, holder.userNameSecond);
            setGroupOwnerData(position * COUNT + 2, holder.containerThird, holder.userLogoThird,
                    holder.deleImageThird, holder.groupOwnerImageThird, holder.userNameThird);
            setGroupOwnerData(position * COUNT + 3, holder.containerFourth, holder.userLogoFourth,
                    holder.deleImageFourth, holder.groupOwnerImageFourth, holder.userNameFourth);
        } else if(isAllowInvites){
            setMemberInvitesData(position * COUNT + 0, holder.containerFirst, holder.userLogoFirst,
                    holder.deleImageFirst, holder.groupOwnerImageFirst, holder.userNameFirst);
            setMemberInvitesData(position * COUNT + 1, holder.containerSecond, holder.userLogoSecond,
                    holder.deleImageSecond, holder.groupOwnerImageSecond, holder.userNameSecond);
            setMemberInvitesData(position * COUNT + 2, holder.containerThird, holder.userLogoThird,
                    holder.deleImageThird, holder.groupOwnerImageThird, holder.userNameThird);
            setMemberInvitesData(position * COUNT + 3, holder.containerFourth, holder.userLogoFourth,
                    holder.deleImageFourth, holder.groupOwnerImageFourth, holder.userNameFourth);
        } else {
            setMemberData(position * COUNT + 0, holder.containerFirst, holder.userLogoFirst,
                    holder.deleImageFirst, holder.groupOwnerImageFirst, holder.userNameFirst);
            setMemberData(position * COUNT + 1, holder.containerSecond, holder.userLogoSecond,
                    holder.deleImageSecond, holder.groupOwnerImageSecond, holder.userNameSecond);
            setMemberData(position * COUNT + 2, holder.containerThird, holder.userLogoThird,
                    holder.deleImageThird, holder.groupOwnerImageThird, holder.userNameThird);
            setMemberData(position * COUNT + 3, holder.containerFourth, holder.userLogoFourth,
                    holder.deleImageFourth, holder.groupOwnerImageFourth, holder.userNameFourth);
        }

        return convertView;
    }

    private void getChildView(ViewHolder holder, int position, int child) {
        int index = position * COUNT + child;
    }

    /**
     * Splits the screen width left after two side margins and three gaps between the four cells.
     * Example: 720 px wide, 20 px margin and 10 px spacing give (720 - 40 - 30) / 4 = 162 px, with
     * integer division dropping any remainder.
     */
    private int getImageWidth() {
        int imageWidth = DeviceConfig.mWidth
                - context.getResources().getDimensionPixelOffset(
                R.dimen.margin_left)
                * 2
                - context.getResources().getDimensionPixelOffset(
                R.dimen.member_horizontalSpacing)
                * 3;
        return imageWidth / COUNT;
    }

    /**
     * Fixes the cell width to the computed size; the container's layout params must be
     * LinearLayout params or the cast fails.
     */
    private void setContainerShap(LinearLayout containerLayout) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
        params.width = getImageWidth();
        containerLayout.setLayoutParams(params);
    }

    /**
     * Makes the logo square at the cell width; its layout params must be RelativeLayout params or
     * the cast fails.
     */
    private void setLogoShap(ImageView userLogo) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userLogo
                .getLayoutParams();
        params.width = getImageWidth();
        params.height = getImageWidth();
        userLogo.setLayoutParams(params);
    }

    /**
     * Holds the container, name, logo, owner badge and delete badge of each of the row's four
     * cells.
     */
    private class ViewHolder {

        LinearLayout containerFirst;
        TextView userNameFirst;
        ImageView userLogoFirst;
        ImageView groupOwnerImageFirst;
        ImageView deleImageFirst;

        LinearLayout containerSecond;
        TextView userNameSecond;
        ImageView userLogoSecond;
        ImageView groupOwnerImageSecond;
        ImageView deleImageSecond;

        LinearLayout containerThird;
        TextView userNameThird;
        ImageView userLogoThird;
        ImageView groupOwnerImageThird;
        ImageView deleImageThird;

        LinearLayout containerFourth;
        TextView userNameFourth;
        ImageView userLogoFourth;
        ImageView groupOwnerImageFourth;
        ImageView deleImageFourth;
    }

    /**
     * Redraws every visible row so delete badges appear or vanish at once.
     */
    private void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
        this.notifyDataSetChanged();
    }

    /**
     * Hidden cells use GONE, so trailing empty slots in the last row take no space.
     */
    private void setWidgetState(LinearLayout container, boolean isVisible) {
        if (isVisible) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one cell for a non-owner who may invite: the last index, count - 1, is the add button,
     * and every lower index is a member.
     */
    private void setMemberInvitesData(final int position, LinearLayout container,
                                      final ImageView userLogo, ImageView deleteLogo, ImageView groupOwnerImage, TextView userName) {
        // Indexes at or past count are the empty trailing slots of the last row.
        if (position < count) {
            setWidgetState(container, true);
            // The flat index is stored on the logo on every bind, so a recycled view's click
            // handler reads the cell's current index.
            userLogo.setTag(Integer.valueOf(position));
            deleteLogo.setVisibility(View.GONE);
            if (position == count - 1) {
                groupOwnerImage.setVisibility(View.GONE);
                userName.setText("添加成员");
                // Cancels any image load still running for this recycled view so it cannot replace
                // the button icon, then clears the old bitmap.
                mImageWrapper.cancelDisplayTask(userLogo);
                userLogo.setImageBitmap(null);
                userLogo.setImageResource(R.drawable.member_btn_add);
                userLogo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the contact chooser with the current member ids and this group id;
                        // its result comes back to GroupMemberActivity.onActivityResult under
                        // request code ADD.
                        Integer index = (Integer) v.getTag();
                        ((GroupMemberActivity) mContext).startActivityForResult(
                                ContactChooseListActivity.getIntent(
                                        mContext,
                                        2,
                                        5,
                                        ((GroupMemberActivity) mContext).mApp.mUserInfo.memberId,
                                        ((GroupMemberActivity) context)
                                                .getMemberIds(getData()), groupId),
                                GroupMemberActivity.ADD);

                    }
                });
            } else {
                final Contact item = getItem(position);
                // The owner badge shows only when the member's isGroupOwner flag is 1.
                if (item.isGroupOwner == 1) {
                    groupOwnerImage.setVisibility(View.VISIBLE);
                } else {
                    groupOwnerImage.setVisibility(View.GONE);
                }
                userName.setText(item.nickName);
                mImageWrapper.displayImage(item.logoUrl, userLogo,
                        mImageWrapper.getDefaultPersonLogo(context), null);
                userLogo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Integer index = (Integer) v.getTag();
                        // The Contact is put in the shared session under "content" before the
                        // details screen opens.
                        Session.getSession().put("content", item);
                        ContactDetailsActivity.startActivity(context, item.memberId);
                    }
                });
            }

            setLogoShap(userLogo);
            setContainerShap(container);
        } else {
            setWidgetState(container, false);
        }
    }

    /**
     * Binds one cell for a member without invite rights: every index below count is a member, with
     * no buttons and no badges.
     */
    private void setMemberData(final int position, LinearLayout container,
                               final ImageView userLogo, ImageView deleteLogo, ImageView groupOwnerImage, TextView userName) {
        if (position < count) {
            setWidgetState(container, true);
            userLogo.setTag(Integer.valueOf(position));
            final Contact item = getItem(position);
            groupOwnerImage.setVisibility(View.GONE);
            deleteLogo.setVisibility(View.GONE);
            userName.setText(item.nickName);
            mImageWrapper.displayImage(item.logoUrl, userLogo,
                    mImageWrapper.getDefaultPersonLogo(context), null);
            userLogo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Integer index = (Integer) v.getTag();
                    Session.getSession().put("content", item);
                    ContactDetailsActivity.startActivity(context, item.memberId);
                }
            });
            setLogoShap(userLogo);
            setContainerShap(container);
        } else {
            setWidgetState(container, false);
        }
    }

    /**
     * Binds one cell for the owner: count - 1 is the delete toggle, count - 2 is the add button,
     * and lower indexes are members. Example: with 5 members count is 7, so index 6 is delete and
     * index 5 is add.
     */
    private void setGroupOwnerData(final int position, LinearLayout container,
                                   final ImageView userLogo, ImageView deleteLogo, ImageView groupOwnerImage, TextView userName) {
        if (position < count) {
            setWidgetState(container, true);
            userLogo.setTag(Integer.valueOf(position));
            if (position == count - 1) {
                userName.setText("删除成员");
                deleteLogo.setVisibility(View.GONE);
                groupOwnerImage.setVisibility(View.GONE);
                mImageWrapper.cancelDisplayTask(userLogo);
                userLogo.setImageBitmap(null);
                userLogo.setImageResource(R.drawable.member_btn_delete);
                userLogo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Integer index = (Integer) v.getTag();
                        // Each tap flips delete mode and redraws the list.
                        if (isDelete) {
                            setDelete(false);
                        } else {
                            setDelete(true);
                        }
                    }
                });
            } else if (position == count - 2) {
                userName.setText("添加成员");
                deleteLogo.setVisibility(View.GONE);
                groupOwnerImage.setVisibility(View.GONE);
                mImageWrapper.cancelDisplayTask(userLogo);
                userLogo.setImageBitmap(null);
                userLogo.setImageResource(R.drawable.member_btn_add);
                userLogo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Integer index = (Integer) v.getTag();
                        // While delete mode is on, the add button only turns it off instead of
                        // opening the chooser.
                        if (isDelete) {
                            setDelete(false);
                        } else {
                            ((GroupMemberActivity) mContext)
                                    .startActivityForResult(
                                            ContactChooseListActivity
                                                    .getIntent(
                                                            mContext,
                                                            2,
                                                            5,
                                                            ((GroupMemberActivity) mContext).mApp.mUserInfo.memberId,
                                                            ((GroupMemberActivity) context)
                                                                    .getMemberIds(getData()),
                                                            groupId),
                                            GroupMemberActivity.ADD);
                        }
                    }
                });
            } else {
                final Contact item = getItem(position);
                if (item.isGroupOwner == 1) {
                    groupOwnerImage.setVisibility(View.VISIBLE);
                } else {
                    groupOwnerImage.setVisibility(View.GONE);
                }
                userName.setText(item.nickName);
                mImageWrapper.displayImage(item.logoUrl, userLogo,
                        mImageWrapper.getDefaultPersonLogo(context), null);
                // In delete mode every member except the owner shows a delete badge.
                if (isDelete) {
                    if (item.isGroupOwner == 1) {
                        deleteLogo.setVisibility(View.GONE);
                    } else {
                        deleteLogo.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteLogo.setVisibility(View.GONE);
                }

                userLogo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Integer index = (Integer) v.getTag();
                        // In delete mode a tap on the owner only shows a toast; any other member
                        // is removed by its flat index, which equals its item position because
                        // both buttons come after all members.
                        if (isDelete) {
                            if (item.isGroupOwner == 1) {
                                ((GroupMemberActivity) mContext).showToast("群主不能删除");
                            } else {
                                ((GroupMemberActivity) context).removeMember(
                                        String.valueOf(getItem(index).memberId),
                                        index);
                            }
                        } else {
                            Session.getSession().put("content", item);
                            ContactDetailsActivity.startActivity(context, item.memberId);
                        }
                    }
                });
            }
            // Sizing runs for the button cells as well as for members.
            setLogoShap(userLogo);
            setContainerShap(container);
        } else {
            setWidgetState(container, false);
        }
    }

}
