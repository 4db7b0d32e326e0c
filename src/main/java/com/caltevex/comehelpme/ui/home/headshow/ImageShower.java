/*
 * Shows one image, given by the "image" extra as a URL, in a draggable full-screen view. onCreate
 * starts a background download through getHttpBitmap and then hands the bitmap to the main thread.
 * Meanwhile a layout listener gives DragImageView the usable screen size once the status bar
 * height is known. A loading dialog covers the first two seconds. Failed downloads fall back to a
 * bundled placeholder image, and the back button closes the screen.
 */
package com.caltevex.comehelpme.ui.home.headshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageShower extends BaseActivity implements View.OnClickListener {

    private String image;

    private DragImageView dragImageView;
    private ViewTreeObserver viewTreeObserver;
    private int state_height;
    private int window_height;
    private int window_width;
    private Bitmap bitmap;
    private IImageView mImageBack;// 返回


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_shower);
        image = getIntent().getStringExtra("image");
        WindowManager manager = getWindowManager();
        // Display size in pixels. It is used both to scale the downloaded bitmap and to bound
        // dragging.
        window_width = manager.getDefaultDisplay().getWidth();
        window_height = manager.getDefaultDisplay().getHeight();


        // The download runs off the main thread because network calls on the main thread throw
        // NetworkOnMainThreadException. The bitmap is then set on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap = getHttpBitmap(image);
                    // Posting from the worker thread queues the runnable behind onCreate on the
                    // main thread, so dragImageView, which is assigned further down, is already
                    // set when the runnable runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dragImageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        mImageBack = (IImageView) findViewById(R.id.people_back);
        mImageBack.setOnClickListener(this);
        dragImageView = (DragImageView) findViewById(R.id.div_main);
        dragImageView.setmActivity(this);

        viewTreeObserver = dragImageView.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A zero height means the status bar has not been measured yet. This block repeats
                // on each layout pass until frame.top reports a nonzero value.
                if (state_height == 0) {
                    // 获取状况栏高度
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    state_height = frame.top;
                    // The usable height is the display height minus the status bar, for example
                    // 1920 - 72 = 1848 pixels.
                    dragImageView.setScreen_H(window_height - state_height);
                    dragImageView.setScreen_W(window_width);
                }

            }
        });

        final ImageLoadingDialog dialog = new ImageLoadingDialog(this);
        // 设置showdialog不能被取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The dialog is dismissed after a fixed 2000 ms, whether or not the download has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }

    /*
	 * 加载bitmap
	 */
    public Bitmap getHttpBitmap(String url) throws Exception {
        URL myFileUrl = null;
        Bitmap bitmap;
        try {
            myFileUrl = new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            InputStream is;
            try {
                is = conn.getInputStream();
            } catch (IOException e) {
                // The error body is read and closed before the exception is rethrown, so the
                // connection is not left holding an unread response.
                IoUtils.readAndCloseStream(conn.getErrorStream());
                throw e;
            }
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_rectangle);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_rectangle);
            ToastUtils.makeText(ImageShower.this, "图片地址不正确，请重新上传");
        }
        // Every path, success or fallback, ends here with the window size, so the caller always
        // gets its result through BitmapUtil.getBitmap.
        return BitmapUtil.getBitmap(bitmap, window_width, window_height);
    }

    /**
     * 以RGB_565读取raw资源中的图片
     *
     * @param context
     * @param id
     * @return
     */
    public static Bitmap ReadBitmapById(Context context, int id) {
        // RGB_565 drops alpha and uses 2 bytes per pixel, so a 1080x1920 image takes about 4.1 MB
        // instead of 8.3 MB as ARGB_8888.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return BitmapFactory.decodeStream(
                context.getResources().openRawResource(id), null, opt);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.people_back:
                finish();
                break;
            default:
                break;
        }
    }
}
