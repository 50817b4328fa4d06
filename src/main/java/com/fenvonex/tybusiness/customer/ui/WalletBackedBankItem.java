/*
 * Displays one bank row: the layout is inflated at construction, and onBind fills the logo and
 * bank name from the bound Banks object.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Banks;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class WalletBackedBankItem extends BaseListItem {

    private TextView mPersonNicknameTv;
    private ImageView bankLogo;

    /**
     * The adapter uses this constructor with its shared wrapper, while the AttributeSet
     * constructor below inflates the same layout for XML use.
     */
    public WalletBackedBankItem(Context context, ImageWrapper adapter) {
        super(context, adapter);
        View.inflate(context, R.layout.wallet_backed_bank_item, this);
    }

    public WalletBackedBankItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.wallet_backed_bank_item, this);
    }

    @Override
    public final void onBind() {
        // The bound content must be a Banks object, or this cast throws.
        Banks content = (Banks) mContent;

        bankLogo = (ImageView) findViewById(R.id.bank_logo);
        // The logo is loaded with the wrapper's square options, not the circular ones.
        mImageWrapper.displayBankLogo(content.icon, bankLogo, mImageWrapper.mImageOptions, null);

        mPersonNicknameTv = (TextView) findViewById(R.id.bank_name);

        mPersonNicknameTv.setText(content.bankNameCN);

    }
}
