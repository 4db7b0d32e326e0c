/*
 * Lets the user pick an image from the camera or the gallery, or open a default-background screen,
 * and returns the chosen path to the caller. The index extra picks the flow: 0 crops square, 1
 * crops 8:5 with UCrop, and 2 returns the path without cropping. Each branch of onActivityResult
 * ends by sending back a one-element ImageResultData list under the "data" key and finishing,
 * either directly or after the crop result comes back. photoUri links takePhoto to the camera
 * result and is kept in the saved state so it survives recreation.
 */
package com.caltevex.comehelpme.ui.imagepick;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.center.DefaultBackgroundActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 照片选择器，根据参数index 确定选择头像还是封面
 */
public class ImageViewPick extends BaseActivity implements View.OnClickListener {

    /**
     * Prefixed with count in onCreate so each instance crops into its own cache file, e.g.
     * 0SampleCropImage.jpg, then 1SampleCropImage.jpg.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage.jpg";
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    private static final int TAKE_PHOTO = 1004;
    /**
     * Static, so it keeps rising across instances within one process; its only use is in the crop
     * destination file name.
     */
    static int count = 0; // image name
    /**
     * Set by takePhoto before the camera starts and read when the camera returns; saved and
     * restored through the instance state bundle.
     */
    private Uri photoUri;
    private Uri mDestinationUri;
    private TextView mTextCamera, mTextGallery, mTextDefault;
    //区分头像和封面
    private int index;
    /**
     * Taken from the isDefault extra; when true, the default-background option row is made
     * visible.
     */
    private boolean isDefault;
    private LinearLayout mLayoutDefault;


    private File file;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_default://选择系统默认封面
                // Opens the default background screen and finishes without calling setResult, so
                // the caller receives RESULT_CANCELED from this activity.
                startActivity(new Intent(this, DefaultBackgroundActivity.class));
                finish();
                break;
            case R.id.select_camera:
                // requestPermission belongs to BaseActivity; here the first Runnable starts the
                // camera and the second only shows a cancel toast.
                requestPermission(1, android.Manifest.permission.CAMERA,
                        new Runnable() {
                            @Override
                            public void run() {

                                takePhoto();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.makeText(ImageViewPick.this, "取消操作");
                            }
                        });
                break;
            case R.id.select_album:
                pickFromGallery();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else because the TAKE_PHOTO result relies on photoUri when the
        // camera returns no data.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.photo_dialog);
        isDefault = getIntent().getBooleanExtra("isDefault", false);
        // Defaults to 0 (square crop) when the extra is missing; 2 skips cropping entirely.
        index=getIntent().getIntExtra("index",0);
        // count++ yields its old value, so the first instance in a process writes to
        // 0SampleCropImage.jpg.
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), count++ + SAMPLE_CROPPED_IMAGE_NAME));
        mTextCamera = (TextView) findViewById(R.id.select_camera);
        mTextGallery = (TextView) findViewById(R.id.select_album);
        mTextDefault = (TextView) findViewById(R.id.select_default);
        mTextDefault.setOnClickListener(this);
        mTextCamera.setOnClickListener(this);
        mTextGallery.setOnClickListener(this);
        mLayoutDefault = (LinearLayout) findViewById(R.id.ll_select_default);
        if (isDefault)
            mLayoutDefault.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * Streams the picked content into a new cache file named from the current time plus pick.jpg
     * and returns its absolute path, so the caller gets a real file. If the resolver gives no
     * stream or an IOException occurs, it returns uri.getPath() instead.
     */
    private String copyToCache(Uri uri) {
        File out = new File(getCacheDir(), System.currentTimeMillis() + "pick.jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return uri.getPath();
            }
            os = new FileOutputStream(out);
            // Copies in 8 KB chunks; read returns -1 at end of stream, and only the n bytes
            // actually read are written each pass.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return uri.getPath();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            try {
                if (os != null) os.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK are ignored for every request, so the picker stays open.
        if (resultCode == RESULT_OK) {
            if ((requestCode == TAKE_PHOTO) && (resultCode == RESULT_OK)) {
                Uri uri = null;
                // When EXTRA_OUTPUT is given, the camera may return null data; the photo is then
                // found at photoUri set by takePhoto.
                if (data == null || data.getData() == null) {
                    if (photoUri != null) {
                        uri = photoUri;
                    }
                } else {
                    uri = data.getData();
                }
                LogTool.i("path---->" + uri.getPath());
                // Index 2 sends the camera file path straight back without cropping.
                if (index == 2) {
                    ArrayList<ImageResultData> imageResultList = new ArrayList<>();
                    ImageResultData resultData = new ImageResultData();
                    resultData.setPhotoPath(uri.getPath());
                    imageResultList.add(resultData);
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("data", imageResultList));
                    finish();
                }else{
                    startCropActivity(uri);
                }

            } else if (requestCode == REQUEST_SELECT_PICTURE) {
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    LogTool.i("相册path---->" + selectedUri.getPath());
                    // Unlike the camera branch, the gallery result is copied to cache first,
                    // because the path of a content URI is not a file path.
                    if (index ==2){
                        ArrayList<ImageResultData> imageResultList = new ArrayList<>();
                        ImageResultData resultData = new ImageResultData();
                        resultData.setPhotoPath(copyToCache(selectedUri));
                        imageResultList.add(resultData);
                        Log.d("验证传输地址---", imageResultList.get(0).getPhotoPath());
                        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("data", imageResultList));
                        finish();
                    }else {
                        startCropActivity(selectedUri);
                    }
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop wrote to mDestinationUri, so getOutput gives that file, and its path is
                // returned the same way as in the uncropped branches.
                ArrayList<ImageResultData> imageResultList = new ArrayList<>();
                ImageResultData resultData = new ImageResultData();
                resultData.setPhotoPath(UCrop.getOutput(data).getPath());
                imageResultList.add(resultData);
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("data", imageResultList));
                finish();
            }
        }

    }

    /**
     * Only index 0 (1:1) and 1 (8:5) start a crop; for any other value nothing is launched and the
     * activity stays open.
     */
    private void startCropActivity(@NonNull Uri uri) {
        switch (index) {
            case 0:
                UCrop.of(uri, mDestinationUri)
                        .withAspectRatio(1, 1)
                        .start(this);
                break;
            case 1:
                UCrop.of(uri, mDestinationUri)
                        .withAspectRatio(8, 5)
                        .start(this);
                break;
        }


    }

    /**
     * Asks for any openable image through a chooser; the result comes back with
     * REQUEST_SELECT_PICTURE.
     */
    private void pickFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_PICTURE);
    }

    /**
     * Names the target file in the external storage root from the current time and stores its file
     * Uri in photoUri before launching, so onActivityResult can locate the photo.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + "camera.jpg");
        photoUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }
}
