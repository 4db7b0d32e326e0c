/*
 * Shows the personal-center screen. It fills a profile header from an HTTP profile request, turns
 * the menu rows into navigation to other activities, and runs a red-packet popup. Data arrives two
 * ways: Http.post callbacks for the profile and the background upload, and clsChildThread or
 * clsDataBase requests whose replies come back as clsConnectBean messages on mHandler, keyed by
 * request code. onActivityCreated binds the views and listeners before it sends the first
 * requests, since replies write straight into those fields. onResume refreshes the profile, the
 * notification data and the manager data. Flags saved in PrefUtils carry state from one reply to
 * later resumes and clicks.
 */
package com.caltevex.comehelpme.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.entity.TwoArray;
import com.caltevex.comehelpme.entity.TwoNewArray;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.scanner.CaptureActivity;
import com.caltevex.comehelpme.ui.center.CenterFansFollowActivity;
import com.caltevex.comehelpme.ui.center.ChoiceShopActivity;
import com.caltevex.comehelpme.ui.center.CollectionActivity;
import com.caltevex.comehelpme.ui.center.FeedbackActivity;
import com.caltevex.comehelpme.ui.center.HomePageManagerActivity;
import com.caltevex.comehelpme.ui.center.InviteFriendsActivity;
import com.caltevex.comehelpme.ui.center.MerchantNotificationActivity;
import com.caltevex.comehelpme.ui.center.ShopCartActivity;
import com.caltevex.comehelpme.ui.center.UserInfoActivity;
import com.caltevex.comehelpme.ui.friend.AddFriendActivity;
import com.caltevex.comehelpme.ui.imagepick.ImageResultData;
import com.caltevex.comehelpme.ui.imagepick.ImageViewPick;
import com.caltevex.comehelpme.ui.order.OrderInfoAcitivity;
import com.caltevex.comehelpme.ui.setting.SettingActivity;
import com.caltevex.comehelpme.ui.wallet.WalletMainActivity;
import com.caltevex.comehelpme.ui.wallet.WalletSetPayPwdQuickly;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PictureUtil;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONException;

public class FragmentCenter extends Fragment implements View.OnClickListener {
    private LinearLayout mLayoutAddFriend;
    private LinearLayout mLayoutCollection;
    private TextView mTextName;
    private LinearLayout mLayoutOrder;
    private LinearLayout mLayoutShopCart;
    private LinearLayout mLayoutWallet;
    private LinearLayout mLayoutSeeMe;
    private LinearLayout mLayoutScanCode;
    private LinearLayout mLayoutFeedback;
    private LinearLayout mLayoutSetting;
    private LinearLayout mLayoutFans;
    private LinearLayout mLayoutFollow;
    private LinearLayout mLayoutShare;
    /**
     * Null until the first profile reply with state 100 is parsed in getPersonInfo. The share
     * click reads it and falls back to the saved share URL while it is still null.
     */
    private User user; // 个人中心的bean

    private CircleImageView mCircleImageView;
    private ImageView mImageTopBackground;
    private ImageView mSexImage;
    private TextView mTextAge;
    private TextView mTextWallet;
    private FrameLayout mFrameLayout;
    private TextView mTextServiece;
    private TextView mTextRun;
    private LinearLayout mLayoutRedPacket;
    private LinearLayout ll_invite_rebate;
    private LinearLayout mLinearNotification;
    private LinearLayout mNotification;
    private TextView mTextNotificationNum;
    private LinearLayout mLinearManager;
    private LinearLayout mManager;
    /**
     * Request code for the scanner activity. It must differ from REQUEST_CODE_CAMERA (1000)
     * because onActivityResult switches on the two values.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private TextView redwordtv;
    /**
     * Read from PrefUtils in onActivityCreated and onResume. On a manager click, "1" opens the
     * shop chooser and "0" opens the home-page manager; any other value opens nothing.
     */
    private String flagManaPage;
    /**
     * Holds the fragment that last ran onActivityCreated; it is null until then and after that
     * fragment is destroyed.
     */
    private static FragmentCenter instance;

    public static FragmentCenter getInstance() {
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the static field if it still points to this fragment, so a newer fragment
        // that has already registered itself is not unset.
        if (instance == this) {
            instance = null;
        }
    }

