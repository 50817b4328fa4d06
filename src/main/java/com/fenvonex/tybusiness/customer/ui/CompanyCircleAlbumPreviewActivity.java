/*
 * Lets the user pick photos from one album group and return them to the caller. The group key and
 * the count already chosen arrive as extras, and the group's paths fill a grid adapter that
 * reports selection changes back through updateSelectCount. The done button returns the adapter's
 * selected paths with RESULT_OK. The preview button opens the selected paths in ImageActivity, and
 * tapping a grid cell previews the whole group from that cell.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.utils.ListUtil;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.List;

public class CompanyCircleAlbumPreviewActivity extends GDActivity implements CompanyCircleAlbumPreviewAdapter.OnListener, AdapterView.OnItemClickListener {
    /**
     * Extra key for the album group name, which selects the path list to show.
     */
    public static final String KEY_GROUP = "key_group";
    /**
     * Number of photos chosen before this screen opened; it is passed on to the adapter.
     */
    private int selectedCount;

    private GridView mGridView;
    private Button mNum;
    private CompanyCircleAlbumPreviewAdapter mAdapter;


    public static Intent getIntent(Context context, String group,int selectedCount) {
        Intent intent = new Intent(context, CompanyCircleAlbumPreviewActivity.class);
        intent.putExtra(KEY_GROUP, group);
        intent.putExtra("selectedCount",selectedCount);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarView();
        setActionBarContentView(R.layout.fragment_company_circle_album_preview);
        selectedCount = getIntent().getIntExtra("selectedCount", 0);
        mGridView = (GridView) findViewById(R.id.grid_view);
        mNum = (Button) findViewById(R.id.pic_show);
        mNum.setOnClickListener(this);
        // The adapter receives the earlier count, and also this activity as its listener, so
        // selection changes update the preview button.
        mAdapter = new CompanyCircleAlbumPreviewAdapter(this,selectedCount);
        mAdapter.setOnListener(this);
        mGridView.setAdapter(mAdapter);
        List<String> list = CompanyCircleAlbumGroupManager.getInstance().getListForKey(getIntent().getStringExtra(KEY_GROUP));
        // Item clicks are wired only when the group has photos, so an empty group shows an empty
        // grid with no click handling.
        if (list.size() > 0) {
            mAdapter.getDateList().addAll(list);
            mAdapter.notifyDataSetChanged();
            mGridView.setOnItemClickListener(this);
        }
    }

    private void setActionBarView() {
        View v = getGDActionBar().setTitleView(R.layout.actionbar_layout);
        TextView title = (TextView)v.findViewById(R.id.title);
        title.setText("选择照片");
        TextView tv_back = (TextView)v.findViewById(R.id.tv_back);
        tv_back.setText("取消");
        Drawable drawable = this.getResources().getDrawable(R.drawable.title_back);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        tv_back.setCompoundDrawables(drawable,null,null,null);
        tv_back.setOnClickListener(this);
        Button btn_next = (Button)v.findViewById(R.id.btn_next);
        btn_next.setText("完成");
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void updateSelectCount(int count) {
        // Example: a count of 3 shows "预览(3)", while zero or a negative count shows the bare
        // label.
        if (count <= 0) {
            mNum.setText("预览");

        } else {
            mNum.setText("预览" + "(" + String.valueOf(count) + ")");
        }
    }

    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.tv_back:
                finish();
                break;
            // Done and preview return true, so super.onEvent is not called for them; the back case
            // reaches super after finishing.
            case R.id.btn_next:
                ArrayList<String> select = mAdapter.getSelectList();
                if (ListUtil.isEmpty(select)) {
                    showToast("请选择上传的图片");
                } else {
                    Intent data = new Intent();
                    // The caller reads the chosen paths from the "result" string list; an empty
                    // selection keeps the screen open and shows a prompt instead.
                    data.putStringArrayListExtra("result", select);
                    setResult(RESULT_OK, data);
                    finish();
                }
                return true;
            case R.id.pic_show:
                List<String> selects = mAdapter.getSelectList();
                if (ListUtil.isEmpty(selects)) {
                    showToast("请选择预览的图片");
                } else {
                    ImageActivity.startActivity(this, "图片预览", mAdapter.getSelectList(), 0, false);
                }
                return true;

        }
        return super.onEvent(id);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Previews every photo in the group, not only the selected ones, starting at the tapped
        // position.
        ImageActivity.startActivity(this, "图片预览", mAdapter.getDateList(), position, false);
    }
}
