/*
 * Builds the home screen: an auto-scrolling banner from the app's cached banner images, a
 * three-tab pager whose current tab drives the collapsing header, and a header row with a street
 * label, search, QR scan and red-packet buttons. A QR scan comes back in onActivityResult. A link
 * with a factoryid is stored in params and posted three seconds later by mHandler message 1; other
 * payloads are parsed by ScannerDao and routed by scannerFuncation, which opens BusinessActivity
 * directly or after proxy's server call. Red-packet checks and launches go out through
 * clsChildThread with function codes "310" and "320", and the replies are handled in mDataHandler.
 * The fields pd and params are shared between the scan path and these asynchronous callbacks.
 */
package com.caltevex.comehelpme.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.AutoViewPager;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.entity.Parameters;
import com.caltevex.comehelpme.entity.ScannerParameters;
import com.caltevex.comehelpme.entity.SequenceImage;
import com.caltevex.comehelpme.entity.ShopidByFactoryid;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ScannerDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.scanner.CaptureActivity;
import com.caltevex.comehelpme.ui.home.adapter.SequenceImageAdapter;
import com.caltevex.comehelpme.ui.home.fragment.FindMyLoveFragment;
import com.caltevex.comehelpme.ui.home.scrollHeader.MyFragmentPagerAdapter;
import com.caltevex.comehelpme.ui.home.scrollHeader.ScrollAbleFragment;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.ui.home.serchpage.HomeSerch;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * The fragment is its own click listener and page-change listener, so `this` is handed to every
 * clickable header view and to the tab indicator.
 */
