/*
 * Shows the invite-friends screen: it starts request "1150" through clsChildThread, fills a banner
 * and three label, number and amount rows from the reply, and lets the user share an invite link
 * or open detail screens. The clsHandler field receives the result on its callback and parses it
 * into sHeader1150 and sInfomation1150, which initData and the click listeners then read. Until a
 * reply is parsed, sHeader1150 is null, so the share button falls back to a stored URL and the two
 * detail links do nothing. Leaving through the back image or the back key sends request "1180" and
 * then finishes.
 */
package com.caltevex.comehelpme.ui.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.Spanny;
import com.caltevex.comehelpme.customview.Util;
import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.ui.setting.ClauseActivity;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsImageUse;

/*
* 邀请好友
* */
public class InviteFriendsActivity extends BaseActivity {
    /**
     * Filled by the ViewBinder during ButterKnife.bind in onCreate and reset to null in onDestroy,
     * so none of these may be touched before bind or after unbind.
     */
    @Bind(R.id.image_back_findmyactivity)
    ImageView imageBackFindmyactivity;
    @Bind(R.id.rl_title)
    TextView rlTitle;
    @Bind(R.id.main_serch_text)
    ImageView mainSerchText;
    @Bind(R.id.banner)
    ImageView banner;
    @Bind(R.id.btn_invite_friends)
    Button btnInviteFriends;
    @Bind(R.id.tv_rulers)
    TextView tvRulers;
    @Bind(R.id.tv_me_income)
    TextView tvMeIncome;
    @Bind(R.id.order_quantity)
    TextView orderQuantity;
    @Bind(R.id.order_quantity_number)
    TextView orderQuantityNumber;
    @Bind(R.id.txt_order_money)
    TextView txtOrderMoney;
    @Bind(R.id.saleroom)
    TextView saleroom;
    @Bind(R.id.saleroom_number)
    TextView saleroomNumber;
    @Bind(R.id.txt_success_money)
    TextView txtSuccessMoney;
    @Bind(R.id.add_saleroom)
    TextView addSaleroom;
    @Bind(R.id.add_saleroom_number)
    TextView addSaleroomNumber;
    @Bind(R.id.txt_subclass_money)
    TextView txtSubclassMoney;
    @Bind(R.id.activity_invite_friends)
    LinearLayout activityInviteFriends;
    /**
     * Header fields of the "1150" reply, null until a reply is parsed. Indices 0 and 1 go to the
     * banner image loader, 2 is the share URL, 3 and 4 are the detail-screen titles, and 5, 6 and
     * 7 are the share title, text and image URL.
     */
    private String[] sHeader1150;
    /**
     * One row per record of the reply, each holding three strings: label, number and amount.
     * initData reads rows 0 to 2.
     */
    private String[][] sInfomation1150;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        ButterKnife.bind(this);
        // Handler is an instance field, initialized before onCreate runs, so its mUIHandler is
        // ready here. The callback below acts only on the result tagged "1150".
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1150", "");
        // Must follow ButterKnife.bind, because btnInviteFriends is null until then. The button
        // label is drawn with FakeBoldSpan.
        btnInviteFriends.setText(new Spanny()
                .append("马上邀请好友", new FakeBoldSpan()));
        initListener();
    }

    /**
     * 添加字体加粗
     */
    public class FakeBoldSpan extends CharacterStyle {
        /**
         * setFakeBoldText makes the paint simulate bold by thickening the strokes, so the label
         * looks bold whatever typeface the button uses.
         */
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setFakeBoldText(true);
        }
    }

    /**
     * Receives results for requests started with this handler's mUIHandler. Only
     * funThreadNoticNowData does anything, and only for the "1150" result, so the "1180" result is
     * ignored.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            try {
                if (bTrue) {
                    if (sArrData != null) {
                        if ("1150".equals(sFunNumber)) {
                            // The first field of the first element must be "1"; otherwise the
                            // reply is dropped and the fields keep their earlier values.
                            if (clsBase.funSplitBychar(sArrData[0], 1)[0].equals("1")) {
                                sHeader1150 = clsBase.funSplitBychar(sArrData[1], 1);
                                // Records come from sArrData[2] split by funSplitBychar with 7,
                                // and each record is split again with 1. Every record needs at
                                // least three parts.
                                String[] str1150 = clsBase.funSplitBychar(sArrData[2], 7);
                                // For example, three records give a 3x3 table. A record with fewer
                                // than three parts throws ArrayIndexOutOfBoundsException, which
                                // the catch below absorbs, leaving sHeader1150 already set, the
                                // table partly filled and initData not run.
                                sInfomation1150 = new String[str1150.length][3];
                                for (int i = 0; i < str1150.length; i++) {
                                    String[] sInfo1150 = clsBase.funSplitBychar(str1150[i], 1);
                                    sInfomation1150[i][0] = sInfo1150[0];
                                    sInfomation1150[i][1] = sInfo1150[1];
                                    sInfomation1150[i][2] = sInfo1150[2];
                                }
                                // initData runs inside this try as well, so a reply with fewer
                                // than three records or two header fields stops at the first
                                // missing index, and the exception is only printed.
                                initData();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or display failure is only printed, and the screen keeps whatever it
                // showed before.
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }

        @Override
        public void funThreadNoticTextview(TextView txtUse, String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }
    });

    private void initListener() {
        btnInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareModel model = new ShareModel();
                // Before a parsed "1150" reply, only the URL stored in PrefUtils is shared, with
                // no image, text or title. If no URL is stored either, a toast is shown and
                // nothing is shared.
                if (sHeader1150 == null) {
                    if (PrefUtils.getInstance().getShareUrl() != null) {
                        model.setUrl(PrefUtils.getInstance().getShareUrl());
                    } else {
                        ToastUtils.makeText(InviteFriendsActivity.this,"网络不通");
                        return;
                    }
                } else {
                    // Header indices 2, 7, 6 and 5 give the URL, image URL, text and title, so a
                    // header shorter than eight fields throws here.
                    model.setUrl(sHeader1150[2]);
                    model.setImageUrl(sHeader1150[7]);
                    model.setText(sHeader1150[6]);
                    model.setTitle(sHeader1150[5]);
                }
                showShare(btnInviteFriends, model);
            }
        });
        imageBackFindmyactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends request "1180" before finishing, and its result reaches the same callback,
                // which ignores it. onKeyDown repeats these two steps for the back key, so change
                // both together.
                new clsChildThread().funCurrentDataThreadStart(InviteFriendsActivity.this, Handler.mUIHandler, App.getInstance(), "", "1180", "");
                InviteFriendsActivity.this.finish();
            }
        });

        saleroomNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the "1150" header is loaded, because the title comes from
                // sHeader1150[4].
                if (sHeader1150 == null) {
                    return;
                }
                startActivity(new Intent(InviteFriendsActivity.this, MeInvitedActivity.class).putExtra("title", sHeader1150[4]));
            }
        });
        orderQuantityNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sHeader1150 == null) {
                    return;
                }
                // Opens MyGeneEarningActivity with sHeader1150[3] as its title, and is likewise
                // ignored before the header is loaded.
                startActivity(new Intent(InviteFriendsActivity.this, MyGeneEarningActivity.class).putExtra("title", sHeader1150[3]));
            }
        });
        tvRulers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs no reply data: it opens ClauseActivity with state 11, an empty title and
                // the reward rule page under Urls.BASE_URL.
                startActivity(new Intent(InviteFriendsActivity.this, ClauseActivity.class).putExtra("state", 11).putExtra("urls", Urls.BASE_URL + "web/rewardrule.jsp").putExtra("title", ""));
            }
        });
    }

    private void initData() {
        // Starts loading the banner image named by header fields 0 and 1, then asks clsImageUse
        // for the bitmap of the same pair. If that bitmap is null, the default drawable is shown
        // instead.
        new clsDataBase().funLoadImage(this, banner, Handler.mUIHandler, "", "", sHeader1150[0], sHeader1150[1]);
        Bitmap bitmap = new clsImageUse().getPicBitmap(this, sHeader1150[0], sHeader1150[1]);
        if (bitmap == null) {
            banner.setImageResource(R.drawable.default_rectangle);
        } else {
            // 按图片宽高比缩放banner至控件宽度
            int scrWidth = banner.getMeasuredWidth();
            int width = bitmap.getWidth();
            // The width ratio is computed as a double so the height scales in proportion. For
            // example, a measured width of 1080 and a 540x200 bitmap give db 2.0 and a height of
            // 400, truncated by the int cast.
            double db = (double) scrWidth / width;
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.height = (int) ((bitmap.getHeight()) * db);
            layoutParams.width = scrWidth;
            banner.setLayoutParams(layoutParams);

            banner.setImageBitmap(bitmap);
        }
        // Rows 0, 1 and 2 fill the order, saleroom and added-saleroom lines. Column 0 is the
        // label, column 1 the number, and column 2 the amount handled below.
        orderQuantity.setText(sInfomation1150[0][0]);
        orderQuantityNumber.setText(sInfomation1150[0][1]);
        Drawable drawable = getResources().getDrawable(R.drawable.fill_right);
        // The right-hand arrow drawable sits beside the number, with a 5 dp gap converted to
        // pixels by Util.dp2px.
        orderQuantityNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        orderQuantityNumber.setCompoundDrawablePadding(Util.dp2px(this, 5));
        saleroom.setText(sInfomation1150[1][0]);
        saleroomNumber.setText(sInfomation1150[1][1]);
        saleroomNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.fill_right), null);
        saleroomNumber.setCompoundDrawablePadding(Util.dp2px(this, 5));
        addSaleroom.setText(sInfomation1150[2][0]);
        addSaleroomNumber.setText(sInfomation1150[2][1]);
        // If any of the three amounts is the empty string, all three amount views are hidden; for
        // example, amounts "", "5" and "3" hide them all. Otherwise each amount is hidden only
        // when it is null, and shown with its text when present.
        if ("".equals(sInfomation1150[2][2]) || "".equals(sInfomation1150[1][2]) || "".equals(sInfomation1150[0][2])) {
            txtOrderMoney.setVisibility(View.GONE);
            txtSuccessMoney.setVisibility(View.GONE);
            txtSubclassMoney.setVisibility(View.GONE);
        } else {
            if ("".equals(sInfomation1150[0][2]) || (sInfomation1150[0][2] == null)) {
                txtOrderMoney.setVisibility(View.GONE);
            } else {
                txtOrderMoney.setVisibility(View.VISIBLE);
                txtOrderMoney.setText(sInfomation1150[0][2]);
            }
            if ("".equals(sInfomation1150[1][2]) || (sInfomation1150[1][2] == null)) {
                txtSuccessMoney.setVisibility(View.GONE);
            } else {
                txtSuccessMoney.setVisibility(View.VISIBLE);
                txtSuccessMoney.setText(sInfomation1150[1][2]);
            }
            if ("".equals(sInfomation1150[2][2]) || (sInfomation1150[2][2] == null)) {
                txtSubclassMoney.setVisibility(View.GONE);
            } else {
                txtSubclassMoney.setVisibility(View.VISIBLE);
                txtSubclassMoney.setText(sInfomation1150[2][2]);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key itself and returns true, after sending "1180" and finishing, the
        // same steps as the back image. Other keys get the default handling.
        boolean isQuie = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new clsChildThread().funCurrentDataThreadStart(InviteFriendsActivity.this, Handler.mUIHandler, App.getInstance(), "", "1180", "");
            InviteFriendsActivity.this.finish();
            isQuie = true;
        } else {
            isQuie = super.onKeyDown(keyCode, event);
        }
        return isQuie;
    }

    @Override
    protected void onDestroy() {
        // ButterKnife.unbind nulls the view fields, so any later use of them, such as a late
        // initData call, would see null.
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
