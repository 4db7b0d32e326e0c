/*
 * Shows an image whose path comes from the intent and saves it as a PNG file when save is tapped.
 * onCreate sets the title, displays the image with the app's image loader and wires the buttons.
 * The save button downloads the same path with Http.downloadImage. The bytes are decoded to a
 * bitmap and written to Config.PATH, named after the stored phone number, with a toast giving the
 * path or a failure.
 */
package com.caltevex.comehelpme.ui.center;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Config;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 我的二维码
 */
public class MyScanCodeActivity extends BaseActivity {

    private ImageView mImageView;

    private TextView mTextShare; // share

    private TextView mTextSave; // save

    private String imgpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_scan_code);
        initTitle();
        setHideMenu();
        setBaseTitle("二维码");  // title

        // The same path is used both for display and for the download, so the saved file comes
        // from the shown source.
        imgpath = getIntent().getStringExtra("imgpath");

        mImageView = (ImageView) findViewById(R.id.my_scan_code); // scan code
        mTextShare = (TextView) findViewById(R.id.share_scancode);
        mTextSave = (TextView) findViewById(R.id.save_phone_scancode);

        App.getInstance().getImageLoader().displayImage(imgpath, mImageView, UIUtils.getDisplayImageSquare());

        mTextSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only responses typed image/png or image/jpeg reach onSuccess. Other responses go
                // to the failure path, which is not overridden here, so no toast is shown.
                Http.downloadImage(MyScanCodeActivity.this,imgpath,new BinaryHttpResponseHandler(new String[] { "image/png","image/jpeg" }) {


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        Bitmap bmp= BitmapFactory.decodeByteArray(responseBody,0,responseBody.length);
                        File fileData = null;
                        try {
                            // The name depends only on the stored phone number, so each save
                            // writes to the same file. If the file exists, createNewFile leaves it
                            // and the stream truncates it.
                            String path = Config.PATH+PrefUtils.getInstance().getPhone() + ".png";
                            fileData = new File(path);
                            fileData.createNewFile();
                            FileOutputStream fos = new FileOutputStream(fileData);
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            bmp.compress(Bitmap.CompressFormat.PNG,100,fos);
                            fos.close();
                            ToastUtils.makeText(getApplication(),"保存地址为"+path);
                        } catch (IOException e) {
                            // On IOException the user is told that saving failed.
                            e.printStackTrace();
                            ToastUtils.makeText(getApplication(),"保存失败");
                        }

                    }
                });
            }
        });

        mTextShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
