/*
 * Lets the user pick one shop-sign image and upload it for the current user. On start, an image
 * address passed in the "img" extra, if present, is shown in place of the placeholder. Tapping the
 * image box opens the picker activity, whose result stores the chosen file path in uris and
 * previews it. Tapping the set button uploads that file as a multipart "file" parameter and shows
 * the progress dialog until the response arrives. A state of 100 returns RESULT_OK and closes the
 * screen.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.imagepick.ImageResultData;
import com.caltevex.comehelpme.ui.imagepick.ImageViewPick;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PictureUtil;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class SetShopSigne extends BaseActivity implements View.OnClickListener {
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage.jpeg";
    private final int REQUEST_CODE_CAMERA = 1000;
    private TextView mTextSetShopSign, mTextSign;
    private ImageView mImageSetSignShop, mImageShopSign;
    private LinearLayout mLayoutShopSign;
    private Uri mDestinationUri;
    /**
     * Path of the picked image, parsed as a Uri. It stays null until a picture comes back from the
     * picker, and the set button refuses to upload while it is null.
     */
    private Uri uris;
    private ProgressDialog pd;
    /**
     * Image address read from the launching intent; getExtras() is dereferenced directly, so the
     * intent must carry a Bundle.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_shopsign_set);
        initTitle();
        setHideMenu();
        setBaseTitle("店招设置");
        iniView();
    }


    public void iniView() {
        pd = new ProgressDialog(this);
        pd.setMessage("正在上传请稍等");
        pd.setCancelable(true);
        mTextSign = (TextView) findViewById(R.id.txt_shop_singne);
        mTextSetShopSign = (TextView) findViewById(R.id.txt_set_shop_sign);
        mTextSetShopSign.setOnClickListener(this);
        path = getIntent().getExtras().getString("img");
        mImageSetSignShop = (ImageView) findViewById(R.id.img_sign_shop);
        mImageShopSign = (ImageView) findViewById(R.id.img_set_shop_sign);
        mLayoutShopSign = (LinearLayout) findViewById(R.id.layout_img_shop_sign);
        // The box is 62.5% of the screen width tall, so a 1080-pixel-wide screen gives a
        // 675-pixel-high box, a fixed 8:5 ratio.
        mLayoutShopSign.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (App.screenW * 0.625)));
        mLayoutShopSign.setOnClickListener(this);
        // With an existing image address, the placeholder text and icon are hidden and the image
        // loader fills the sign view asynchronously.
        if(!TextUtils.isEmpty(path)){
            mTextSign.setVisibility(View.GONE);
            mImageSetSignShop.setVisibility(View.VISIBLE);
            mImageShopSign.setVisibility(View.GONE);
            App.getInstance().getImageLoader().displayImage(path, mImageSetSignShop, UIUtils.getDisplayImageSign());
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_set_shop_sign:
                if(uris == null){
                    ToastUtils.makeText(SetShopSigne.this, "请选择店招图片");
                }else {
                    // The dialog is shown before the request, and every exit path of setCustomBg,
                    // including the attach failure, dismisses it.
                    pd.show();
                    // When the picker returns a plain file path, uris came from Uri.parse on it,
                    // so getPath() gives the same path back, e.g. "/sdcard/a.jpg" stays
                    // "/sdcard/a.jpg".
                    setCustomBg(new File(uris.getPath()));
                }
                break;
            case R.id.layout_img_shop_sign:
                startActivityForResult(new Intent(this, ImageViewPick.class).putExtra("index",1),REQUEST_CODE_CAMERA);
                break;
            case R.id.img_sign_shop:
                startActivityForResult(new Intent(this, ImageViewPick.class).putExtra("index",1),REQUEST_CODE_CAMERA);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Other request codes or a cancelled pick leave the current selection untouched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            ArrayList<ImageResultData> photos = new ArrayList<>();
            photos = result.getParcelableArrayListExtra("data");
            // Each returned photo overwrites uris and the preview, so with several photos only the
            // last one is kept and uploaded.
            for (ImageResultData photo : photos) {
                LogTool.i("photo---->" + photo.getPhotoPath());
                setBitmap(photo.getPhotoPath());
            }
        }
    }

    private void setBitmap(String path){
        uris = Uri.parse(path);
        Bitmap bitmap = PictureUtil.loadBitmap(path);
        mImageSetSignShop.setVisibility(View.VISIBLE);
        mImageShopSign.setVisibility(View.GONE);
        mImageSetSignShop.setImageBitmap(bitmap);
        mTextSign.setVisibility(View.GONE);
    }

    public void setCustomBg(File files){
        RequestParams param = new RequestParams();
        // RequestParams.put(String, File) throws FileNotFoundException when the file does not
        // exist. That case shows an error toast, dismisses the dialog and returns before any
        // request is sent.
        if(files != null){
            try {
                param.put("file",files);
            }catch (Exception e){
                ToastUtils.makeText(SetShopSigne.this, "图片损坏或不存在");
                pd.dismiss();
                return;
            }
        }
         // The user id is appended directly to the endpoint base. The callbacks run later, so the
         // dialog stays up until one of them dismisses it.
         Http.post(SetShopSigne.this, Urls.SET_SHOP_SIGN+ PrefUtils.getInstance().getUserId(), param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("设置自定义图片-->" + data);
                StateParser parser = new StateParser();
                try {
                    // The state code picks the outcome: 100 reports success and finishes with
                    // RESULT_OK, 120 calls App's getKey, and 101 shows the message extracted by
                    // ErrorParser. Any other code, or JSON that fails to parse, shows a generic
                    // error, and every branch dismisses the dialog.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        ToastUtils.makeText(SetShopSigne.this, "上传成功！");
                        pd.dismiss();
                        // An empty Intent with RESULT_OK tells the calling activity that the
                        // upload succeeded.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }  else if (state==120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(SetShopSigne.this, error.parseJSON(data));
                    }  else {
                        pd.dismiss();
                        ToastUtils.makeTextError(SetShopSigne.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.makeTextError(SetShopSigne.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network or HTTP failure only dismisses the dialog and logs. No toast is shown
                // and the selection is kept, so the user can tap the set button again.
                pd.dismiss();
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }




}