public class FragmentHome extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    // 首页轮播的viewpager和指示器
    private CirclePageIndicator topIndicator;
    private AutoViewPager vpImage;
    private FrameLayout mLayoutTopAuto;
    private ScrollableLayout mScrollLayout;
    /**
     * Both images are only ever hidden: a tap on either one sets it to GONE in onClick.
     */
    public ImageView address_image, more_shop;
    private IImageView redpacket;
    /**
     * Set in onCreateView from App's list, or to an empty list, before setImage reads it. setImage
     * builds one banner ImageView per entry, in the same order as this list.
     */
    public List<SequenceImage> sequenceImages;
    /**
     * The order matches titleList in onCreateView, because onPageSelected uses the pager position
     * as an index into this list.
     */
    private ArrayList<ScrollAbleFragment> fragmentList;
    private TabPageIndicator indicator;
    private FindMyLoveFragment mFindMyLoveFragment;
    private IImageView mScanCode;//二维码;
    /**
     * Written by the factoryid branch of onActivityResult and read by mHandler message 1 three
     * seconds later. A second scan within that delay replaces it before the first message is
     * handled.
     */
    private RequestParams params;
    /**
     * Shared progress dialog, created by the factoryid scan path or by proxy and dismissed in
     * their response callbacks. Each new dialog overwrites the reference to the previous one.
     */
    private ProgressDialog pd;
    private LinearLayout nearSelectCity;

    public static FragmentHome instance;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_serch_text:
                startActivity(new Intent(getActivity(), HomeSerch.class));
                break;
            case R.id.after_image:
                if (address_image != null)
                    address_image.setVisibility(View.GONE);
                break;
            case R.id.main_scan_code:
                Intent intent = new Intent();
                intent.setClass(getActivity(), CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The same request code is matched in onActivityResult. CLEAR_TOP removes any
                // CaptureActivity already above it in the task before the new scan starts.
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);//扫描二维码
                break;
            case R.id.near_select_city:
                startActivity(new Intent(getActivity(), PublicMap.class).putExtra("assets", false).putExtra("helper", false));
                break;

            case R.id.red://红包雨
                // Function "320" is requested only when both App flags are set. Its reply reaches
                // mDataHandler, which opens the red-packet PageActivity on success.
                if (App.isKuanJia && App.isRedPackback) {
                    new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler, App.getInstance(), "", "320",
                            "");
                }
                break;

            case R.id.more_shop:
                if (more_shop != null) {
                    more_shop.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }


    public static FragmentHome getInstance() {
        return instance;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only if it still points here, so a newer FragmentHome that has already
        // registered itself keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    public TextView mTextCity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.home_near, container, false);
        // setImage runs a few lines below and iterates this list, so it must be non-null by then;
        // hence the empty-list fallback.
        sequenceImages = App.getInstance().sequenceImages;
        if (sequenceImages == null) {
            sequenceImages = new ArrayList<>();
        }

        // Function "310" asks whether red-packet rain is on. Its reply in mDataHandler either
        // loads an image into redpacket or hides it.
        if (App.isKuanJia && App.isRedPackback) {
            new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler, App.getInstance(), "", "310",
                    "");//判断有没有红包雨
        }

        vpImage = (AutoViewPager) layout.findViewById(R.id.home_auto_pager);
        topIndicator = (CirclePageIndicator) layout.findViewById(R.id.home_auto_indicator);
        setImage();
        more_shop = (ImageView) layout.findViewById(R.id.more_shop);

        address_image = (ImageView) layout.findViewById(R.id.after_image);
        address_image.setOnClickListener(this);
        more_shop.setOnClickListener(this);

        mLayoutTopAuto = (FrameLayout) layout.findViewById(R.id.rl_head);
        // Header height is two fifths of the screen width, e.g. 1080 px wide gives 432 px. The
        // banner pager and each banner image use the same height.
        mLayoutTopAuto.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW * 2 / 5));
        mScrollLayout = (ScrollableLayout) layout.findViewById(R.id.scrollableLayout);
        ViewPager vp = (ViewPager) layout.findViewById(R.id.viewpager);
        // A limit of 2 keeps all three tab fragments alive, so switching tabs does not rebuild
        // them.
        vp.setOffscreenPageLimit(2);
        indicator = (TabPageIndicator) layout.findViewById(R.id.near_info_indicator);

        fragmentList = new ArrayList<ScrollAbleFragment>();
        mFindMyLoveFragment = new FindMyLoveFragment();
        fragmentList.add(mFindMyLoveFragment);
        fragmentList.add(NearPeople.newInstance());
        fragmentList.add(NearShop.newInstance());

        List<String> titleList = new ArrayList<String>();
        titleList.add("找你喜欢");
        titleList.add("交友购物");
        titleList.add("进店选购");
        vp.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titleList));
        // The first page is set by hand because onPageSelected is not called for the initial page.
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
        indicator.setViewPager(vp);
        // The listener is set on the indicator, not the pager, because the indicator already owns
        // the pager's listener and forwards page events to this one.
        indicator.setOnPageChangeListener(this);
        // The static instance is the fragment whose view was created most recently. getInstance
        // returns null until onCreateView runs and after that view is destroyed.
        instance = this;
        mTextCity = (TextView) layout.findViewById(R.id.main_city);
        setJieDao();
        mScanCode = (IImageView) layout.findViewById(R.id.main_scan_code);//扫描id
        nearSelectCity = (LinearLayout) layout.findViewById(R.id.near_select_city);
        nearSelectCity.setOnClickListener(this);
        ImageView mainSearchText = (ImageView) layout.findViewById(R.id.main_serch_text);
        mainSearchText.setOnClickListener(this);
        mScanCode.setOnClickListener(this);
        redpacket = (IImageView) layout.findViewById(R.id.red);
        redpacket.setOnClickListener(this);
        // The button stays visible whenever isRedPackback is true, even when isKuanJia is false;
        // in that case its clicks do nothing.
        if (!App.isRedPackback) {
            redpacket.setVisibility(View.GONE);
        }
        return layout;
    }

    /**
     * Shows App.jiedao at once, then again three seconds later through mHandler message 0, so a
     * street value that arrives later still appears. The thread only queues the delayed message;
     * the Handler itself does the waiting and applies the text.
     */
    private void setJieDao() {
        mTextCity.setText(App.jiedao);
        // 延迟刷新街道显示
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message mes = new Message();
                mes.what = 0;
                mHandler.sendMessageDelayed(mes, 3000);
            }
        }).start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 2 match the three tabs, so the header scrolls with whichever tab list is
        // showing.
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds one centre-cropped image per entry and hands both lists to SequenceImageAdapter.
     * Auto-scroll then starts on the pager.
     */
    public void setImage() {
        List<ImageView> images = new ArrayList<ImageView>();
        for (int i = 0; i < sequenceImages.size(); i++) {
            SequenceImage image = sequenceImages.get(i);
            // Checked inside the loop, so an empty list skips it and still sets an empty adapter.
            // A detached fragment with images returns before any adapter is set.
            if (getActivity() == null)
                return;
            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, App.screenW * 2 / 5));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The URL is loaded through App's image loader into the view that was just created.
            App.getInstance().getImageLoader().displayImage(image.getImgpath(), iv, UIUtils.getDisplayImageRectangle());
            images.add(iv);
        }

        SequenceImageAdapter autoImageAdapter = new SequenceImageAdapter(getActivity(), images, sequenceImages);
        vpImage.setAdapter(autoImageAdapter);
        vpImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, App.screenW * 2 / 5));
        topIndicator.setViewPager(vpImage);
        vpImage.startAutoScroll();
    }

    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 0 comes from setJieDao. A null street leaves the text already shown.
            if (msg.what == 0) {

                if (App.jiedao != null) {

                    mTextCity.setText(App.jiedao);

                }

            } else if (msg.what == 1) {
                // Message 1 comes from the factoryid scan path and posts whatever params holds
                // when it is handled.
                Http.post(getActivity(), Urls.GET_SHOPID_BY_FACTORYID, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("扫码代理商家-->" + data);
                        try {
                            ShopidByFactoryid shopidByFactoryid = new Gson().fromJson(data, ShopidByFactoryid.class);
                            int state = shopidByFactoryid.getState();
                            // State 100 opens the shop page. isred is true only when the server's
                            // isred field is exactly "1".
                            if (state == 100) {
                                pd.dismiss();
                                String isopenpay = shopidByFactoryid.getData().getIsopenpay();
                                Integer.valueOf(isopenpay);
                                boolean red;
                                if (shopidByFactoryid.getData().getIsred().equals("1")) {
                                    red = true;
                                } else {
                                    red = false;
                                }
                                startActivity(new Intent(getActivity(), BusinessActivity.class)
                                        .putExtra("shopid", shopidByFactoryid.getData().getShopid())
                                        .putExtra("flag", false).putExtra("isred", red));
                                pd.dismiss();
                            } else if (state == 120) {
                                pd.dismiss();
                                // State 120 calls App.getKey and opens nothing.
                                App.getInstance().getKey();
                            } else if (state == 101) {

                                pd.dismiss();
                            } else {

                                pd.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A network failure is only logged; no message is shown to the user.
                        LogTool.i("text--->失败了");
                    }
                });
            }

        }
    };


    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // A cancelled scan returns RESULT_CANCELED and is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    if (Activity.RESULT_OK == resultCode) {
                        // The scanner returns its decoded text under the "result" key.
                        Bundle bundle = result.getExtras();
                        String text = bundle.getString("result");
                        String textNew = "";
                        LogTool.i("text--->" + text);
                        // Only the text before the first '&' is kept. For example,
                        // "scan?factoryid=12&t=3" becomes "scan?factoryid=12".
                        if (text.length() > 0) {
                            textNew = text.split("&")[0];
                        }
                        // The match is a plain substring test on the trimmed text.
                        // "scan?shop=7&factoryid=12" trims to "scan?shop=7", fails the test and
                        // goes to the JSON branch.
                        if (textNew.contains("factoryid")) {
                            // The regex escape means '?', so "scan?factoryid=12" splits into
                            // "scan" and "factoryid=12".
                            String[] q = textNew.split("\\u003F");
                            String s = q.length > 1 ? q[1] : "";
                            // A value must follow '=': "factoryid=12" yields "12", while
                            // "factoryid=" yields nothing and no request is made. Only the first
                            // query pair is read.
                            if (s != null && !"".equals(s) && s.split("=").length > 1) {
                                String factoryid = s.split("=")[1];

                                pd = new ProgressDialog(getActivity());
                                pd.setMessage("请稍等...");
                                pd.setCancelable(true);
                                pd.show();
                                params = new RequestParams();
                                params.put("factoryid", factoryid);
                                LogTool.i("text--->" + text + "====" + factoryid);
                                LogTool.i("text--->" + text + "====" + params);

                                Message message = new Message();
                                message.what = 1;
                                // The request is not sent here; mHandler sends it three seconds
                                // later using the params field.
                                mHandler.sendMessageDelayed(message, 3000);
                                LogTool.i("text--->Http结束了");
                            }
                        } else {
                            try {
                                // This parse only decides whether to show the unsupported-code
                                // toast; its result is discarded.
                                new ScannerDao().parseJSON(text);
                            } catch (Exception e) {
                                ToastUtils.makeText(getActivity(), "暂不支持嘿来帮我之外的二维码");
                            }
                        }
                        //商家扫码
                        try {
                            ScannerDao dao = new ScannerDao();
                            ScannerParameters parameters = dao.parseJSON(text);
                            scannerFuncation(parameters);
                        } catch (Exception e) {
                            LogTool.i("e::" + e.getMessage());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * A null result shows the "结果1为空" toast, and a null inner parameter shows "结果2为空". Function
     * code 1 opens the shop page directly if PrefUtils says the user has a shop, and otherwise
     * goes through proxy. Code 2 only logs, and any other code does nothing.
     */
    public void scannerFuncation(ScannerParameters parameters) {
        if (parameters != null) {
            LogTool.i("text--->来到scannerFuncation（）");
            if (parameters.getParameter() != null) {
                LogTool.i("text--->选择");
                switch (parameters.getFunctioncode()) {
                    case 1:
                        LogTool.i("text--->1");

                        if (PrefUtils.getInstance().getIsHaveShop() == 1) {
                            startActivity(new Intent(getActivity(), BusinessActivity.class)
                                    .putExtra("shopid", parameters.getParameter().getShopid()).putExtra("flag", false).putExtra("isScanner", false));
                        } else {
                            proxy(parameters.getParameter());
                        }
                        break;
                    case 2:
                        LogTool.i("text--->2");
                        break;
                }
            } else {
                ToastUtils.makeText(getActivity(), "结果2为空");
            }
        } else {
            ToastUtils.makeText(getActivity(), "结果1为空");
        }

    }

    /**
     * 扫码之后代理商家
     */
    private void proxy(final Parameters parameters) {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        // This local variable hides the params field, so a proxy call does not change a pending
        // factoryid request.
        RequestParams params = new RequestParams();
        // The empty-string concatenation turns the ids into strings for RequestParams.
        params.put("shopid", parameters.getShopid() + "");
        params.put("userid", PrefUtils.getInstance().getUserId() + "");
        Http.post(getActivity(), Urls.SCAN_CODE_BY_SHOPGOODS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("扫码代理商家-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        pd.dismiss();
                        startActivity(new Intent(getActivity(), BusinessActivity.class)
                                .putExtra("shopid", parameters.getShopid()).putExtra("flag", false)
                                .putExtra("isScanner", true).putExtra("data", data));
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();

                        startActivity(new Intent(getActivity(), BusinessActivity.class)
                                .putExtra("shopid", parameters.getShopid()).putExtra("flag", false)
                                .putExtra("isScanner", true).putExtra("data", data));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                pd.dismiss();
                ToastUtils.makeTextError(getActivity());
            }
        });
    }

    /**
     * Holds the last successful "320" reply array. Nothing in this class reads it after storing
     * it.
     */
    public String[] ArrDataTmp;

    public Handler mDataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (!msg.obj.equals(null)) {
                    clsConnectBean clsCb = (clsConnectBean) msg.obj; // 从对象中获取TD数据对象
                    // Only replies flagged as changed with access type 3 are handled. Index 0 of
                    // the array is a status, and the data starts at index 1.
                    if (clsCb.issReturnChangeType() && clsCb.getnAccessType() == 3) {// 获取到交易数据

                        String[] sArrDataTmp = clsCb.getsReturnArrData(); // 下标从1开始为数据

                        if (null == sArrDataTmp) {
                            sArrDataTmp = new String[1];
                            sArrDataTmp[0] = "服务器无数据返回";
                        } else if (sArrDataTmp.length == 1) {
                        } else {
                            // Status "1" is a success. If either App flag has since been turned
                            // off, the button is hidden instead.
                            if ("1".equals(sArrDataTmp[0])) {
                                if (App.isKuanJia && App.isRedPackback) {
                                    if ("320".equals(clsCb.getsFunNm())) {
                                        ArrDataTmp = sArrDataTmp;
                                        // The six-element page array tells PageActivity to open
                                        // function "320" under the title 红包雨; the other slots are
                                        // zeros or empty.
                                        String[] sArrData = new String[6];
                                        sArrData[0] = "320";
                                        sArrData[1] = "0";
                                        sArrData[2] = "0";
                                        sArrData[3] = "";
                                        sArrData[4] = "红包雨";
                                        sArrData[5] = "";
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArray("sArrPageData", sArrData);
                                        startActivity(new Intent(getActivity(), PageActivity.class).putExtra("bundle", bundle));

                                    } else {
                                        // Any successful reply other than "320" (the "310" check)
                                        // carries data in element 1 with fields separated by char
                                        // 1. At least two fields are needed to load an image into
                                        // the button; otherwise it is hidden.
                                        String[] sArrData = clsBase.funSplitBychar(sArrDataTmp[1], (char) 1);
                                        if (sArrData.length > 1) {
                                            new clsDataBase().funLoadImage(MainActivity.getInstance(), redpacket, MainActivity.getInstance().mUIHandler, "", "", sArrData[0], sArrData[1]);
                                        } else {
                                            redpacket.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    redpacket.setVisibility(View.GONE);
                                }
                            } else if ("310".equals(clsCb.getsFunNm())) {
                                redpacket.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while handling a reply, including a cast failure or a missing
                // array element, is only printed.
                e.printStackTrace();
            }

        }
    };
}
