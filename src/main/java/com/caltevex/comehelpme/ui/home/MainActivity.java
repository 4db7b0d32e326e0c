package com.caltevex.comehelpme.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;

/**
 * 主页面：底部标签 首页/任务/帮帮城/心情/购物车/我的，一次显示一个
 * 不加入 App 的 activityList（环信登录成功后 App.exit() 会关闭那些界面）
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static MainActivity instance;
    /**
     * 弹出层的定位点
     */
    public View mImageCenter;
    private TextView mTxtNoticeNub;     //帮帮城公告数
    private TextView mTxtMoodNub;       //心情未读数
    private Fragment[] mFragments = new Fragment[6];
    private Fragment mShowFragment;
    private static final int OPEN_CITY = 20;

    /**
     * 新框架数据返回：700 心情未读数
     */
    public Handler mDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                clsConnectBean clsCb = (clsConnectBean) msg.obj;
                String[] sArrDataTmp = clsCb.getsReturnArrData();
                if (clsCb.issReturnChangeType() && clsCb.getnAccessType() == 3 && "700".equals(clsCb.getsFunNm())
                        && sArrDataTmp != null && sArrDataTmp.length > 1 && "1".equals(sArrDataTmp[0])) {
                    setNub(mTxtMoodNub, sArrDataTmp[1]);
                }
            }
        }
    };

    /**
     * 定位结果
     */
    private BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            App.address = intent.getStringExtra("address");
            LogTool.i("定位地址：" + App.address);
        }
    };

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        App.getInstance().startMainActivity(this);
        mImageCenter = findViewById(R.id.main_image_center);
        mTxtNoticeNub = (TextView) findViewById(R.id.main_notice_nub);
        mTxtMoodNub = (TextView) findViewById(R.id.main_mood_nub);
        RadioGroup mTabs = (RadioGroup) findViewById(R.id.main_tabs);
        if (!App.isMood) {
            findViewById(R.id.main_tab_mood).setVisibility(View.GONE);
            findViewById(R.id.main_mood_cell).setVisibility(View.GONE);
        }
        mTabs.setOnCheckedChangeListener(this);
        // 推送指定的标签（270 为心情），用后清除
        int index = Integer.parseInt(PrefUtils.getInstance().getSelectedInfo());
        PrefUtils.getInstance().setSelectedInfo("0");
        ((RadioButton) mTabs.getChildAt(index)).setChecked(true);

        registerReceiver(mLocationReceiver, new IntentFilter(App.LOCATION_BCR));
        App.getInstance().requestLocationInfo();
        // 不是刚登录（登录时已取好友信息），对比本地好友与环信
        if (!getIntent().getBooleanExtra("islogin", false)) {
            App.getInstance().updateContact();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = group.indexOfChild(group.findViewById(checkedId));
        // 帮帮城：还没有自己的帮城（2 为有）时先开通（新框架 520 页，开通后返回 RESULT_OK），标签留在原处
        if (index == 2 && PrefUtils.getInstance().getIsHaveShop() != 2) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("sArrPageData", new String[]{"520", "0", "1", "", "开通帮城", ""});
            startActivityForResult(new Intent(this, PageActivity.class).putExtra("bundle", bundle), OPEN_CITY);
            int shown = java.util.Arrays.asList(mFragments).indexOf(mShowFragment);
            ((RadioButton) group.getChildAt(Math.max(shown, 0))).setChecked(true);
            return;
        }
        // 第一次进帮城（工作台）时先看引导，引导里选“不再提示”后不再出现
        if (index == 2 && !PrefUtils.getInstance().getIsShowWorkBench()) {
            startActivity(new Intent(this, WorkBenchGuid.class));
        }
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (mShowFragment != null) {
                ft.hide(mShowFragment);
            }
            if (mFragments[index] == null) {
                mFragments[index] = newTab(index);
                ft.add(R.id.main_content, mFragments[index]);
            } else {
                ft.show(mFragments[index]);
            }
            mShowFragment = mFragments[index];
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Fragment newTab(int index) throws Exception {
        switch (index) {
            case 1:
                return new FragmentTask();
            case 2:
                return HelpCityFragment.getInstance();
            case 3:
                return new Mood_Dynamic();
            case 4:
                return new FragmentShopCart();
            case 5:
                return new FragmentCenter();
            default:
                return new FragmentHome();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_CITY && resultCode == RESULT_OK) {
            ((RadioButton) findViewById(R.id.main_tab_city)).setChecked(true);
        }
    }

    /**
     * 帮帮城公告数（"0" 不显示）
     */
    public void setNoticeNub(String nub) {
        if (App.isNoticeMainNb) {
            setNub(mTxtNoticeNub, nub);
        }
    }

    private void setNub(TextView view, String nub) {
        view.setText(nub);
        view.setVisibility(TextUtils.isEmpty(nub) || "0".equals(nub) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mLocationReceiver);
        if (instance == this) {
            instance = null;
        }
    }
}
