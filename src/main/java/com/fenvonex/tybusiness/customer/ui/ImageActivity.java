/*
 * Shows a swipeable full-screen viewer for a list of image paths or URLs passed in the launching
 * Intent, with a title bar that shows a title and the current position. Callers start it through
 * the static startActivity helpers, which write the extras that onCreate reads back: the images,
 * an optional title (defaulting to 相册), the start index and whether entries are network URLs. The
 * gallery's adapter reports a huge item count and maps each position onto the list modulo its
 * size, and each selection change rewrites the title counter.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.wigdet.Gallery;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class ImageActivity extends GDActivity implements
        AdapterView.OnItemSelectedListener {

    /**
     * Paths or URLs from the IMAGES extra; both the adapter and updateUI take positions modulo its
     * size, so it must hold at least one entry.
     */
    public List<String> mImages;
    private Gallery mGallery;
    private TextView tv_title;
    ImageWrapper mImageWrapper;
    /**
     * Both launch helpers use this request code, so the caller sees this screen's return under
     * 1010.
     */
    final static private int ACTIVITY_IMAGE = 1010;
    String mTitle;
    /**
     * Intent extra keys shared by the launch helpers and onCreate; both sides must use the same
     * constant.
     */
    private final static String IMAGES = "images";
    private final static String TITLE = "title";
    private final static String CUR_IMAGE = "index";
    private static final String ISNETURL = "is_net_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarView();

        final Intent intent = getIntent();
        mTitle = intent.getStringExtra(TITLE);
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "相册";
        }
        mImages = intent.getStringArrayListExtra(IMAGES);
        // The start index defaults to 0 when the caller used the helper that takes no position.
        int pos = intent.getIntExtra(CUR_IMAGE, 0);

        // Defaults to false, so entries are treated as local file paths unless the caller says
        // otherwise.
        boolean isNetUrl = intent.getBooleanExtra(ISNETURL, false);
        mImageWrapper = new ImageWrapper(this);

        setActionBarContentView(R.layout.vg_gallery_image);

        mGallery = (Gallery) findViewById(R.id.gallery);
        ImageAdapter adapter = new ImageAdapter(this, isNetUrl);
        mGallery.setAdapter(adapter);
        mGallery.setOnItemSelectedListener(this);

        // The index is used directly as the gallery position; with positions wrapping modulo the
        // list size, index 2 of 5 shows the third image.
        mGallery.setSelection(pos);

    }

    /**
     * Builds a title bar whose back label finishes the activity, and keeps tv_title for updateUI.
     */
    private void setActionBarView() {
        View v = getGDActionBar().setTitleView(R.layout.actionbar_layout);
        tv_title = (TextView) v.findViewById(R.id.title);
        TextView tv_back = (TextView) v.findViewById(R.id.tv_back);
        tv_back.setText("返回");
        Drawable drawable = getResources().getDrawable(R.drawable.title_back);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv_back.setCompoundDrawables(drawable, null, null, null);
        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Title plus a 1-based counter: with 3 images and selected position 7, 7 % 3 + 1 gives
     * "(2/3)".
     */
    void updateUI() {
        tv_title.setText(mTitle
                + String.format("(%d/%d)", (mGallery.getSelectedItemPosition()
                % mImages.size() + 1), mImages.size()));
    }

    /**
     * Launches with no title or start index, so the viewer opens on the first image under the
     * default title.
     */
    public static void startActivity(final Activity from,
            final ArrayList<String> images, final boolean isNetUrl) {
        final Intent intent = new Intent(from, ImageActivity.class);
        intent.putStringArrayListExtra(IMAGES, images);
        intent.putExtra(ISNETURL, isNetUrl);
        from.startActivityForResult(intent, ACTIVITY_IMAGE);
    }

    public static void startActivity(Activity from, String title,
            ArrayList<String> images, int pos, boolean isNetUrl) {
        final Intent intent = new Intent(from, ImageActivity.class);
        intent.putExtra(TITLE, title);
        intent.putStringArrayListExtra(IMAGES, images);
        intent.putExtra(CUR_IMAGE, pos);

        intent.putExtra(CUR_IMAGE, pos);
        intent.putExtra(ISNETURL, isNetUrl);
        from.startActivityForResult(intent, ACTIVITY_IMAGE);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
            }
        }
    };

    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    };

    /**
     * Keeps the title counter in step with the image the user swipes to.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        updateUI();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    class ImageAdapter extends BaseAdapter {
        public ImageAdapter(Context context, boolean isNetUrl) {
            this.context = context;
            this.isNetUrl = isNetUrl;
        }

        private Context context;
        private boolean isNetUrl;

        // The gallery wraps around: positions are taken modulo the image count
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new android.widget.Gallery.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
            imageView.setBackgroundColor(Color.BLACK);

            if (isNetUrl) {
                mImageWrapper.displayImage(
                        mImages.get(position % mImages.size()), imageView,
                        mImageWrapper.getDefaultBusinessLogo(context), null);
            } else {
                mImageWrapper.mImageLoader.displayImage("file:///"
                        + mImages.get(position % mImages.size()), imageView,
                        mImageWrapper.getDefaultBusinessLogo(context), null);
            }
            // imageUrl, imageview, options, listener
            return imageView;
        }
    }
}
