/*
 * Screen shown when no tasks are collected: it lets the user scan a code and submits the scanned
 * text to a background request with function number "1115". The reply comes back through the
 * Handler callback, which reads the text field that onActivityResult stored. The result then
 * decides whether to open the success screen or start this screen again. The back icon and the
 * back key both close it.
 */
package com.caltevex.comehelpme.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.scanner.CaptureActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

/**
 * @ClassName: HomePageNoEmptyActivity
 * @Description: 任务收藏无任务空空页面
 */
public class HomePageNoEmptyActivity extends AppCompatActivity {

    private LinearLayout mActivity_home_page_no_empty;
    private RelativeLayout mHome_page_title;
    private ImageView mHome_page_back;
    private TextView mHome_page_title_content;
    private TextView mSweep_code_collection;
    private Button mBtn_again;

    /**
     * Request code that routes the scanner's result back into onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;        // 扫码
    /**
     * Reply to request 1115 after being passed through clsBase.funSplitBychar; only its first
     * element, "1" or "0", is checked.
     */
    private String[] sArr1115;
    /**
     * Last scanned content. It is written in onActivityResult and read in the callback, so the
     * callback relies on a scan having finished first.
     */
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue_manager));

        setContentView(R.layout.activity_home_page_no_empty);

        // initViews must run before initListener, because the listeners are attached to the fields
        // it fills; reversing them would leave those fields null.
        initViews();

        initListener();
    }

    /**
     * @Description: 事件监听
     */
    private void initListener() {
        /* 初始化监听 */

        // 返回
        mHome_page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 点击扫二维码收藏任务
        mSweep_code_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开扫描界面扫描条形码或二维码
                Intent openCameraIntent = new Intent();
                // Both scan triggers build this same intent, with the extra
                // "HomePageManagerActivity" set to "1" for CaptureActivity.
                openCameraIntent.setClass(HomePageNoEmptyActivity.this, CaptureActivity.class).putExtra("HomePageManagerActivity", "1");
                // With CLEAR_TOP, an existing CaptureActivity in the task is brought forward and
                // the activities above it are cleared.
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(openCameraIntent, SCANNIN_GREQUEST_CODE);
            }
        });

        // 返回重试
        mBtn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开扫描界面扫描条形码或二维码
                Intent openCameraIntent = new Intent();
                openCameraIntent.setClass(HomePageNoEmptyActivity.this, CaptureActivity.class).putExtra("HomePageManagerActivity", "1");
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(openCameraIntent, SCANNIN_GREQUEST_CODE);
            }
        });
    }

    /**
     * 返回键以销毁当前界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes this screen. super.onKeyDown is still called afterwards, so the
            // default key handling runs for every key.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * @Description: 初始化视图
     */
    private void initViews() {
        /* View初始化 */

        mActivity_home_page_no_empty = (LinearLayout) findViewById(R.id.activity_home_page_no_empty);
        mHome_page_title = (RelativeLayout) findViewById(R.id.home_page_title);
        mHome_page_back = (ImageView) findViewById(R.id.home_page_back);
        mHome_page_title_content = (TextView) findViewById(R.id.home_page_title_content);
        mSweep_code_collection = (TextView) findViewById(R.id.sweep_code_collection);
        mBtn_again = (Button) findViewById(R.id.btn_again);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled scan leaves text unchanged and sends no
        // request.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:       // 扫码

                    // 读取扫描到的内容
                    if (resultCode == RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        text = bundle.getString("result");

                        // 1115：提交扫描到的内容
                        new clsChildThread().funCurrentDataThreadStart(HomePageNoEmptyActivity.this, Handler.mUIHandler, App.getInstance(), "", "1115", text);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Callback for the background requests; only funThreadNoticNowData does any work, and the
     * other notifications are ignored.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            try {
                // Nothing happens if the request failed or returned no data.
                if (bTrue && null != sArrData) {
                    if ("1115".equals(sFunNumber)) {
                        // Element 1 of the reply carries the payload that is split here.
                        sArr1115 = clsBase.funSplitBychar(sArrData[1], 1);

                        // Example: a 32-character scan with reply "1" opens the success screen
                        // with the code and finishes this one. A 32-character scan with reply "0"
                        // starts this screen again. A 20-character scan starts this screen again
                        // whatever the reply. Any other reply value does nothing.
                        if (text.length() == 32) {
                            if (sArr1115 != null){
                                if ("1".equals(sArr1115[0])) {
                                    startActivity(new Intent(HomePageNoEmptyActivity.this, HomePageSuccessActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("code", text));
                                    finish();
                                }else if ("0".equals(sArr1115[0])){
                                    // This starts a fresh copy of this screen; the current
                                    // instance is not finished here.
                                    startActivity(new Intent(HomePageNoEmptyActivity.this, HomePageNoEmptyActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                }
                            }
                        } else {
                            startActivity(new Intent(HomePageNoEmptyActivity.this, HomePageNoEmptyActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception, such as a reply shorter than expected, is only printed, and the
                // screen stays as it is.
                ex.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }

    });
}
