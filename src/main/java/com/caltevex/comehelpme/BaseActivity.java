package com.caltevex.comehelpme;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.mob.tools.utils.UIHandler;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.SystemBarTintManager;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.easemob.HXSDKHelper;
import com.caltevex.comehelpme.entity.MenuItemView;
import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.ui.home.adapter.MainMenuAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BaseActivity extends FragmentActivity implements AdapterView.OnItemClickListener, PlatformActionListener, Handler.Callback {

    protected LinearLayout mBaseBack;                     //返回按钮
    public IImageView mViewMenu;                     //菜单按钮
    protected TextView mBaseTitle;                      //标题
    protected RelativeLayout mLayoutTitle;
    protected List<MenuItemView> menus;                 //菜单
    protected PopupWindow popu;                         //菜单点击弹出框
    protected SharePopupWindow share;
    protected ShareWeiXinPopupWindow shareWeiXin;
    protected LinearLayout mLinearTitle;
    private SystemBarTintManager tintManager;   //沉浸式状态栏
    private List<Activity> activityList;        //Activity栈
    /**
     * 动态权限请求结果回调
     * 运行时的回调
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    /**
     * 加载网络图片/文本到对应控件
     */
    public Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                clsConnectBean clsCb = (clsConnectBean) msg.obj;
                if (clsCb.issReturnChangeType()) {
                    String[] sArrDataTmp;
                    if (clsCb.getnAccessType() == 2) {
                        sArrDataTmp = clsCb.getsArrParam();
                        if (sArrDataTmp.length == 6) {
                            // 追加分隔符，保证末尾的空字段也能被拆分出来
                            sArrDataTmp[3] = sArrDataTmp[3] + '\u0001' + " ";
                            String[] sArrTpnm = sArrDataTmp[3].split(String.valueOf('\u0001'));
                            if (sArrTpnm.length == 4 && clsCb.getObjView() instanceof ImageView) {
                                if ("20005".equals(clsCb.getsFunNm())) {
                                    LogTool.d("handeler5", Arrays.toString(clsCb.getsArrParam()));
                                }
                                ImageView ImgView = (ImageView) clsCb.getObjView();
                                new clsDataBase().funLoadPicView(clsCb.getCtx(), ImgView, sArrTpnm[0], sArrTpnm[1]);
                            }
                        }
                    } else if (clsCb.getnAccessType() == 4) {
                        sArrDataTmp = clsCb.getsArrParam();
                        if (sArrDataTmp.length == 6) {
                            sArrDataTmp[3] = sArrDataTmp[3] + '\u0001' + " ";
                            String[] sArrTpnm = sArrDataTmp[3].split(String.valueOf('\u0001'));
                            if (sArrTpnm.length == 4 && clsCb.getObjView() instanceof TextView) {
                                TextView textView = (TextView) clsCb.getObjView();
                                new clsDataBase().funLoadTextView(clsCb.getCtx(), textView, sArrTpnm[0], sArrTpnm[1]);
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    // 防止横屏
        // 获取屏幕密度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        App.screenW = dm.widthPixels;
        App.screenH = dm.heightPixels;
        menus = new ArrayList<>();
        putMenu(R.drawable.menu_cart, "");
        activityList = new LinkedList<Activity>();
        addClass(this);
    }

    /**
     * 隐藏布局
     *
     * @param visibility
     */
    protected void hideTitle(int visibility) {
        mLinearTitle.setVisibility(visibility);
    }

    /**
     * 存放界面
     *
     */
    public void addClass(Activity activity) {
        App.getInstance().addBuyActivity(activity);
    }

    public void clearClass() {
        App.getInstance().clearClass();
    }

    /**
     * 标题
     */
    protected void initTitle() {
        mLayoutTitle = (RelativeLayout) findViewById(R.id.title);
        mBaseBack = (LinearLayout) findViewById(R.id.title_back);
        mLinearTitle = (LinearLayout) findViewById(R.id.view_top);
        mBaseTitle = (TextView) findViewById(R.id.title_content);
        mViewMenu = (IImageView) findViewById(R.id.title_menu);
        mViewMenu.setVisibility(View.GONE);
        // 返回按钮事件的监听
        mBaseBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
        // 设置菜单监听
        mViewMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setBaseMenu();
            }
        });
    }

    /**
     * 隐藏弹出菜单
     */
    protected void setHideMenu() {
        mViewMenu.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    protected void setBaseTitle(String title) {
        mBaseTitle.setVisibility(View.VISIBLE);
        mBaseTitle.setText(Html.fromHtml(title));
    }

    /**
     * 放入菜单
     *
     * @param itemtitle
     * @param resId
     */
    protected void putMenu(int resId, String itemtitle) {
        MenuItemView menu = new MenuItemView();
        menu.setName(itemtitle);
        menu.setResId(resId);
        menus.add(menu);
    }

    /**
     * 关闭弹出窗口
     */
    protected void colsePopupWindow() {
        popu.dismiss();
    }

    /**
     * 弹出菜单
     */
    private void setBaseMenu() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater inflatServ = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflatServ.inflate(R.layout.popu_list, null);
        ListView mListMenu = (ListView) layout.findViewById(R.id.lv_popup_list);
         // 创建弹出窗口
        popu = new PopupWindow(layout, (int) (getScreen().widthPixels * 0.4), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mListMenu.setAdapter(new MainMenuAdapter(this, menus));
        popu.setFocusable(true);
        popu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popu.setOutsideTouchable(true);
        popu.showAsDropDown(mViewMenu);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        mListMenu.setOnItemClickListener(this);
    }

    /**
     * 获取屏幕尺寸对象
     *
     * @return
     */
    protected DisplayMetrics getScreen() {
        // 获取屏幕密度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    protected void onResume() {
        super.onResume();
        // 重置一下未读的消息数

        HXSDKHelper.getInstance().getNotifier().reset();

        if (share != null) {
            share.dismiss();      //关闭分享
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * 分享
     *
     * @param parent
     * @param shareModel
     */
    public void showShare(View parent, ShareModel shareModel) {
        // 背景变色
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        share = new SharePopupWindow(BaseActivity.this);
        share.setPlatformActionListener(BaseActivity.this);
        share.initShareParams(shareModel);
        share.showShareWindow(0);
        share.showAtLocation(parent,
                Gravity.BOTTOM, 0, 0);
        share.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 分享
     *
     * @param parent
     * @param shareModel
     */
    public void showShare(View parent, ShareModel shareModel, int type) {
        // 背景变色
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        share = new SharePopupWindow(BaseActivity.this);
        share.setPlatformActionListener(BaseActivity.this);
        share.initShareParams(shareModel);
        share.showShareWindow(type);
        share.showAtLocation(parent,
                Gravity.BOTTOM, 0, 0);
        share.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 分享
     *
     * @param parent
     * @param shareModel
     */
    public void showShare(View parent, ShareModel shareModel, final Activity activity) {
        try {
            // 背景变色
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.5f;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            share = new SharePopupWindow(activity);
            share.setPlatformActionListener(BaseActivity.this);
            share.initShareParams(shareModel);
            share.showShareWindow(0);
            share.showAtLocation(parent,
                    Gravity.BOTTOM, 0, 0);
            share.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });
        } catch (Exception erro) {
            erro.printStackTrace();
        }
    }


    @Override
    public void onCancel(Platform plat, int action) {
        // 取消提示
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // 成功提示
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable throwable) {
        //失败提示
        Message msg = new Message();
        msg.what = 1;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
        LogTool.i("" + plat.getName() + "--" + action + "---" + throwable.toString());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 失败
                String failtext = "";
                if (msg.obj instanceof WechatClientNotExistException) {
                    failtext = getResources().getString(R.string.wechat_client_inavailable);
                } else if (msg.obj instanceof WechatTimelineNotSupportedException) {
                    failtext = getResources().getString(R.string.wechat_client_inavailable);
                } else if (msg.obj instanceof QQClientNotExistException) {
                    failtext = getResources().getString(R.string.qq_client_inavailable);
                } else if (msg.obj instanceof Throwable && (msg.obj.toString() != null && msg.obj.toString().contains("prevent duplicate publication"))) {
                    failtext = getResources().getString(R.string.prevent_duplicate);
                } else if (msg.obj.toString().contains("error")) {
                    failtext = getResources().getString(R.string.share_failed_error);
                } else {
                    failtext = getResources().getString(R.string.share_failed);
                }
                ToastUtils.makeText(this, failtext).show();
                break;
            case 2:
                // 成功
                ToastUtils.makeText(this, "").show();
                break;
            case 0:
                // 取消
                ToastUtils.makeText(this, "").show();
                break;
        }
        if (share != null) {
            share.dismiss();
        }
        return false;
    }

    /**
     * 设置沉浸式状态栏
     * 通过状态码确定
     */
    public void setStatusBar(boolean isBar) {
        //沉浸式状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (isBar) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(isBar);
                tintManager.setStatusBarTintResource(0);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * 请求动态权限
     *
     * @param permissionRequestCode
     * @param permission
     * @param allowableRunnable
     * @param disallowableRunnable
     */
    protected void requestPermission(final int permissionRequestCode, String permission,
                                     final Runnable allowableRunnable, final Runnable disallowableRunnable) {
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        allowablePermissionRunnables.put(permissionRequestCode, allowableRunnable);
        if (disallowableRunnable != null) {
            disallowablePermissionRunnables.put(permissionRequestCode, disallowableRunnable);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int permissionC = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            // 权限是否已经 授权 PackageManager.PERMISSION_GRANTED 表示同意授权 PackageManager.PERMISSION_DENIED 表示拒绝
            if (permissionC != PackageManager.PERMISSION_GRANTED) {
                // 直接请求权限
                ActivityCompat.requestPermissions(this, new String[]{permission}, permissionRequestCode);
            } else {
                // 权限已被授予，执行程序
                allowableRunnable.run();
            }
        } else {
            // 默认所有权限都已通过
            allowableRunnable.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 权限请求用户已经同意，在此进行相应操作
            Runnable allowRun = allowablePermissionRunnables.get(requestCode);
            if (allowRun != null) {
                allowRun.run();
            }
        } else {
            Runnable disallowRun = disallowablePermissionRunnables.get(requestCode);
            if (disallowRun != null) {
                disallowRun.run();
            }
        }
    }
}
