/*
 * Binds one withdrawal record to a list row. onBind casts the bound content to a WalletWithDraw
 * and fills the payee, time, status and amount texts from it; the status code picks both the label
 * and its colour. Any exception while binding sends the code to clearText for every row text, so
 * the row shows blanks instead of partial data.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.WalletWithDraw;
import com.fenvonex.tybusiness.customer.utils.EditUtil;
import com.evrira.ui.BaseListItem;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

/**
 * 功能简述:提现记录列表的item
 * 功能详述:提现记录列表的item
 */
public class WalletWithdrawalsItem  extends BaseListItem{
	    public WalletWithdrawalsItem(Context context, ImageWrapper imageWrapper) {
	        super(context, imageWrapper);
	        View.inflate(context, R.layout.vg_wallet_withdrawals_item, this);
	    }

	    public WalletWithdrawalsItem(Context context, AttributeSet attributeSet) {
	        super(context, attributeSet);
	        View.inflate(context, R.layout.vg_wallet_withdrawals_item, this);
	    }

	    @Override
	    public final void onBind() {
	        try {
	        	// mContent must be a WalletWithDraw. Any exception in this block, including a
	        	// failed cast, is swallowed and the row's texts are cleared.
	        	WalletWithDraw entity=(WalletWithDraw)mContent;
	            // For Alipay the card id is shown masked when it is a phone number or an email,
	            // checked in that order, and raw otherwise; a pay type that is neither "alipay"
	            // nor "bank" leaves this text unchanged.
	            TextView user_name=(TextView)findViewById(R.id.user_name);//用户
	            if ("alipay".equals(entity.payType)) {
	            	if (EditUtil.isMobileNO(entity.cardId)) {//手机号码
	            		user_name.setText("支付宝（"+StringUtils.telePhoneAsterisk(entity.cardId)+"）");
					} else if(EditUtil.isEmail(entity.cardId)){//邮箱判断
					    user_name.setText("支付宝（"+StringUtils.emailAsterisk(entity.cardId)+"）");
					}else{
						user_name.setText("支付宝（"+entity.cardId+"）");
					}
				}else if ("bank".equals(entity.payType)) {
					user_name.setText("提现到银行卡");
				}
	            TextView order_num=(TextView)findViewById(R.id.order_num);//订单号
	            // The order number text is always cleared; no record field is shown in it.
	            order_num.setText("");
	            TextView payment_time=(TextView)findViewById(R.id.payment_time);//申请时间
	            // A time string longer than 16 characters is cut to its first 16, so a
	            // 19-character timestamp with seconds loses its last three characters; shorter or
	            // empty values are shown as they are.
	            if (!TextUtils.isEmpty(entity.applyTime)&&entity.applyTime.length()>16) {
	            	payment_time.setText(entity.applyTime.substring(0, 16));
				}else{
					payment_time.setText(entity.applyTime);
				}
	            
	            TextView payment_state=(TextView)findViewById(R.id.payment_state);//提现状态
	            TextView payment=(TextView)findViewById(R.id.payment);//提现金额
	            // Status 2 is success, 3 failure and 4 refusal; 1, -1 and any other code show as
	            // processing. Failure and refusal use the fail colour, the rest grey, and every
	            // branch formats the amount the same way.
	            switch(entity.status){
	            case 1:
	            	payment_state.setText("处理中");
	            	payment_state.setTextColor(getResources().getColor(R.color.color_grey_text));
	            	payment.setText(StringUtils.walletFormatDecimal(entity.amount));
	            	break;
					case -1:
						payment_state.setText("处理中");
						 payment_state.setTextColor(getResources().getColor(R.color.color_grey_text));
						 payment.setText(StringUtils.walletFormatDecimal(entity.amount));
						break;
	            case 2:
	            	payment_state.setText("提现成功");
	            	 payment_state.setTextColor(getResources().getColor(R.color.color_grey_text));
	            	 payment.setText(StringUtils.walletFormatDecimal(entity.amount));
	            	break;
	            case 3:
	            	payment_state.setText("提现失败");
	            	payment_state.setTextColor(getResources().getColor(R.color.wallet_withdraw_fail));
	            	 payment.setText(StringUtils.walletFormatDecimal(entity.amount));
	            	break;
	            case 4:
	            	payment_state.setText("提现拒绝");
	            	payment_state.setTextColor(getResources().getColor(R.color.wallet_withdraw_fail));
	            	 payment.setText(StringUtils.walletFormatDecimal(entity.amount));
	            	break;
	            default:
	            	payment_state.setText("处理中");
	            	payment_state.setTextColor(getResources().getColor(R.color.color_grey_text));
	            	payment.setText(StringUtils.walletFormatDecimal(entity.amount));
	            	break;
	            }
	        } catch (Exception e) {
	            // clear the row so no values from a previously bound item remain.
	            clearText(R.id.user_name);
	            clearText(R.id.order_num);
	            clearText(R.id.payment_time);
	            clearText(R.id.payment_state);
	            clearText(R.id.payment);
	        }
	    }

	    /**
	     * The instanceof test skips both a missing view, where findViewById returns null, and a
	     * view that is not a TextView, so clearing never throws from inside the catch block.
	     */
	    private void clearText(int id) {
	        View v = findViewById(id);
	        if (v instanceof TextView) {
	            ((TextView) v).setText("");
	        }
	    }
}
