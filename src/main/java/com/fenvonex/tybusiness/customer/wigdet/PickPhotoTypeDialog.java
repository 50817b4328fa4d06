/*
 * Lets the user take a new photo with the camera, pick one from the image gallery, or cancel. Each
 * picture choice launches the matching system activity through mActivity.startActivityForResult
 * with one of the request codes below, then dismisses the dialog. For the camera, a fresh file
 * path is first stored in mApp.mTakePhotoUrl and given to the camera as its output, so whoever
 * handles the result can read the photo from that path.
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

public class PickPhotoTypeDialog extends GDDialog implements View.OnClickListener {
    /**
     * Request codes returned with the activity result, so the receiver can tell which action
     * produced it.
     */
    public static final int ACTION_CUTPHOTO = 9987;
    public static final int ACTION_CAMERA = 9988;
    public static final int ACTION_PHOTOZOOM = 9989;

    public PickPhotoTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the window background with an empty drawable.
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
                // Stored on the application object because the camera writes the full picture to
                // this file rather than returning it in the result data.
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
                // Returns false for ids this dialog does not handle; the three buttons return
                // true.
                return false;
            }
        }
        return true;
    }
}
