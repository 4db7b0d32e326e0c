/*
 * Shows the current user's shop QR code and lets the user save it to local storage as a PNG.
 * onCreate binds the views and calls findShopQrcode, whose asynchronous response fills imgpath and
 * loads the image into the ImageView. Both button handlers read imgpath, so until that response
 * arrives they only show the empty-link toast. Saving downloads the image again from imgpath,
 * decodes it, and writes it under Config.PATH in a file named after the stored phone number.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Config;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SetShopQrcode extends BaseActivity {

    private ImageView mImageQrcode;
    /**
     * URL of the QR image; it is set only by a state-100 response in findShopQrcode and stays null
     * until then, which the button handlers check with TextUtils.isEmpty.
     */
    private String imgpath;
    private Button mButtonSave;//保存二维码
    private Button mButtonShare;//分享二维码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_qrcode);
        initTitle();
        setBaseTitle("帮城二维码");
        mImageQrcode = (ImageView) findViewById(R.id.img_qrcode);
        mButtonSave = (Button) findViewById(R.id.save_mystore_scancode);
        mButtonShare = (Button) findViewById(R.id.share_mystore_scancode);


        // The request is asynchronous and the listeners below are attached before any response, so
        // a tap in the meantime still sees an empty imgpath.
        findShopQrcode();

        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(imgpath)) {
                    ToastUtils.makeText(getApplication(), "图片链接为空");
                } else {
                    Http.downloadImage(SetShopQrcode.this, imgpath,
                            new BinaryHttpResponseHandler(new String[]{"image/png", "image/jpeg"}) {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    super.onSuccess(statusCode, headers, responseBody);
                                    // The bytes are decoded into a Bitmap so they can be
                                    // re-encoded as PNG below, so a JPEG download is also stored
                                    // as PNG.
                                    Bitmap bmp = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                                    try {
                                        // The name is Config.PATH plus the stored phone plus a
                                        // fixed suffix, e.g. phone P gives P_myshop.png, so
                                        // repeated saves for the same user write to the same file.
                                        String path = Config.PATH + PrefUtils.getInstance().getPhone() + "_myshop.png";
                                        File file = new File(path);
                                        // createNewFile returns false instead of failing when the
                                        // file already exists, and the FileOutputStream below then
                                        // truncates it; an IOException here or below lands in the
                                        // catch and shows the failure toast.
                                        file.createNewFile();
                                        OutputStream outStream = new FileOutputStream(file);
                                        // PNG is lossless, so the quality value 100 has no effect
                                        // on the output.
                                        bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                        outStream.close();
                                        ToastUtils.makeText(getApplication(), "保存地址为" + path);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ToastUtils.makeText(getApplication(), "保存失败");
                                    }

                                }
                            });
                }
            }
        });
        mButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the empty-link case is handled here; with a non-empty imgpath the tap does
                // nothing.
                if (TextUtils.isEmpty(imgpath)) {
                    ToastUtils.makeText(getApplication(), "图片链接为空");
                }
            }
        });

    }

    /**
     * Posts an empty body to the QR URL with the stored user id appended. State 100 reads
     * data.shopqrcode into imgpath and displays it, 120 calls App.getKey, 101 shows the server's
     * error text, and any other state shows a generic error toast; JSON errors are only printed.
     */
    public void findShopQrcode() {
        Http.post(this, Urls.FIND_SHOP_QRCODE + PrefUtils.getInstance().getUserId(), new RequestParams(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("获取小店二维码" + data);
                        StateParser parser = new StateParser();

                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                                imgpath = jsonObject.getString("shopqrcode");

                                // An empty URL skips the image load, but imgpath still holds the
                                // empty value, so both buttons keep showing the empty-link toast.
                                if (!TextUtils.isEmpty(imgpath)) {
                                    App.getInstance().getImageLoader().displayImage(imgpath, mImageQrcode, UIUtils.getDisplayImageSquare());
                                }
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(SetShopQrcode.this, errorParser.parseJSON(data));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