    private LinearLayout linearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.home_center, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        instance = this;
        // Views are looked up here rather than in onCreateView because getView() is only non-null
        // after onCreateView has returned.
        linearLayout = (LinearLayout) getView().findViewById(R.id.ll_halving_line);
        mTextServiece = (TextView) getView().findViewById(R.id.center_service);
        mTextRun = (TextView) getView().findViewById(R.id.center_run);
        mSexImage = (ImageView) getView().findViewById(R.id.center_sex);
        mTextAge = (TextView) getView().findViewById(R.id.center_age);
        mTextWallet = (TextView) getView().findViewById(R.id.not_open_wallet);
        mFrameLayout = (FrameLayout) getView().findViewById(R.id.fl_center_top_background);
        // The top header is sized to 35% of the screen height and cast down to whole pixels. For
        // example, a screenH of 1920 gives (int)(672.0) = 672 px.
        mFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (App.screenH * 0.35)));
        mLayoutOrder = (LinearLayout) getView().findViewById(R.id.center_order);
        mLayoutShopCart = (LinearLayout) getView().findViewById(R.id.center_shop_cart);
        mLayoutWallet = (LinearLayout) getView().findViewById(R.id.center_wallet);
        mLayoutCollection = (LinearLayout) getView().findViewById(R.id.center_collection);
        mLayoutSeeMe = (LinearLayout) getView().findViewById(R.id.center_see_me);
        mLayoutAddFriend = (LinearLayout) getView().findViewById(R.id.center_add_friend);
        mLayoutScanCode = (LinearLayout) getView().findViewById(R.id.center_scan_code);
        mLayoutFeedback = (LinearLayout) getView().findViewById(R.id.center_feedback);
        mLayoutSetting = (LinearLayout) getView().findViewById(R.id.center_setting);
        mLayoutFans = (LinearLayout) getView().findViewById(R.id.center_fans);
        mLayoutFollow = (LinearLayout) getView().findViewById(R.id.center_follow);
        mLayoutShare = (LinearLayout) getView().findViewById(R.id.center_share);
        mCircleImageView = (CircleImageView) getView().findViewById(R.id.center_head);
        mImageTopBackground = (ImageView) getView().findViewById(R.id.center_top_background);
        mLayoutRedPacket = (LinearLayout) getView().findViewById(R.id.center_red_packet);
        ll_invite_rebate = (LinearLayout) getView().findViewById(R.id.ll_invite_rebate);
        // The invite row has its own listener, so it has no case in onClick.
        ll_invite_rebate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InviteFriendsActivity.class));

            }
        });

        mLinearNotification = (LinearLayout) getView().findViewById(R.id.center_notifica);
        mNotification = (LinearLayout) getView().findViewById(R.id.center_notification);
        mNotification.setOnClickListener(this);
        mTextNotificationNum = (TextView) getView().findViewById(R.id.notification_red_word_numtv);
        mLinearNotification.setOnClickListener(this);
        mLinearManager = (LinearLayout) getView().findViewById(R.id.center_manager);
        mManager = (LinearLayout) getView().findViewById(R.id.center_managertion);
        // These flags are saved by the "1000" reply in mHandler. On first launch they hold
        // whatever PrefUtils returns before any reply. A value other than "1" or "0" leaves the
        // manager row at its layout default.
        String flagMana = PrefUtils.getInstance().getFlagMana();
        flagManaPage = PrefUtils.getInstance().getFlagManaPage();
        mManager.setOnClickListener(this);
        if ("1".equals(flagMana)) {
            mLinearManager.setVisibility(View.VISIBLE);
        } else if ("0".equals(flagMana)) {
            mLinearManager.setVisibility(View.GONE);
        }
        tvInviteDesc = (TextView) getView().findViewById(R.id.txt_invite_desc);
        redIcon = (ImageView) getView().findViewById(R.id.red_icon);
        // The divider is shown when either row is visible at this moment. It is evaluated again
        // on resume and after each 1000 reply.
        if (mLinearManager.getVisibility() == View.VISIBLE || mLinearNotification.getVisibility() == View.VISIBLE) {
            linearLayout.setVisibility(View.VISIBLE);

        } else {
            linearLayout.setVisibility(View.GONE);
        }
        // When the red-packet feature flag is off the row is hidden here, and further down it gets
        // no click listener either.
        if (!App.isRedPackback) {
            mLayoutRedPacket.setVisibility(View.GONE);
        }

        redwordtv = (TextView) getView().findViewById(R.id.red_word_numtv);
        // The badge starts hidden if the layout text is "0". initData later sets its text and
        // visibility from the profile's red count.
        if (redwordtv.getText().toString().equals("0")) {
            redwordtv.setVisibility(View.GONE);
        }
        mTextName = (TextView) getView().findViewById(R.id.center_name);

        mLayoutOrder.setOnClickListener(this);
        mLayoutShopCart.setOnClickListener(this);
        mLayoutWallet.setOnClickListener(this);
        mLayoutCollection.setOnClickListener(this);
        mLayoutSeeMe.setOnClickListener(this);
        mLayoutAddFriend.setOnClickListener(this);
        mLayoutScanCode.setOnClickListener(this);
        mLayoutFeedback.setOnClickListener(this);
        mLayoutSetting.setOnClickListener(this);
        mLayoutFans.setOnClickListener(this);
        mLayoutFollow.setOnClickListener(this);
        mLayoutShare.setOnClickListener(this);
        mCircleImageView.setOnClickListener(this);
        mImageTopBackground.setOnClickListener(this);
        if (App.isRedPackback) {
            mLayoutRedPacket.setOnClickListener(this);
        }
        // Starts the profile request. Its reply writes into mTextName, redwordtv and the other
        // fields bound above.
        getPersonInfo();

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_read_pack, null);
        // The popup fills the whole window, and the fourth argument makes it focusable so it takes
        // touches and key events while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置触摸可用
        popupWindow.setTouchable(true);
        // 点击外部，要触发popwindow消失事件，必须设置popwindow背景非null。
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Must run after popupWindow exists, because the listeners set in initpop dismiss it.
        initpop(view);
    }

    private ImageView chai_image;
    private ImageView closeImage;
    private PopupWindow popupWindow;

    private ProgressBar progressBar1;
    private ImageView red_background;

    /**
     * 初始化自定义弹框
     */
    private void initpop(View view) {
        // These popup views are filled later. The head click writes ping_tv and trytv, and the
        // "10415" and "10420" replies toggle chai_image and progressBar1.
        chai_image = (ImageView) view.findViewById(R.id.chai_image);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        shopimg = (ImageView) view.findViewById(R.id.shopimg);
        ping_tv = (TextView) view.findViewById(R.id.shoptv);
        trytv = (TextView) view.findViewById(R.id.tips);
        closeImage = (ImageView) view.findViewById(R.id.closeimg);
        red_background = (ImageView) view.findViewById(R.id.red_background);

        // Each clsDataBase call gets mHandler. Replies that arrive with access type 2 and carry an
        // ImageView are loaded into that view by mHandler's last branch.
        new clsDataBase().funLoadImage(getActivity(), chai_image, mHandler, "", "", "10", "50");

        new clsDataBase().funLoadImage(getActivity(), red_background, mHandler, "", "", "10", "40");
        new clsDataBase().funLoadImage(getActivity(), shopimg, mHandler, "", "", "10", "220");
        new clsDataBase().funLoadText(getActivity(), null, null, "", "", "10", "220");

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        chai_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sParam = chaidata[0] + (char) 1 + chaidata[1];
                new clsChildThread().funCurrentDataThreadStart(getActivity(), mHandler, App.getInstance(), "", "10420", sParam);
                // Clicks are disabled and the spinner shown until the "10420" reply arrives; that
                // reply re-enables the button and hides the spinner. This stops duplicate claim
                // requests.
                chai_image.setClickable(false);
                progressBar1.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onActivityCreated, so profile,
        // notification and manager data are fetched again each time the screen returns.
        refreshCenterUI();
        String flagMana = PrefUtils.getInstance().getFlagMana();
        // flagManaPage is refreshed here so a manager click uses the value saved by the most
        // recent "1000" reply.
        flagManaPage = PrefUtils.getInstance().getFlagManaPage();
        if ("1".equals(flagMana)) {
            mLinearManager.setVisibility(View.VISIBLE);
        } else if ("0".equals(flagMana)) {
            mLinearManager.setVisibility(View.GONE);
        }
        // Re-applies the divider rule after the manager row may have changed above.
        updateHalvingLine();
    }

    private void updateHalvingLine() {
        if (mLinearManager.getVisibility() == View.VISIBLE || mLinearNotification.getVisibility() == View.VISIBLE) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    public void refreshCenterUI() {
        // getPersonInfo goes over Http.post. The "1010" and "1000" requests reply on mHandler,
        // where access type 3 stores the notification tables and applies the notification and
        // manager flags.
        getPersonInfo();
        new clsChildThread().funCurrentDataThreadStart(getActivity(), mHandler, App.getInstance(), "", "1010", "");
        new clsChildThread().funCurrentDataThreadStart(getActivity(), mHandler, App.getInstance(), "", "1000", "");
    }

    /**
     * Called only from getPersonInfo's success path after user has been parsed and checked for
     * null. It needs the views bound in onActivityCreated. Its exceptions are caught by that
     * caller.
     */
    public void initData() throws Exception {

        // An empty URL skips the load, so the previously shown image stays in place.
        if (!TextUtils.isEmpty(user.getBrackground())) {
            App.getInstance().getImageLoader().displayImage(user.getBrackground(), mImageTopBackground, UIUtils.getDisplayImageSign());
        }
        if (!TextUtils.isEmpty(user.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(user.getHeadimg(), mCircleImageView, UIUtils.getDisplayImageHead());
        }
        mTextName.setText(user.getNickname());

        // Concatenating with "" turns the result into a String, so setText treats it as text.
        mTextAge.setText(DateFormat.getAge(user.getBirthday()) + "");

        // Sex code 2 shows the pink woman icon and 0 hides the icon. Every other value, including
        // 1, shows the blue man icon.
        if (user.getSex() == 2) {
            mSexImage.setVisibility(View.VISIBLE);
            mSexImage.setBackgroundResource(R.drawable.main_pink_background);
            mSexImage.setImageResource(R.drawable.woman);
        } else if (user.getSex() == 0) {
            mSexImage.setVisibility(View.GONE);
        } else {
            mSexImage.setVisibility(View.VISIBLE);
            mSexImage.setBackgroundResource(R.drawable.main_blue_background);
            mSexImage.setImageResource(R.drawable.man);
        }
        // The run and service labels are shown only for the value 2; any other value hides them.
        if (user.getIsrun() == 2) {
            mTextRun.setVisibility(View.VISIBLE);

        } else {
            mTextRun.setVisibility(View.GONE);
        }
        if (user.getIsservice() == 2) {
            mTextServiece.setVisibility(View.VISIBLE);
        } else {
            mTextServiece.setVisibility(View.GONE);
        }
        // The red count is only touched when both App flags are on. Otherwise the badge keeps the
        // state set in onActivityCreated.
        if (!App.isKuanJia || !App.isRedPackback) {
            return;
        } else if (user.getRedNm() != null && user.getRedNm() != 0) {
            // Counts above 99 are capped in the text. For example, 150 shows "99+" and 42 shows
            // "42".
            if (user.getRedNm() > 99) {
                redwordtv.setText("99+");
            } else {
                redwordtv.setText(user.getRedNm() + "");
            }
            redwordtv.setVisibility(View.VISIBLE);
        } else {
            // A null or zero count uses INVISIBLE rather than GONE, so the badge keeps its space
            // in the layout.
            redwordtv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Request code for the background picker; onActivityResult routes its result to setBitmap.
     */
    private final int REQUEST_CODE_CAMERA = 1000;

    private TextView ping_tv;

    private TextView trytv;

    private ImageView shopimg;

    /**
     * Filled from fields 1 and 2 of the "10415" reply before the popup is shown, then read by the
     * claim click.
     */
    private String[] chaidata = new String[2];

    private TextView tvInviteDesc;

    /**
     * Shown instead of tvInviteDesc when the profile label is "*".
     */
    private ImageView redIcon;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_top_background:
                // Starts the image picker; the chosen photos come back in onActivityResult under
                // REQUEST_CODE_CAMERA.
                startActivityForResult(new Intent(getActivity(), ImageViewPick.class)
                        .putExtra("index", 0).putExtra("isDefault", true), REQUEST_CODE_CAMERA);

                break;
            case R.id.center_head:
                // With both App flags on, a head tap starts the red-packet check instead of
                // opening the user info page. If the local text array is null, nothing happens.
                if (App.isKuanJia && App.isRedPackback) {
                    String[] myArray = new clsDataBase().getLocalTextArr(getActivity(), "10", "230");
                    if (myArray != null) {
                        // The first two entries of the locally cached text fill the popup's labels
                        // before "10415" is requested. The popup only appears if that reply
                        // carries the show flag.
                        ping_tv.setText(myArray[0]);
                        trytv.setText(myArray[1]);

                        new clsChildThread().funCurrentDataThreadStart(getActivity(), mHandler, App.getInstance(), "", "10415", "");
                    }

                } else {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }


                break;
            case R.id.center_follow:
                startActivity(new Intent(getActivity(), CenterFansFollowActivity.class)
                        .putExtra("index", 0));
                break;
            case R.id.center_fans:
                startActivity(new Intent(getActivity(), CenterFansFollowActivity.class)
                        .putExtra("index", 1));
                break;
            case R.id.center_managertion:
                // Uses the value cached from PrefUtils, so a newer "1000" reply takes effect only
                // after the next onResume.
                if ("1".equals(flagManaPage)) {
                    startActivity(new Intent(getActivity(), ChoiceShopActivity.class));
                } else if ("0".equals(flagManaPage)) {
                    startActivity(new Intent(getActivity(), HomePageManagerActivity.class));
                }

                break;
            case R.id.center_notification:
                // If the "1010" tables have not arrived yet, this only re-sends the request, and
                // the user must tap again once the reply has been stored.
                if (sArr1010 == null || sArr1010.length <= 0 || sText1010 == null) {
                    new clsChildThread().funCurrentDataThreadStart(getActivity(), mHandler, App.getInstance(), "", "1010", "");
                } else {
                    TwoArray twoArray = new TwoArray();
                    TwoNewArray twoNewArray = new TwoNewArray();
                    // The two string tables are wrapped in TwoArray and TwoNewArray so they can
                    // travel as intent extras.
                    twoArray.setStrs(sArr1010);
                    twoNewArray.setStrs(sText1010);
                    startActivity(new Intent(getActivity(), MerchantNotificationActivity.class).putExtra("sArr1010", twoArray).putExtra("sText1010", twoNewArray));
                }

                break;
            case R.id.center_order:
                startActivity(new Intent(getActivity(), OrderInfoAcitivity.class));
                break;
            case R.id.center_shop_cart:
                startActivity(new Intent(getActivity(), ShopCartActivity.class));
                break;
            case R.id.center_wallet:
                // getIsActivation is the value getPersonInfo saved from the profile. A value of 1
                // opens the quick pay-password setup; anything else opens the wallet.
                if (PrefUtils.getInstance().getIsActivation() == 1) {
                    startActivity(new Intent(getActivity(), WalletSetPayPwdQuickly.class));
                } else {
                    startActivity(new Intent(getActivity(), WalletMainActivity.class));
                }
                break;
            case R.id.center_red_packet:
                // Checked again because the row can still be clicked only when App.isRedPackback
                // was true while the listeners were set.
                if (!App.isKuanJia || !App.isRedPackback) {
                    return;
                }
                try {
                    String[] sArrData = new String[]{"400", "0", "1", "", "我的红包", ""};
                    new clsDataBase().funLoadText(getActivity(), null, MainActivity.getInstance().mUIHandler, "", "", "10", "310");
                    String[] sArrDataLuck = new String[]{"410", "410", "0", "410", "", ""};
                    String[] sArrDataRain = new String[]{"410", "420", "0", "420", "", ""};
                    // The same sArrData array is queued for local caching and also handed to
                    // PageActivity in the bundle. Any exception here, including one from
                    // MainActivity.getInstance(), is printed and the page is not opened.
                    new clsChildThread().funLocalCacheThreadStart(getActivity(), MainActivity.getInstance().mUIHandler, App.getInstance(), "", "", sArrData);
                    new clsChildThread().funLocalCacheThreadStart(getActivity(), MainActivity.getInstance().mUIHandler, App.getInstance(), "", "", sArrDataLuck);
                    new clsChildThread().funLocalCacheThreadStart(getActivity(), MainActivity.getInstance().mUIHandler, App.getInstance(), "", "", sArrDataRain);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("sArrPageData", sArrData);
                    startActivity(new Intent(getActivity(), PageActivity.class).putExtra("bundle", bundle));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.center_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.center_collection:

                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.center_add_friend:
                // The add-friend screen opens only while the stored "ISHXLN" flag is true;
                // otherwise a maintenance toast is shown.
                if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
                    startActivity(new Intent(getActivity(), AddFriendActivity.class));
                } else {
                    ToastUtils.makeText(getActivity(), "通讯系统在维护中");
                }

                break;


            case R.id.center_scan_code:


                Intent intent = new Intent();
                intent.setClass(getActivity(), CaptureActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing scanner
                // instance, so a repeat tap reuses that instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);


                break;
            case R.id.center_share: // 直接调用MainActivity的分享方法
                ShareModel model = new ShareModel();
                // Before the profile has loaded, the URL saved from an earlier profile reply is
                // used. If that is also null only a toast is shown, but the share sheet is still
                // opened with the remaining fields.
                if (user == null) {
                    if (PrefUtils.getInstance().getShareUrl() != null)
                        model.setUrl(PrefUtils.getInstance().getShareUrl());
                    else
                        ToastUtils.makeText(getActivity(), "网络不通");
                } else {
                    model.setUrl(user.getShareUrl());
                }
                model.setImageUrl("http://www.share-host.example/web/images/app_download_qr.jpg");
                model.setText("随时随地查看周边的男神、女神、美食、酒店，还可以赚钱哦~~");
                model.setTitle("嘿！我在用嘿来帮我客户端");
                // The share UI is owned by MainActivity and anchored on the share row.
                MainActivity.getInstance().showShare(mLayoutShare, model);
                break;
            case R.id.center_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;


            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Every non-OK result stops here, so the cases below only see successful returns.
        if (resultCode != Activity.RESULT_OK) { // 如果不是OK，证明是出错返回的.
            return;
        }

        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (getActivity().RESULT_OK == resultCode) {
                    Bundle bundle = result.getExtras();
                    String scanResult = bundle.getString("result");// 显示扫描到的内容
                    // An empty or missing scan result shows no dialog.
                    if (!TextUtils.isEmpty(scanResult))
                        new AlertDialog.Builder(getActivity()).setTitle("扫描结果").setMessage(scanResult)
                                .setNeutralButton("取消", null).show();
                }
                break;
            case REQUEST_CODE_CAMERA:
                ArrayList<ImageResultData> resultData = new ArrayList<>();
                resultData = result.getParcelableArrayListExtra("data");
                // Each picked photo is shown and uploaded in turn. With several photos, the last
                // one stays on screen and one upload runs per photo.
                for (ImageResultData photo : resultData) {
                    setBitmap(photo.getPhotoPath());
                }
                break;
            default:
                break;
        }
    }

    private void setBitmap(String photoPath) {
        // The picture is shown locally right away, before the upload in setCustomBg confirms it.
        Bitmap bitmap = PictureUtil.loadBitmap(photoPath);
        mImageTopBackground.setImageBitmap(bitmap);
        setCustomBg(new File(photoPath));
    }

    public void setCustomBg(File file) {
        RequestParams param = new RequestParams();
        // A null file sends the request with empty parameters. A file that cannot be added stops
        // here with a toast and sends nothing.
        if (file != null) {
            try {
                param.put("file", file);
            } catch (Exception e) {
                LogTool.i("haha" + e.getMessage());
                ToastUtils.makeText(getActivity(), "图片损坏或不存在");
                return;
            }
        }

        // The user id is appended to the URL path, and the file goes in the multipart "file"
        // field.
        Http.post(getActivity(), Urls.SET_CENTER_BACKGROUND + PrefUtils.getInstance().getUserId(), param,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("设置自定义图片-->" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            // State 100 means success, 120 calls App.getKey(), 101 shows the
                            // server's error message, and any other state shows a generic error.
                            // JSON errors are only printed.
                            if (state == 100) {
                                // On success the profile is reloaded, which makes initData load
                                // the server's background URL over the local bitmap.
                                getPersonInfo();
                                ToastUtils.makeText(getActivity(), "设置成功！");
                                // Removes camera.jpg from external storage root if present; it is
                                // not the uploaded file unless the picker returned that path.
                                File f = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
                                if (f.exists()) {
                                    f.delete();
                                }
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(getActivity(), error.parseJSON(data));

                            } else {
                                ToastUtils.makeTextError(getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    /**
     * 获取个人中心信息
     */
    public void getPersonInfo() {
        // POSTs with empty parameters to the profile URL plus the user id. Only onSuccess is
        // overridden, so a failed request leaves the screen and the saved flags unchanged.
        Http.post(getActivity(), Urls.GET_PERSONAL_CENTERINFO + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取个人中心数据-->" + data);
                UserParser dao = new UserParser();
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // The same state codes as in setCustomBg apply. Only state 100 replaces user,
                    // so a failed reply keeps the previous profile.
                    if (state == 100) {
                        user = dao.parseJSON(data);
                        if (user != null) {
                            LogTool.i("获取个人中心数据-->" + user.toString());
                            //保存是否开通钱包
                            PrefUtils.getInstance().setIsActivation(user.getIsactivation());
                            // These flags go to PrefUtils so later clicks can use them without the
                            // user object. The wallet click reads the activation flag, and the
                            // share click reads the share URL.
                            PrefUtils.getInstance().setIsauth(user.getIsauth());
                            PrefUtils.getInstance().setIsHavaShop(user.getIshaveshop());
                            PrefUtils.getInstance().setShareUrl(user.getShareUrl());


                            // showlabel "1" shows the invite row. Then a label of exactly "*"
                            // shows the red icon in place of the description text. Any other
                            // showlabel hides the row.
                            if ("1".equals(user.getShowlabel())) {
                                ll_invite_rebate.setVisibility(View.VISIBLE);
                                if (user.getLabel().equals("*")) {
                                    tvInviteDesc.setVisibility(View.GONE);
                                    redIcon.setVisibility(View.VISIBLE);
                                } else {
                                    tvInviteDesc.setVisibility(View.VISIBLE);
                                    redIcon.setVisibility(View.GONE);
                                }
                            } else {
                                ll_invite_rebate.setVisibility(View.GONE);
                            }

                            // Runs after the flags are saved, so initData sees the new user. Any
                            // exception from it lands in the catch below.
                            initData();
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(getActivity(), error.parseJSON(data));

                    } else {
                        ToastUtils.makeTextError(getActivity());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private String[] sArr1000;
    /**
     * Tables built from fields 1 and 2 of the last "1010" reply. They stay null until the first
     * good reply, which the notification click checks.
     */
    private String[][] sArr1010, sText1010;

    /**
     * A Handler created with no Looper argument binds to the Looper of the thread that constructs
     * the fragment. handleMessage therefore runs on that thread and can touch the views directly.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message without a clsConnectBean is only logged.
            if (msg.obj == null) {
                LogTool.d("10415返回", "返回空");
            } else {
                clsConnectBean clsCb = (clsConnectBean) msg.obj;
                // Replies whose change flag is false are ignored completely.
                if (clsCb.issReturnChangeType() == false) {

                } else {
                    //判断返回数据的类型(1从网络中返回,2从数据库中返回,3两者均有返回)
                    ////一般可不用理会这个参数
                    if (clsCb.getnAccessType() == 3) {
                        //判断引用返回的参数的模块(如果引用该模块,则用ObjView对象绑定在有效显示控制上,可判断ObjView对象,进行模块加载)
                        if (clsCb.getsFunNm().equals("10415")) {
                            //获取buffer数据,用于解析
                            String[] sArrDataTmp = clsCb.getsReturnArrData();
                            LogTool.d("10415返回", Arrays.toString(sArrDataTmp));
                            if (sArrDataTmp == null) {
                                sArrDataTmp = new String[1];
                                sArrDataTmp[0] = "服务器无数据返回";
                            } else if (sArrDataTmp.length == 1) {
                                LogTool.d("测试数据返回2", sArrDataTmp[0]);
                            } else {
                                LogTool.d("测试数据返回3", "" + sArrDataTmp.length);
                                // A leading "1" plus at least a second field means the red-packet
                                // status is present. Field 1 is split on char 1, and a first part
                                // of "1" stores the next two parts and shows the popup.
                                if ("1".equals(sArrDataTmp[0])) {
                                    String[] showData = new clsBase().funSplitBychar(sArrDataTmp[1], (char) 1);
                                    Log.d("返回的数据", Arrays.toString(sArrDataTmp));
                                    Log.d("返回的数据", Arrays.toString(showData));
                                    if ("1".equals(showData[0])) {

                                        LogTool.d("红包标识", "返回数值是1，显示");
                                        chaidata[0] = showData[1];
                                        chaidata[1] = showData[2];
                                        // The popup is anchored on this fragment's root view at
                                        // the bottom edge.
                                        popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                                    } else if ("0".equals(showData[0])) {
                                        LogTool.d("红包标识", "返回数值是0，不显示");
                                    }

                                    LogTool.d("测试数据返回4", "" + sArrDataTmp.length);
                                } else {
                                    LogTool.d("测试数据返回5", "" + sArrDataTmp.length);
                                }
                            }


                        } else if (clsCb.getsFunNm().equals("10420")) {
                            //获取buffer数据,用于解析
                            String[] sArrDataTmp = clsCb.getsReturnArrData();
                            LogTool.d("10420返回", Arrays.toString(sArrDataTmp));
                            // The button and spinner are reset before the reply is examined, so
                            // any reply, failed or not, lets the user try again.
                            chai_image.setClickable(true);


                            progressBar1.setVisibility(View.GONE);


                            if (sArrDataTmp == null) {
                                sArrDataTmp = new String[1];
                                sArrDataTmp[0] = "服务器无数据返回";
                                // A null reply only shows the connection toast; the popup stays
                                // open.
                                Toast.makeText(getActivity(), "服務器連接失敗", Toast.LENGTH_SHORT).show();
                            } else if (sArrDataTmp.length == 1) {
                                LogTool.d("测试数据返回2", sArrDataTmp[0]);
                            } else {
                                LogTool.d("测试数据返回3", "" + sArrDataTmp.length);
                                if ("1".equals(sArrDataTmp[0])) {
                                    LogTool.d("数据返回420", Arrays.toString(sArrDataTmp));
                                    if (!sArrDataTmp[1].equals(null)) {
                                        LogTool.d("数据返回420拆分", Arrays.toString(clsBase.funSplitBychar(sArrDataTmp[1], ((char) 1))));
                                        // Field 1 of the reply is passed through as the fourth
                                        // entry of the page data, and the popup is dismissed once
                                        // PageActivity has been started.
                                        String[] sArrData = new String[]{"420", "0", "0", sArrDataTmp[1], "领取红包", ""};

                                        Bundle be = new Bundle();
                                        be.putStringArray("sArrPageData", sArrData);
                                        startActivity(new Intent(getActivity(), PageActivity.class).putExtra("bundle", be));
                                        popupWindow.dismiss();

                                    }
                                }
                            }


                        } else if (clsCb.getsFunNm().equals("1010")) {
                            //获取buffer数据,用于解析
                            String[] sArrDataTmp = clsCb.getsReturnArrData();
                            if (sArrDataTmp == null) {
                                sArrDataTmp = new String[1];
                                sArrDataTmp[0] = "服务器无数据返回";
                            } else if (sArrDataTmp.length == 1) {
                                LogTool.d("测试数据返回2", sArrDataTmp[0]);
                            } else if ("1".equals(sArrDataTmp[0])) {
                                try {
                                    // If the first conversion succeeds and the second throws,
                                    // sArr1010 is replaced while sText1010 keeps its earlier
                                    // value.
                                    sArr1010 = new clsBase().funConvertNetData(sArrDataTmp[1]);
                                    sText1010 = new clsBase().funConvertNetData(sArrDataTmp[2]);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                        } else if (clsCb.getsFunNm().equals("1000")) {
                            //获取buffer数据,用于解析
                            String[] sArrDataTmp = clsCb.getsReturnArrData();
                            if (sArrDataTmp == null) {
                                sArrDataTmp = new String[1];
                                sArrDataTmp[0] = "服务器无数据返回";
                            } else if (sArrDataTmp.length == 1) {
                                LogTool.d("测试数据返回2", sArrDataTmp[0]);
                            } else if ("1".equals(sArrDataTmp[0])) {
                                try {
                                    // Fields of index 1, split on char 1: field 0 is the
                                    // notification count, field 1 the notification flag, and
                                    // fields 2 and 3 are the manager flags. A non-numeric count
                                    // throws and skips the rest. The saved flags change
                                    // mLinearManager only on a later resume.
                                    sArr1000 = clsBase.funSplitBychar(sArrDataTmp[1], (char) 1);
                                    int nub = Integer.valueOf(sArr1000[0]);
                                    PrefUtils.getInstance().setNotificationNum(nub);
                                    PrefUtils.getInstance().setFlagNoti(sArr1000[1]);
                                    PrefUtils.getInstance().setFlagMana(sArr1000[2]);
                                    PrefUtils.getInstance().setFlagManaPage(sArr1000[3]);
                                    String flagNoti = PrefUtils.getInstance().getFlagNoti();
                                    // With flag "1" the count shows as a number from 1 to 999, as
                                    // "..." above 999 (for example, 1000 gives "..."), and is
                                    // hidden at 0 or below. Flag "0" hides the whole row, and any
                                    // other value leaves the row as it was.
                                    if ("1".equals(flagNoti)) {
                                        mLinearNotification.setVisibility(View.VISIBLE);
                                        if (nub > 0 && nub <= 999) {
                                            mTextNotificationNum.setVisibility(View.VISIBLE);
                                            mTextNotificationNum.setText(nub + "");
                                        } else if (nub > 999) {
                                            mTextNotificationNum.setVisibility(View.VISIBLE);
                                            mTextNotificationNum.setText("...");

                                        } else {
                                            mTextNotificationNum.setVisibility(View.GONE);

                                        }

                                    } else if ("0".equals(flagNoti)) {
                                        mLinearNotification.setVisibility(View.GONE);
                                    }
                                    updateHalvingLine();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                        }
                    } else if (clsCb.getnAccessType() == 2) {
                        // Access type 2 carries the original request parameters instead of reply
                        // data. Only a six-entry array is used, and its entry 3 holds the picture
                        // keys.
                        String[] sArrDataTmp = clsCb.getsArrParam();
                        if (sArrDataTmp.length != 6) {//若不是标准控件格式,则退出
                            sArrDataTmp = null;
                        } else {
                            //第1组数据取出以控件作为主键,构建下一次连接缓存参数
                            sArrDataTmp[3] = sArrDataTmp[3] + ((char) 1) + " ";
                            String[] sArrTpnm = sArrDataTmp[3].split(String.valueOf((char) 1));
                            if (sArrTpnm.length != 4) {
                                sArrTpnm = null;
                            } else {
                                if (clsCb.getObjView() instanceof ImageView) {
                                    ImageView ImgView = (ImageView) clsCb.getObjView();
                                    clsDataBase cdb = new clsDataBase();

                                    // Only ImageView targets are loaded, using the first two keys;
                                    // any other view type is ignored.
                                    cdb.funLoadPicView(getActivity(), ImgView, sArrTpnm[0], sArrTpnm[1]);
                                }
                            }

                        }
                    }
                }
            }

        }
    };
}
