/*
 * Offers three choices for a picture source: capture with the camera, choose from the gallery, or
 * cancel. The two picture actions call mActivity.startActivityForResult with their request code
 * and then dismiss the dialog. Before the camera opens, a new file path is saved in
 * mApp.mTakePhotoUrl and passed as the capture output, which is where the picture is written and
 * where the result handler must look for it.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.evrira.util.ImageHelper;
import com.prilenix.biz.R;

import greendroid.app.GDDialog;

import java.io.File;

public class PublishSelectDialog extends GDDialog implements View.OnClickListener {
    /**
     * Request codes echoed back with the result, so the receiver knows which choice was made.
     */
    public static final int ACTION_CUTPHOTO = 9987;
    public static final int ACTION_CAMERA = 9988;
    public static final int ACTION_PHOTOZOOM = 9989;

    public PublishSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets an empty drawable as the window background.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        findViewById(R.id.cameraButton).setOnClickListener(this);
        findViewById(R.id.photoZoomButton).setOnClickListener(this);
        findViewById(R.id.cancleButton).setOnClickListener(this);
    }

    @Override
    protected void onSetContentView() {
        setContentLayout(R.layout.popup_select_what);
    }

    @Override
    public boolean onEvent(int id) {
        switch (id) {

            case R.id.cameraButton: {
                // Kept on the application object so the path outlives this dialog, which is
                // dismissed right after the camera is launched.
                mApp.mTakePhotoUrl = ImageHelper.createUrl();
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                Uri uri = Uri.fromFile(new File(mApp.mTakePhotoUrl));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                mActivity.startActivityForResult(intent, ACTION_CAMERA);
                dismiss();
                break;
            }

            case R.id.photoZoomButton: {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                mActivity.startActivityForResult(intent, ACTION_PHOTOZOOM);
                dismiss();
                break;
            }
            case R.id.cancleButton: {
                dismiss();
                break;
            }
            default: {
                // Unhandled ids return false; the three buttons return true after acting.
                return false;
            }
        }
        return true;
    }
}
