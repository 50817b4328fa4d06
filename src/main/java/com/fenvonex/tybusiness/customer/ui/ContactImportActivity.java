/*
 * Intro screen for importing the phone's address book. It styles two explanatory texts with spans
 * and registers this activity as click listener for import_contact and text3. When import_contact
 * is pressed, it scans the device's phone numbers and opens ContactImportResultActivity if at
 * least one of them passes StringUtil.phoneNumberFormat, or shows a toast otherwise. onEvent
 * handles only import_contact and returns false for every other id.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bravobex.studio.util.StringUtil;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

public class ContactImportActivity extends GDActivity {

	/**
	 * Column positions follow the order of PHONES_PROJECTION, name at 0 and number at 1, so the
	 * two must change together.
	 */
	private static final int PHONES_NUMBER_INDEX = 1;
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	

	// 联系人名称和号码
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarContentView(R.layout.vg_contact_import);
		super.setTitle("导入通讯录");
		setTextStyle();
		findViewById(R.id.import_contact).setOnClickListener(this);
		findViewById(R.id.text3).setOnClickListener(this);
	}

	private void setTextStyle() {
		String contentStr = "导入通讯录，认识朋友的朋友。遇见没有多项隐私保护措施，可随时设置隐身的对象，隐身后，他(她)将不会在雷风旅行看到您的任何信息，但您仍能访问他(她)的相关信息。";
		String contentTitleStr = "认识他(她)的朋友";
		TextView contentTitle = (TextView) findViewById(R.id.text1);
		Spannable wordTitle = new SpannableString(contentTitleStr);
		// The span runs from the first "认" through the first "友", with the +1 needed because the
		// end index is exclusive; AbsoluteSizeSpan(42) sets the size in pixels. If either
		// character is removed from the text, indexOf returns -1 and setSpan throws.
		wordTitle.setSpan(
				new AbsoluteSizeSpan(42),
				contentTitleStr.indexOf("认"),
				contentTitleStr.indexOf("友") + 1,
				18);
		wordTitle.setSpan(
				new ForegroundColorSpan(
						Color.BLACK),
				contentTitleStr
						.indexOf("认"),
				contentTitleStr
						.indexOf("友") + 1,
				18);
		contentTitle.setText(wordTitle);

		TextView content = (TextView) findViewById(R.id.text2);
		Spannable word = new SpannableString(contentStr);
		// The black span ends before the first "。", so the full stop keeps the default colour.
		word.setSpan(
				new ForegroundColorSpan(
						Color.BLACK),
				contentStr
						.indexOf("认"),
				contentStr
						.indexOf("。"),
				18);
		// The second black span runs from the first "不" through the first "息" inclusive, so it
		// relies on those first occurrences coming in that order.
		word.setSpan(
				new ForegroundColorSpan(
						Color.BLACK),
				contentStr
						.indexOf("不"),
				contentStr
						.indexOf("息") + 1,
				18);
		content.setText(word);
	}

	@Override
	public synchronized boolean onEvent(int id) {
		boolean rt = false;
		switch (id) {
		case R.id.import_contact:
			// getPhoneContactsSize returns only 0 or 1, not a count.
			if (getPhoneContactsSize() > 0) {
				startActivity(ContactImportResultActivity.class);
			} else {
				showToast("暂无联系人");
			}
			rt = true;

			break;
		}
		return rt;
	}

	/**
	 * Queries every phone row with no selection. It returns 1 if any non-empty number formats to a
	 * non-null value, and 0 otherwise, including when the query returns a null cursor.
	 */
	private int getPhoneContactsSize() {
		int rt = 0;
		ContentResolver resolver = getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber)) {
					continue;
				}

				// Numbers that the formatter turns into null do not count.
				String phone = StringUtil.phoneNumberFormat(phoneNumber);

				if (phone != null) {

					rt = 1;
				}

			}
			phoneCursor.close();
		}

		return rt;
	}

}
