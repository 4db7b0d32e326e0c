package com.caltevex.comehelpme.ui.friend.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;
import com.easemob.util.LatLng;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.easemob.ImageUtils;
import com.caltevex.comehelpme.easemob.LoadImageTask;
import com.caltevex.comehelpme.easemob.ShowBigImage;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.Goodsinfo;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.entity.TwoArray;
import com.caltevex.comehelpme.entity.TwoNewArray;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.ui.PayBackRedActivity;
import com.caltevex.comehelpme.ui.TheHigherPerspectiveActivity;
import com.caltevex.comehelpme.ui.center.ShopCartOrderMake;
import com.caltevex.comehelpme.ui.friend.BaiduMapActivity;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.friend.ContextMenu;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.order.ActivityReturnGoodsDetail;
import com.caltevex.comehelpme.ui.order.ConsumerOrderDetails;
import com.caltevex.comehelpme.ui.wallet.AffiliateQiPaoActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.SQLDatabaseSY;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 消息adapter
 */
public class MessageAdapter extends BaseAdapter {

    private final static String TAG = "MessageAdapter";

    private Context context;

    /**
     * View type ids returned by getItemViewType. The framework needs every returned id to be below
     * getViewTypeCount, which reports 16, and the ids actually returned run from 0 to 11 plus -1.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_SENT_LOCATION = 3;
    private static final int MESSAGE_TYPE_RECV_LOCATION = 4;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 5;
    private static final int MESSAGE_TYPE_SENT_VOICE = 6;
    private static final int MESSAGE_TYPE_RECV_VOICE = 7;
    private static final int MESSAGE_TYPE_SENT_CARD = 8;
    private static final int MESSAGE_TYPE_RECV_CARD = 9;
    private static final int MESSAGE_TYPE_SENT_CARD_ORDER = 10;
    private static final int MESSAGE_TYPE_RECV_CARD_ORDER = 11;
    private static final int MESSAGE_SHOW_BUTTON = 12;

    /**
     * Passed as the remote directory to showImageView for a sent image whose local file is
     * missing. The ShowBigImage intent then carries it as "remotepath", and LoadImageTask receives
     * it when the thumbnail cannot be decoded.
     */
    public static final String IMAGE_DIR = "chat/image/";

    /**
     * Conversation id. The constructor opens the conversation with it, and VoicePlayClickListener
     * receives it for each voice row.
     */
    private String username;
    private EMConversation conversation;
    /**
     * Filtered snapshot that the list displays. Only refreshList, running on the UI handler,
     * replaces it, and getCount, getItem and the select-last scroll all read it. Positions
     * therefore index this array, not the full conversation.
     */
    private EMMessage[] messages = null;
    private EMMessage[] qq;
    private EMMessage[] userList;
    private LayoutInflater inflater;
    /**
     * The constructor's context cast to Activity. It starts activities, runs callbacks on the UI
     * thread and, when cast to ChatActivity, exposes the voice playback id.
     */
    private Activity activity;
    /**
     * Contact-card user parsed last in getView. Each card row that is drawn overwrites it.
     */
    private User user;
    /**
     * Copied from ChatActivity.mUser in the constructor, and copied again in returnSkuValues just
     * before the order screen starts, so that screen gets the current value.
     */
    private User curruser;
    /**
     * SKU details set by returnSkuValues. buyData reads them immediately afterwards, so they must
     * be assigned before buyData runs in that callback.
     */
    public GetGoodsInfoBySku getGoodsInfoBySku;
    private String appid;
    /**
     * Filled by buyData with purchase fields. The same Bundle instance is kept for the adapter's
     * life, so a key written for one purchase stays until a later purchase overwrites it.
     */
    private Bundle bundle = new Bundle();

    /**
     * Inquiry card that buyData builds last, with state "咨询" and type 0, from the goods entry it
     * has just assembled.
     */
    private ChatOrderCardData chatOrderCardData;

    //气泡
    private PopupWindow popupWindow;
    /**
     * Views inside the red-packet popup. initpop looks them up once, when it builds the window,
     * and showpopup and mUIHandler later change their visibility and text. They stay null until
     * the first red-packet row is bound.
     */
    private ImageView closeimg;
    private RelativeLayout redlayout;
    private ImageView redbackground;
    private ImageView shopimg;
    private ImageView chaiImage;
    private TextView shoptv;
    private TextView tipstv;
    private TextView tipsMoney;


    private Goodsinfo goodsinfo;
    //气泡结束

    private ArrayList<ChatOrderCardData> chatOrderCardDataList;

    /**
     * The single item that returnSkuValues puts into chatOrderCardDataList before it starts
     * ShopCartOrderMake.
     */
    private ChatOrderCardData chatOrderCardDataSend;

    /**
     * Progress-polling Timer per sent image, keyed by message id and created in
     * handleImageMessage; Hashtable methods are synchronized. Entries stay in the map after their
     * timer cancels, so a message id gets at most one timer for the adapter's lifetime.
     */
    private Map<String, Timer> timers = new Hashtable<String, Timer>();

    // 重用list
    private ArrayList<String> reUseArray;

    /**
     * Cart payload handed to ShopCartOrderMake. The constructor's value is replaced by
     * getShopCartByUser2 in returnSkuValues before it is filled and sent.
     */
    private GetShopCartByUser goodsData;
    private GetShopCartByUser getShopCartByUser2;

    /**
     * No code here assigns it after the initializer, so 0 is what goes out as "myshopid" in goods
     * intents and in the bundle.
     */
    private int myshopid = 0;

    // 更新ui
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    /**
     * Handler "what" codes. Refresh rebuilds messages, select-last scrolls to the final row, and
     * seek-to scrolls to the position carried in arg1.
     */
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    /**
     * Glide options for order-card goods images. The placeholder and the error image are both
     * default_square, and DiskCacheStrategy.ALL caches both the source data and the transformed
     * result.
     */
    private final RequestOptions options;

    /**
     * Goods details from getGoodsByid. returnSkuValues and buyData both read them, so the goods
     * request has to succeed before the SKU step.
     */
    private GetGoodsInfoById getGoodsInfoById;
    private GetNearUserInfo getNearUserInfo;
    /**
     * Sent as "userid" when a row click opens GoodsDetailsActivity for an inquiry card this user
     * sent.
     */
    private int userId;

    // 当前被点击过的对象
    private static int clickednum = -1;


    /**
     * Order data that getView parses for type 2, 6 and 7 rows just before the handler call.
     * handleCardOrderMessage gives this field, not its parameter, to RowOrderAdapter, and at that
     * moment the two hold the same object.
     */
    private ChatOrderCardData chatOrderCardData1;
    /**
     * Progress dialog created by the add-order click. Only returnSkuValues dismisses it, on both
     * its success and failure paths.
     */
    private ProgressDialog pd;

    /**
     * Purchase inputs captured by the add-order click. getGoodsByid, returnSkuValues and buyData
     * read them later, from network callbacks, so the values of the latest click win.
     */
    private String goodsId;
    private String inventoryid;
    private String goodNum;

    // 红包返回数据
    private String[][] sArrText260;
    /**
     * Tables that clsBase.funConvertNetData decodes from the "260" and "290" replies in
     * mUIHandler. They are wrapped in TwoArray and TwoNewArray and passed as extras to the result
     * activities.
     */
    private String[][] sArrList260;
    private String[][] sArrText290;
    private String[][] sArrList290;


    /**
     * Stores the chat parameters, reads ChatActivity.mUser and opens the conversation for
     * username. context is cast to Activity here, and voice rows and red-packet clicks cast it
     * further to ChatActivity, so the adapter must be created from a ChatActivity. airLines
     * decides which messages refreshList keeps.
     */
    public MessageAdapter(Context context, String username, int chatType, GetShopCartByUser
            goodsData, int userId, GetNearUserInfo getNearUserInfo, Goodsinfo goodsinfo,
                          int airLines, String appid) {
        this.goodsinfo = goodsinfo;

        this.goodsData = goodsData;
        this.getNearUserInfo = getNearUserInfo;
        this.userId = userId;

        this.username = username;
        curruser = ChatActivity.mUser;
        this.context = context;
        this.airLines = airLines;
        this.appid = appid;

        inflater = LayoutInflater.from(context);
        activity = (Activity) context;

        options = new RequestOptions()
                .placeholder(R.drawable.default_square)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.default_square);

        // getView and refreshList read this conversation, but messages is still null at this point
        // and only a refresh fills it.
        conversation = EMChatManager.getInstance().getConversation(username);
    }

    /**
     * Returns 0 until the first refresh has filled messages, so an adapter attached before refresh
     * shows an empty list.
     */
    @Override
    public int getCount() {
        // Built only while reUseArray is null, so it is filled once, with one "没有处理" entry per
        // message present at the first call, and later refreshes don't resize it.
        if (reUseArray == null) {
            reUseArray = new ArrayList<String>();
            if (messages != null) {
                for (int i = 0; i < messages.length; i++) {
                    reUseArray.add(i, "没有处理");
                }
            }
        }
        return messages == null ? 0 : messages.length;
    }

    /**
     * Coalesces requests: when a refresh message is already queued, another one would only repeat
     * refreshList, so the call returns. The work runs on the looper of the thread that created the
     * adapter, so calls from SDK callback threads still rebuild messages there.
     */
    public void refresh() {
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * Both messages go to the same queue in order, so the scroll runs after messages has been
     * rebuilt. The select-last case only scrolls when the new array is non-empty.
     */
    public void refreshSelectLast() {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }

    /**
     * Same ordering as refreshSelectLast: the list is rebuilt before setSelection(position) runs.
     * The position is passed through as given, without a check against the new length.
     */
    public void refreshSeekTo(int position) {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    @Override
    public EMMessage getItem(int position) {
        // Returns null past the end of the array or before the first refresh. getView relies on a
        // non-null result for every position the list asks for.
        return messages != null && position < messages.length ? messages[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions in the filtered array, so the same message can get a different id
        // after refreshList filters differently.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Upper bound on the view type ids. The framework keeps one pool of recycled views per
        // type.
        return 16;
    }

    /**
     * Text messages are split by their int "type" attribute: 2 and 7 both map to the order-card
     * pair, 4 maps to the card pair, and any other value, including 1, 5 and 6, maps to the
     * plain-text pair, even though createViewByMessage inflates other layouts for 5 and 6. For
     * example, a received text with type 7 returns 11. A null message or any other body type
     * returns -1, which AdapterView treats as a type that is never recycled.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        if (message == null) {
            return -1;
        }

        if (message.getType() == EMMessage.Type.TXT) {
            if (message.getIntAttribute("type", 0) == 7) {
                return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_CARD_ORDER : MESSAGE_TYPE_SENT_CARD_ORDER;
            } else if (message.getIntAttribute("type", 0) == 2) {
                return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_CARD_ORDER : MESSAGE_TYPE_SENT_CARD_ORDER;
            } else if (message.getIntAttribute("type", 0) == 4) {
                return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_CARD : MESSAGE_TYPE_SENT_CARD;
            } else {
                return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
            }
        }
        if (message.getType() == EMMessage.Type.IMAGE) {
            return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE
                    : MESSAGE_TYPE_SENT_IMAGE;

        }
        if (message.getType() == EMMessage.Type.LOCATION) {
            return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_LOCATION
                    : MESSAGE_TYPE_SENT_LOCATION;
        }
        if (message.getType() == EMMessage.Type.VOICE) {
            return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE
                    : MESSAGE_TYPE_SENT_VOICE;
        }
        return -1;// invalid
    }

    /**
     * Picks the row layout from the body type, then from the "type" attribute for text, and then
     * from the direction. Layouts inflate with a null parent, so their root layout params are not
     * taken from the list. position is not read.
     */
    private View createViewByMessage(EMMessage message, int position) {
        View view;
        switch (message.getType()) {
            case LOCATION:
                view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(
                        R.layout.row_received_location, null) : inflater.inflate(
                        R.layout.row_sent_location, null);
                break;
            case IMAGE:
                view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(
                        R.layout.row_received_picture, null) : inflater.inflate(
                        R.layout.row_sent_picture, null);
                break;
            case VOICE:
                view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(
                        R.layout.row_received_voice, null) : inflater.inflate(
                        R.layout.row_sent_voice, null);
                break;
            default:
                // Only received type-2 orders depend on App.isDingDan: true gives
                // row_received_card_order and false gives new_row_received_card_order. A sent
                // type-2 order uses row_sent_card_order either way.
                if (message.getIntAttribute("type", 0) == 2) {
                    if (App.isDingDan) {
                        view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(
                                R.layout.row_received_card_order, null) : inflater.inflate(
                                R.layout.row_sent_card_order, null);
                    } else {
                        //新的订单
                        view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.new_row_received_card_order, null) : inflater.inflate(R.layout.row_sent_card_order, null);
                    }
                } else if (message.getIntAttribute("type", 0) == 4) {
                    view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(
                            R.layout.row_received_card, null) : inflater.inflate(
                            R.layout.row_sent_card, null);
                } else if (message.getIntAttribute("type", 0) == 5) {
                    view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(
                            R.layout.red_packet_recieve, null) : inflater.inflate(
                            R.layout.red_packet_send, null);
                } else if (message.getIntAttribute("type", 0) == 6) {
                    view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(
                            R.layout.row_received_card_order_facepay, null) : inflater.inflate(
                            R.layout.row_sent_card_order_facepay, null);
                } else if (message.getIntAttribute("type", 0) == 7) {
                    view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(
                            R.layout.row_received_card_order, null) : inflater.inflate(
                            R.layout.row_sent_card_order, null);
                } else {
                    LogTool.d("气泡测试", "2");
                    view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(
                            R.layout.row_received_message, null) : inflater.inflate(
                            R.layout.row_sent_message, null);
                }
                break;
        }
        return view;
    }

    /**
     * Chat mode set by the constructor. Modes 3 and 2 each select a filtered message set in
     * refreshList and hide the order top bar and the add-order button. Mode 3 also adds isAirlines
     * to the user-info request. Any other value is the normal chat.
     */
    private int airLines;

    /**
     * Binds one row. It first marks the message read in the conversation and reuses convertView
     * only if it was built for the same position. It then fills the holder for the body type and
     * sets the receipt views, the avatar, the type-specific content, the listeners and the
     * timestamp.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EMMessage message = getItem(position);
        EMMessage.ChatType chatType = message.getChatType();

        // position indexes the filtered messages array, while the conversation indexes all of its
        // messages, so the message's own index in the conversation is looked up.
        if (!message.isUnread()) {
            int convIndex = conversation.getAllMessages().indexOf(message);
            if (convIndex >= 0) {
                conversation.getMessage(convIndex, true);
            }
        }

        // A recycled view from another position is dropped and a fresh layout is inflated. Because
        // views are only reused at their own position, a card layout is never bound to a plain
        // text message that shares its view type, and the holder always matches its layout.
        if (convertView != null) {
            ViewHolder holderTmp = (ViewHolder) convertView.getTag();
            if (holderTmp.nPostion != position) {
                convertView = null;
            }
        }

        final ViewHolder holder;
        if (convertView == null) {
            // The holder records its position. The findViewById results for this body type's
            // layout are stored once, here.
            holder = new ViewHolder();
            holder.nPostion = position;
            convertView = createViewByMessage(message, position);
            if (message.getType() == EMMessage.Type.IMAGE) {
                // findViewById returns null for ids missing from the layout. The catch only
                // matters for a cast to the wrong view class, and the holder fields after the
                // failing one then stay null.
                try {
                    holder.iv = ((ImageView) convertView
                            .findViewById(R.id.iv_sendPicture));
                    holder.iv_avatar = (CircleImageView) convertView
                            .findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.percentage);
                    holder.pb = (ProgressBar) convertView
                            .findViewById(R.id.progressBar);
                    holder.staus_iv = (ImageView) convertView
                            .findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) convertView
                            .findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }

            } else if (message.getType() == EMMessage.Type.TXT) {
                try {
                    holder.pb = (ProgressBar) convertView
                            .findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView
                            .findViewById(R.id.msg_status);
                    holder.iv_avatar = (CircleImageView) convertView
                            .findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView
                            .findViewById(R.id.tv_chatcontent);
                    holder.webView = (WebView) convertView.findViewById(R.id.webview);
                    holder.tv_usernick = (TextView) convertView
                            .findViewById(R.id.tv_userid);

                } catch (Exception e) {
                }
                // Order cards of types 2 and 7 look up the same views. The benefit image and text
                // are looked up only for received cards with App.isDingDan, which is also the only
                // case in which the order handlers touch them.
                if (message.getIntAttribute("type", 0) == 2) {
                    //------------订单卡片 ------------
                    holder.row_card = (LinearLayout) convertView.findViewById(R.id.row_card_order);
                    holder.mTextSku = ((TextView) convertView.findViewById(R.id.txt_chat_goods_sku));
                    holder.mTextState1 = ((TextView) convertView.findViewById(R.id.txt_chat_order_state1));
                    holder.mTextState2 = ((TextView) convertView.findViewById(R.id.txt_chat_order_state2));
                    holder.mTextCommission = ((TextView) convertView.findViewById(R.id.txt_chat_goods_commision));
                    holder.mTextPrice = ((TextView) convertView.findViewById(R.id.txt_chat_goods_price));
                    holder.mTextOrderDetail = ((TextView) convertView.findViewById(R.id.txt_chat_order_detail));
                    holder.mTextGoodsName = ((TextView) convertView.findViewById(R.id.txt_chat_goods_name));
                    holder.mLayoutOrderBottom = ((LinearLayout) convertView.findViewById(R.id.layout_chat_order_bottom));
                    holder.mLayoutOrderTop = ((LinearLayout) convertView.findViewById(R.id.layout_chat_order_top));
                    holder.mLayoutPrice = ((LinearLayout) convertView.findViewById(R.id.layout_chat_price));
                    holder.mImageGoods = ((ImageView) convertView.findViewById(R.id.img_chat_goods));
                    holder.mLayoutNumber = (RelativeLayout) convertView.findViewById(R.id.layout_chat_order_number);
                    holder.mTextMoneyType = (TextView) convertView.findViewById(R.id.txt_chat_money_type);
                    holder.btn_add_order = (Button) convertView.findViewById(R.id.btn_add_order);

                    holder.orderListview = (ListView) convertView.findViewById(R.id.OrderGoods);
                    holder.send_list = (LinearLayout) convertView.findViewById(R.id.send_list);
                    holder.moreOrder = (Button) convertView.findViewById(R.id.moreOrder);
                    // The order layouts without these ids return null, and only a wrong cast lands
                    // in the catch and its log line.
                    if (message.direct == EMMessage.Direct.RECEIVE && App.isDingDan) {
                        try {
                            holder.beniftImg = (ImageView) convertView.findViewById(R.id.benift_img);
                            holder.beniftText = (TextView) convertView.findViewById(R.id.benift_tips);

                        } catch (Exception e) {
                            LogTool.d("订单气泡", "控件找不到");
                        }
                    }

                    // Modes 2 and 3 both hide the top bar and the add-order button when the row is
                    // inflated. handleCardOrderMessage can change both again for specific card
                    // types, for example payment cards show the top bar.
                    if (airLines == 3) {
                        holder.mLayoutOrderTop.setVisibility(View.GONE);
                        holder.btn_add_order.setVisibility(View.GONE);
                    } else if (airLines == 2) {
                        holder.mLayoutOrderTop.setVisibility(View.GONE);
                        holder.btn_add_order.setVisibility(View.GONE);
                    } else {
                        holder.mLayoutOrderTop.setVisibility(View.VISIBLE);
                        holder.btn_add_order.setVisibility(View.VISIBLE);
                    }

                } else if (message.getIntAttribute("type", 0) == 4) {
                    //------------ 名片 ------------
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_card_name);
                    holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_card_sign);
                    holder.iv_card_head = (CircleImageView) convertView.findViewById(R.id.iv_card_head);
                    holder.row_card = (LinearLayout) convertView.findViewById(R.id.row_card);


                } else if (message.getIntAttribute("type", 0) == 5) {

                    //-------------------红包-----------------------------
                    holder.redpacketdetialtv = (TextView) convertView.findViewById(R.id.red_packet_detialtv);
                    // Red-packet rows keep the detail text, the image, the thanks text and the
                    // body frame. getView reads red_body below to mark packets that were already
                    // opened.
                    holder.redpacketimg = (ImageView) convertView.findViewById(R.id.qipao_red_packet);
                    holder.thankstv = (TextView) convertView.findViewById(R.id.thanks_tv);
                    holder.red_body = (FrameLayout) convertView.findViewById(R.id.red_body);

                } else if (message.getIntAttribute("type", 0) == 6) {
                    // Face-pay rows reuse the price view for the total and the order-detail view
                    // for the commission figure. The detail view is found only for received cards
                    // in DingDan mode.
                    holder.mTextPrice = ((TextView) convertView.findViewById(R.id.txt_chat_goods_price));
                    holder.row_card = (LinearLayout) convertView.findViewById(R.id.row_card_order);
                    if (message.direct == EMMessage.Direct.RECEIVE && App.isDingDan) {
                        try {
                            holder.mTextOrderDetail = ((TextView) convertView.findViewById(R.id.txt_chat_order_detail));
                            holder.beniftImg = (ImageView) convertView.findViewById(R.id.benift_img);
                            holder.beniftText = (TextView) convertView.findViewById(R.id.benift_tips);

                        } catch (Exception e) {
                            LogTool.d("订单气泡", "控件找不到");
                        }
                    }

                } else if (message.getIntAttribute("type", 0) == 7) {
                    //------------订单卡片 ------------
                    holder.row_card = (LinearLayout) convertView.findViewById(R.id.row_card_order);
                    holder.mTextSku = ((TextView) convertView.findViewById(R.id.txt_chat_goods_sku));
                    holder.mTextState1 = ((TextView) convertView.findViewById(R.id.txt_chat_order_state1));
                    holder.mTextState2 = ((TextView) convertView.findViewById(R.id.txt_chat_order_state2));
                    holder.mTextCommission = ((TextView) convertView.findViewById(R.id.txt_chat_goods_commision));
                    holder.mTextPrice = ((TextView) convertView.findViewById(R.id.txt_chat_goods_price));
                    holder.mTextOrderDetail = ((TextView) convertView.findViewById(R.id.txt_chat_order_detail));
                    holder.mTextGoodsName = ((TextView) convertView.findViewById(R.id.txt_chat_goods_name));
                    holder.mLayoutOrderBottom = ((LinearLayout) convertView.findViewById(R.id.layout_chat_order_bottom));
                    holder.mLayoutOrderTop = ((LinearLayout) convertView.findViewById(R.id.layout_chat_order_top));
                    holder.mLayoutPrice = ((LinearLayout) convertView.findViewById(R.id.layout_chat_price));
                    holder.mImageGoods = ((ImageView) convertView.findViewById(R.id.img_chat_goods));
                    holder.mLayoutNumber = (RelativeLayout) convertView.findViewById(R.id.layout_chat_order_number);
                    holder.mTextMoneyType = (TextView) convertView.findViewById(R.id.txt_chat_money_type);
                    holder.btn_add_order = (Button) convertView.findViewById(R.id.btn_add_order);

                    holder.orderListview = (ListView) convertView.findViewById(R.id.OrderGoods);
                    holder.send_list = (LinearLayout) convertView.findViewById(R.id.send_list);
                    holder.moreOrder = (Button) convertView.findViewById(R.id.moreOrder);
                    if (message.direct == EMMessage.Direct.RECEIVE && App.isDingDan) {
                        try {
                            holder.beniftImg = (ImageView) convertView.findViewById(R.id.benift_img);
                            holder.beniftText = (TextView) convertView.findViewById(R.id.benift_tips);

                        } catch (Exception e) {
                            LogTool.d("订单气泡", "控件找不到");
                        }
                    }
                }
            } else if (message.getType() == EMMessage.Type.VOICE) {
                try {
                    holder.iv = ((ImageView) convertView.findViewById(R.id.iv_voice));
                    holder.fl_voice = ((FrameLayout) convertView.findViewById(R.id.fl_voice));
                    holder.iv_avatar = (CircleImageView) convertView
                            .findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_length);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.iv_read_status = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                } catch (Exception e) {
                }

            } else if (message.getType() == EMMessage.Type.LOCATION) {
                try {
                    holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_location);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }

            }

            // The tag lets a later getView call for this position find the same holder instead of
            // searching the layout again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // nPostion already equals position here, because views from other positions were
            // dropped above.
            holder.nPostion = position;
        }

        // A red packet whose message id has a RedPackage_Table row with C_2 "1" was opened earlier
        // (handleRedPacket inserts that row when the open image is tapped), so it gets the opened
        // background. The id is concatenated into the SQL only after isNumericLiteral accepts it.
        // A non-numeric id yields null and keeps the default background.
        if (message.getIntAttribute("type", 0) == 5) {
            String msgId = message.getMsgId();
            String sSql = "select C_2 from RedPackage_Table where C_1 = " + msgId;
            String sValue = isNumericLiteral(msgId)
                    ? new SQLDatabaseSY().funSelectDataToString(context, sSql) : null;
            if (sValue != null && "1".equals(sValue)) {
                holder.red_body.setBackground(context.getResources().getDrawable(R.drawable.red_packet_recieve_background_issign));
            }
        }


        // In group chats, received rows show the sender's id in the nickname view.
        if (chatType == EMMessage.ChatType.GroupChat
                && message.direct == EMMessage.Direct.RECEIVE) {
            holder.tv_usernick.setText(message.getFrom());
        }

        // Sent one-to-one messages show receipts. Read (isAcked) hides the delivered label and
        // shows the ack label. Otherwise the ack label is hidden and the delivered label shows
        // only when isDelivered is set. Either view may be absent from the layout, which is why
        // both are null-checked.
        if (message.direct == EMMessage.Direct.SEND
                && chatType != EMMessage.ChatType.GroupChat) {
            holder.tv_ack = (TextView) convertView.findViewById(R.id.tv_ack);
            holder.tv_delivered = (TextView) convertView
                    .findViewById(R.id.tv_delivered);

            if (holder.tv_ack != null) {
                if (message.isAcked) {
                    if (holder.tv_delivered != null) {
                        holder.tv_delivered.setVisibility(View.INVISIBLE);
                    }
                    holder.tv_ack.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_ack.setVisibility(View.INVISIBLE);

                    if (holder.tv_delivered != null) {
                        if (message.isDelivered) {
                            holder.tv_delivered.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_delivered.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

        } else {
            // Received text and location messages in one-to-one chats send a read receipt the
            // first time they are drawn. isAcked is set only after the call returns, so an ack
            // that throws is tried again at the next bind.
            if (message.getType() == EMMessage.Type.TXT
                    || message.getType() == EMMessage.Type.LOCATION) {
                if (!message.isAcked
                        && chatType != EMMessage.ChatType.GroupChat) {
                    try {
                        // 发送已读回执
                        EMChatManager.getInstance().ackMessageRead(
                                message.getFrom(), message.getMsgId());
                        message.isAcked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }
        // Sent rows load the stored own head URL. Received rows fire a user-info request on every
        // bind.
        setUserAvatar(message, holder.iv_avatar);

        switch (message.getType()) {
            // 根据消息type显示item
            case LOCATION: // 位置消息
                handleLocationMessage(message, holder, position, convertView);
                break;
            case IMAGE: // 图片消息
                handleImageMessage(message, holder, position, convertView);
                break;
            case VOICE: // 语音消息
                handleVoiceMessage(message, holder, position, convertView);
                break;
            case TXT: // 文本消息
                // Orders of type 2 parse the JSON "data" attribute. If parsing or binding throws,
                // a sent message still in CREATE status is sent anyway, so a broken card does not
                // stop delivery.
                if (message.getIntAttribute("type", 0) == 2) {
                    //订单消息
                    try {
                        String strs = message.getStringAttribute("data");
                        chatOrderCardData1 = JSON.parseObject(strs,
                                ChatOrderCardData.class);
                        LogTool.d(strs + "srtsSEND");
                        LogTool.d(TAG, "==Laer==adapter==goodsNum:" + chatOrderCardData1.getGoodsnum());
                        // The sending list area is hidden for every order card, since the card's
                        // goods are shown through orderListview instead.
                        holder.send_list.setVisibility(View.GONE);
                        handleCardOrderMessage(message, holder, position, chatOrderCardData1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (message.direct == EMMessage.Direct.SEND
                                && message.status == EMMessage.Status.CREATE) {
                            sendMsgInBackground(message, holder);
                        }
                    }
                } else if (message.getIntAttribute("type", 0) == 4) {
                    //名片
                    try {
                        // The "user" attribute holds the card's JSON. A parse failure leaves the
                        // row without content and without listeners.
                        String str = message.getStringAttribute("user");
                        LogTool.d(TAG, "user---->" + str);
                        user = JSON.parseObject(str, User.class);
                        handleCardMessage(message, holder, position, user);
                    } catch (Exception e) {

                    }
                } else if (message.getIntAttribute("type", 0) == 1) {
                    //商品
                    try {
                        // Goods messages read goodsid and inventoryid, defaulting to 0.
                        // handleGoodsMessage receives them but only shows the text body.
                        int id = message.getIntAttribute("goodsid", 0);
                        int inventoryid = message.getIntAttribute("inventoryid", 0);
                        handleGoodsMessage(message, holder, position, id, inventoryid);
                    } catch (Exception e) {

                    }
                } else if (message.getIntAttribute("type", 0) == 5) {
                    //红包
                    try {
                        // Parsing or binding errors, such as a missing pstype that makes
                        // handleRedPacket throw, end up in this log call only.
                        String strs = message.getStringAttribute("data");
                        message.getBody();
                        ChatOrderCardData chatOrderCardData2red = JSON.parseObject(
                                strs, ChatOrderCardData.class);
                        handleRedPacket(message, holder, position, chatOrderCardData2red);

                    } catch (Exception e) {
                        Log.d("气泡错误信息--->", e.toString());
                    }
                } else if (message.getIntAttribute("type", 0) == 6) {
                    try {
                        String strs = message.getStringAttribute("data");
                        chatOrderCardData1 = JSON.parseObject(strs,
                                ChatOrderCardData.class);
                        LogTool.d(strs + "srtsSEND");
                        LogTool.d(TAG, "==Laer==adapter==goodsNum:" + chatOrderCardData1.getGoodsnum());
                        handleCardOrderFacepayMessage(message, holder, position, chatOrderCardData1);
                    } catch (Exception e) {
                    }
                } else if (message.getIntAttribute("type", 0) == 7) {
                    //订单消息
                    try {
                        String strs = message.getStringAttribute("data");
                        chatOrderCardData1 = JSON.parseObject(strs,
                                ChatOrderCardData.class);
                        LogTool.d(strs + "srtsSEND");
                        LogTool.d(TAG, "==Laer==adapter==goodsNum:" + chatOrderCardData1.getGoodsnum());
                        holder.send_list.setVisibility(View.GONE);
                        handleCardOrderMessage(message, holder, position, chatOrderCardData1);
                    } catch (Exception r) {
                    }
                } else {
                    //文本
                    int orderrole = message.getIntAttribute("orderrole", 0);
                    String orderno = message.getStringAttribute("orderno", null);
                    try {
                        handleTextMessage(message, holder, position, orderno,
                                orderrole);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // not supported
        }

        // On received rows the avatar opens the chat partner's profile from
        // ChatActivity.activityInstance.curruser, not from the message sender. Taps do nothing
        // while that user is null.
        if (message.direct == EMMessage.Direct.RECEIVE) {
            holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ChatActivity.activityInstance.curruser != null) {
                        activity.startActivity(new Intent(activity, PeopleDetailsActivity.class)
                                .putExtra("userid", ChatActivity.activityInstance.curruser.getId())
                                .putExtra("isHaveShop", ChatActivity.activityInstance.curruser.getIshaveshop())
                                .putExtra("hideChat", true));
                    }
                }
            });
        }
        // The status icon is only visible after a failed send. Tapping it asks for confirmation in
        // DialogActivity, and the request code tells the calling activity what to resend: 5 for
        // text other than cards, 6 for voice, 7 for image and 8 for location. A contact card (type
        // 4) starts nothing.
        if (message.direct == EMMessage.Direct.SEND) {
            if (holder.staus_iv != null) {
                holder.staus_iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity,
                                DialogActivity.class);
                        intent.putExtra("msg", "确认重发该信息？");
                        intent.putExtra("title", "重发");
                        intent.putExtra("position", position);
                        if (message.getType() == EMMessage.Type.TXT) {
                            // text message
                            if (message.getIntAttribute("type", 0) != 4) {
                                if (message.getIntAttribute("type", 0) == 4) {

                                    activity.startActivityForResult(intent, 3);
                                } else {
                                    activity.startActivityForResult(intent, 5);
                                }
                            }
                        } else if (message.getType() == EMMessage.Type.VOICE) {
                            // voice message
                            activity.startActivityForResult(intent, 6);
                        } else if (message.getType() == EMMessage.Type.IMAGE) {
                            // image message
                            activity.startActivityForResult(intent, 7);
                        } else if (message.getType() == EMMessage.Type.LOCATION) {
                            // location message
                            activity.startActivityForResult(intent, 8);
                        }

                    }
                });

            }

        }

        // The first row always shows its time. Every later row hides it when
        // DateUtils.isCloseEnough judges the previous message close in time, so a gap in the
        // conversation produces a new time header.
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        if (position == 0) {
            timestamp.setText(DateUtils.getTimestampString(new Date(message
                    .getMsgTime())));
            timestamp.setVisibility(View.VISIBLE);
        } else {
            // 两条消息时间离得如果稍长，显示时间
            EMMessage prevMessage = getItem(position - 1);
            if (prevMessage != null
                    && DateUtils.isCloseEnough(message.getMsgTime(),
                    prevMessage.getMsgTime())) {
                timestamp.setVisibility(View.GONE);
            } else {
                timestamp.setText(DateUtils.getTimestampString(new Date(message
                        .getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Builds the request key from the packet type and then binds the row. A received row gets a
     * click that shows the popup, fires the status request and arms the open image. A sent row
     * only shows the detail text and a loaded image. For example, pstype "4" with order "A1" and
     * user "9" gives "A1" and "9" joined by the separator.
     */
    private void handleRedPacket(final EMMessage message, final ViewHolder holder, final int position, final ChatOrderCardData chatOrderCardData) {
        String pstitle = chatOrderCardData.getPstitle();
        String psdetailinfo = chatOrderCardData.getPsdetailinfo();
        String psoverduetime = chatOrderCardData.getPsoverduetime();
        String pstype = chatOrderCardData.getPstype();
        // 红包请求参数，各字段以 \001 分隔
        final String pskey;
        String psorderno = chatOrderCardData.getPsorderno();
        final String psuserid = chatOrderCardData.getPsuserid();
        // pstype is read before any null check, so a missing type throws here and getView's
        // red-packet catch logs it.
        if (pstype.equals("2")) {
            pskey = psuserid;
        } else if (pstype.equals("4")) {
            pskey = psorderno + '\001' + psuserid;
        } else {
            String pseventid = chatOrderCardData.getPseventid();
            String psRedpacketid = chatOrderCardData.getPsredpacketid();
            pskey = psuserid + '\001' + pseventid + '\001' + psRedpacketid;
        }

        // initpop does nothing once the popup exists, so the header image and the shop name keep
        // the psuserid of the first packet bound in this adapter.
        initpop(chatOrderCardData);
        final String s = pskey;
        if (message.direct == EMMessage.Direct.RECEIVE) {

            holder.redpacketdetialtv.setText(psoverduetime);
            holder.thankstv.setText(pstitle);
            holder.red_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickednum, selectPsuserid and pubMessage record which packet the popup
                    // belongs to, and showpopup and the mUIHandler replies read them later.
                    // clickednum is static, so all adapters share it.
                    clickednum = position;
                    if (popupWindow != null) {
                        ChatActivity activity = (ChatActivity) context;
                        popupWindow.showAtLocation(activity.mViewMenu, Gravity.BOTTOM, -1, -1);
                    }
                    // The first request code depends only on pstype: "2" sends "220", "4" sends
                    // "280" and any other value sends "240", each with the key built above.
                    // mUIHandler turns the reply into a showpopup state.
                    if (chatOrderCardData.getPstype().equals("2")) {
                        new clsChildThread().funCurrentDataThreadStart(context,
                                mUIHandler, App.getInstance(), "", "220",
                                s);
                    } else if (chatOrderCardData.getPstype().equals("4")) {
                        new clsChildThread().funCurrentDataThreadStart(context,
                                mUIHandler, App.getInstance(), "", "280",
                                s);
                    } else {
                        new clsChildThread().funCurrentDataThreadStart(context,
                                mUIHandler, App.getInstance(), "", "240",
                                s);
                    }
                    selectPsuserid = chatOrderCardData.getPsuserid();
                    pubMessage = message;
                    // The open-image listener is replaced on every packet click, so it always
                    // captures the packet tapped last.
                    chaiImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressBar.setVisibility(View.VISIBLE);
                            // The open request only goes out when both App.isKuanJia and
                            // App.isRedPackback are set. pstype picks "230" with the user id,
                            // "290" with the order and user ids, or "260" with the event and
                            // packet ids but not the user id.
                            if (App.isKuanJia && App.isRedPackback) {

                                final String psuserid = chatOrderCardData.getPsuserid();
                                new clsDataBase().funLoadImage(context, chaiImage,
                                        null, "", "", Integer.toString(10), "60");
                                if (chatOrderCardData.getPstype().equals("2")) {
                                    final String sParams = chatOrderCardData.getPsuserid();

                                    new clsChildThread().funCurrentDataThreadStart(
                                            context, mUIHandler, App.getInstance(),
                                            "", "230", sParams);
                                } else if (chatOrderCardData.getPstype().equals("4")) {

                                    String psorderno = chatOrderCardData.getPsorderno();
                                    final String s = psorderno + '\001' + psuserid;
                                    new clsChildThread().funCurrentDataThreadStart(
                                            context, mUIHandler, App.getInstance(),
                                            "", "290", s);
                                } else {

                                    final String pseventid = chatOrderCardData.getPseventid();
                                    final String psRedpacketid = chatOrderCardData.getPsredpacketid();
                                    final String s = psuserid + '\001' + pseventid + '\001' + psRedpacketid;
                                    new clsChildThread().funCurrentDataThreadStart(context,
                                            mUIHandler, App.getInstance(), "", "260",
                                            pseventid + '\001' + psRedpacketid);

                                }
                            }
                            //添加到红包数据库
                            if (isNumericLiteral(message.getMsgId())) {
                                // The opened marker is written whether or not a request went out,
                                // and getView reads it to change the background. A failed insert
                                // only shows a toast.
                                String sSql = "insert into RedPackage_Table (C_1,C_2) values ";
                                sSql += "(" + message.getMsgId() + ",1" + ")";
                                if (!new SQLDatabaseSY().funRunasCommand(context, sSql)) {
                                    Toast.makeText(context, "网络不太好哦", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });


                }
            });

        } else {
            // Sent packets show the detail text instead of the expiry time, plus an image loaded
            // through clsDataBase, and they get no click handler.
            holder.redpacketdetialtv.setText(psdetailinfo);
            holder.thankstv.setText(pstitle);
            new clsDataBase().funLoadImage(activity,
                    holder.redpacketimg, mUIHandler, "", "", Integer
                            .toString(10), Integer.toString(140));
        }

    }

    private void getRedStatue() {

    }

    /**
     * Accepts any text that BigDecimal can parse, such as "123", "-4.5" or "1E3". Null, empty and
     * "12a" return false. Callers check it before they put message ids and amounts directly into
     * SQL text.
     */
    private static boolean isNumericLiteral(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }
        try {
            new BigDecimal(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Renders the popup for the packet at clickednum in one of four states, parsing that row's
     * "data" attribute again. When the popup does not exist yet it is only built, and nothing else
     * changes in that call. State "1" shows the open image, "2" and "3" hide it, and "4" hides it
     * and shows the amount stored for pubMessage.
     */
    private void showpopup(String num) {
        EMMessage message = getItem(clickednum);
        String strs = null;
        try {
            strs = message.getStringAttribute("data");
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        ChatOrderCardData chatOrderCardDatak = JSON.parseObject(strs,
                ChatOrderCardData.class);
        if (popupWindow == null) {
            initpop(chatOrderCardDatak);
            LogTool.d("红包气泡", "气泡pop不存在，马上初始化");
        } else if (num.equals("1")) {
            chaiImage.setVisibility(View.VISIBLE);
            tipsMoney.setVisibility(View.GONE);
            // The last funLoadText argument and the text size depend on pstype: "1", "2" and "4"
            // pass "150" at 13 sp, "3" passes "90" at 16 sp, and any other type passes "40" at 13
            // sp.
            if (chatOrderCardDatak.getPstype().equals("1") || chatOrderCardDatak.getPstype().equals("2") || chatOrderCardDatak.getPstype().equals("4")) {
                new clsDataBase().funLoadText(context, tipstv, mUIHandler, "", "", "10", "150");
                tipstv.setTextSize(13);
            } else if (chatOrderCardDatak.getPstype().equals("3")){
                new clsDataBase().funLoadText(context, tipstv, mUIHandler, "", "", "10", "90");
                tipstv.setTextSize(16);
            } else {
                new clsDataBase().funLoadText(context, tipstv, mUIHandler, "", "", "10", "40");
                tipstv.setTextSize(13);
            }


        } else if (num.equals("2")) {
            chaiImage.setVisibility(View.GONE);
            tipsMoney.setVisibility(View.GONE);
            if (chatOrderCardDatak.getPstype().equals("4")) {
                new clsDataBase().funLoadText(context, tipstv, mUIHandler, "", "", "10", "80");
                tipstv.setTextSize(13);
            } else {
                new clsDataBase().funLoadText(context, tipstv, mUIHandler, "", "", "10", "160");
                tipstv.setTextSize(18);
            }

        } else if (num.equals("3")) {
            chaiImage.setVisibility(View.GONE);
            tipsMoney.setVisibility(View.GONE);
            new clsDataBase().funLoadText(context, tipstv, mUIHandler, "", "", "10", "20");
            tipstv.setTextSize(18);
        } else if (num.equals("4")) {


            chaiImage.setVisibility(View.GONE);
            new clsDataBase().funLoadText(context, tipstv, mUIHandler, "", "", "10", "140");
            tipsMoney.setVisibility(View.VISIBLE);
            // The amount comes from RedPackageMoney_Table, which the "260" and "290" replies fill.
            // A stored "2.5" is shown through CommonUtils.getDouble followed by 元, and a missing
            // row leaves the text empty.
            String msgId = pubMessage.getMsgId();
            String sSql = "select C_2 from RedPackageMoney_Table where C_1 = " + msgId;
            String sValue = isNumericLiteral(msgId)
                    ? new SQLDatabaseSY().funSelectDataToString(context, sSql) : null;
            if (sValue != null && !"".equals(sValue)) {
                tipsMoney.setText(CommonUtils.getDouble(Double.valueOf(sValue)) + "元");
            } else {
                tipsMoney.setText("");
            }
            tipsMoney.setTextSize(18);
            tipstv.setTextSize(18);
        }


    }

    /**
     * Message of the red packet clicked last. It is set on click and read by showpopup state "4"
     * and by the amount inserts of the "260" and "290" replies.
     */
    private EMMessage pubMessage;

    /**
     * Builds the popup once and caches its views in fields, and later calls return at once. The
     * dismiss listener hides the progress bar and reloads the open image, so the next opening
     * starts from the unopened look.
     */
    private void initpop(ChatOrderCardData chatOrderCardData) {


        if (popupWindow == null) {
            final View view = inflater.inflate(
                    R.layout.popup_read_pack, null);
            popupWindow = new PopupWindow(view,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, true);
            closeimg = (ImageView) view.findViewById(R.id.closeimg);
            redlayout = (RelativeLayout) view.findViewById(R.id.open__red_packet_layout);
            shopimg = (ImageView) view.findViewById(R.id.shopimg);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            progressBar.setVisibility(View.GONE);
            shoptv = (TextView) view.findViewById(R.id.shoptv);
            chaiImage = (ImageView) view.findViewById(R.id.chai_image);
            redbackground = (ImageView) view.findViewById(R.id.red_background);
            tipstv = (TextView) view.findViewById(R.id.tips);
            tipsMoney = (TextView) view.findViewById(R.id.tips_money);

            //设置点击外部恢复
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // 设置非PopupWindow区域可触摸
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            //设置关闭监听

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    progressBar.setVisibility(View.GONE);
                    new clsDataBase().funLoadImage(context, chaiImage, null, "", "", Integer
                            .toString(10), "50");
                }
            });

            closeimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // The header image and the shop name are loaded for this packet's psuserid only here,
            // when the window is built.
            new clsDataBase().funLoadImage(context, shopimg, mUIHandler, "", "", Integer
                    .toString(20020), chatOrderCardData.getPsuserid());
            LogTool.d("我的id", chatOrderCardData.getPsuserid());
            new clsDataBase().funLoadText(context, shoptv, mUIHandler, "", "", "20020", chatOrderCardData.getPsuserid());
            new clsDataBase().funLoadImage(context, redbackground,
                    mUIHandler, "", "", Integer.toString(10), "40");
            new clsDataBase().funLoadImage(context, chaiImage,
                    mUIHandler, "", "", Integer.toString(10), "50");
        }

    }

    /**
     * Sent rows use the stored own head URL through the shared image loader. Received rows request
     * the sender's profile by chat account and show its head image when the reply arrives.
     */
    private void setUserAvatar(EMMessage message, ImageView imageView) {
        if (message.direct == EMMessage.Direct.SEND) {

            App.getInstance().getImageLoader().displayImage(PrefUtils.getInstance().getHeadUrl(), imageView, UIUtils.getDisplayImageHead());
        } else {
            getHxUserInfo(context, message.getFrom(), imageView, airLines);
        }

    }

    /**
     * 获取环信用户信息
     *
     * @param hxaccount
     * @param imageView
     */
    public static void getHxUserInfo(final Context context, final String hxaccount, final ImageView imageView, final int airLines) {
        // Posts the chat account and, in mode 3, isAirlines "1" to the user-info URL, and on state
        // 100 shows the parsed user's head image. Nothing is cached, so every bind of a received
        // row sends a request. Other states and JSON errors leave the view unchanged.
        RequestParams params = new RequestParams();
        params.put("hxaccount", hxaccount);
        if (airLines == 3) {
            params.put("isAirlines", "1");
        }
        Http.post(context, Urls.GET_USER_INFO_BY_HXACCOUNT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取hx用户信息-->" + data);

                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        UserParser userParser = new UserParser();
                        User user = userParser.parseJSON(data);
                        if (imageView != null) {
                            App.getInstance().getImageLoader()
                                    .displayImage(user.getHeadimg(), imageView, UIUtils.getDisplayImageHead());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The default signature text is kept when the card user has none. With a null user the row
     * stays blank but still gets listeners, and the click does nothing. A long press opens
     * ContextMenu with flag 4 and request code 13.
     */
    private void handleCardMessage(EMMessage message, final ViewHolder holder, final int position, final User user) {

        String sign = "这人有点懒，什么也没有留下！";
        if (user != null) {
            if (!TextUtils.isEmpty(user.getSignature())) {
                sign = user.getSignature();
            }
            holder.tv_sign.setText(sign);
            holder.tv.setText(user.getNickname());

            if (!TextUtils.isEmpty(user.getHeadimg())) {
                App.getInstance().getImageLoader().displayImage(user.getHeadimg(), holder.iv_card_head, UIUtils.getDisplayImageHead());

            }
        }
        // The card opens the carded user's profile with hideMyshop set, not the chat partner's
        // profile.
        holder.row_card.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (user != null) {
                    activity.startActivity(new Intent(activity, PeopleDetailsActivity.class)
                            .putExtra("userid", user.getId())
                            .putExtra("isHaveShop", user.getIshaveshop())
                            .putExtra("hideMyshop", true));
                }
            }
        });
        holder.row_card.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(new Intent(activity,
                                ContextMenu.class).putExtra("position", position).putExtra("flag", 4)
                                .putExtra("type", EMMessage.Type.TXT.ordinal()),  // value为text的ordinal
                        13);
                return true;
            }
        });

        // For sends, success hides both indicators, failure shows the retry icon, and in progress
        // shows the spinner. Any other status, such as a freshly created message, is sent now.
        if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    // 发送消息
                    sendMsgInBackground(message, holder);
            }
        }
    }

    /**
     * 重新设置listview高度，最多显示三项，超过时显示更多按钮
     *
     * @param listView
     */

    public static void setListViewHeightBasedOnChildren(ViewHolder holder, ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter, the list keeps its layout height and moreOrder keeps its visibility.
        if (listAdapter == null) {
            return;
        }
        // Only the first three items add to the height, and the divider term counts the same
        // items. Five 100 px items with a 2 px divider give 300 + 2 × 2 = 304. Each pass
        // overwrites moreOrder's visibility, so it ends visible exactly when there are more than
        // three items.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Every item is inflated and measured, including those after the third, with a fresh
            // view each time. measure(0, 0) passes UNSPECIFIED specs, so each item reports its
            // natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            if (i <= 2) {
                // 只统计前三项的高度
                totalHeight += listItem.getMeasuredHeight();
            }

            if (i > 2) {
                holder.moreOrder.setVisibility(View.VISIBLE);
            } else {
                holder.moreOrder.setVisibility(View.GONE);
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With one item the divider term is 0. With an empty adapter it becomes min(0, 3) − 1 =
        // −1, which subtracts one divider from a height of 0.
        params.height = totalHeight + (listView.getDividerHeight() * (Math.min(listAdapter.getCount(), 3) - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        listView.setLayoutParams(params);
    }

    /**
     * Colors the first occurrence of minString inside maxString with the fixed #dc3c14, whatever
     * color is passed. The callers build maxString around minString, so indexOf finds it; a
     * missing minString would give start −1, and setSpan would throw.
     */
    private void setSpanbleString(int color, String maxString, String minString, TextView colorText) {
        SpannableString sb = new SpannableString(maxString);
        int start = maxString.indexOf(minString);

        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#dc3c14")), start, start + minString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorText.setText(sb);
    }

    /**
     * Fills an order card for attribute types 2 and 7. With data present it shows the goods list,
     * the card text and styling keyed on getType(): 0 inquiry, 1 payment, 2 return and refund, 3
     * refund only, 4 full refund (drawn only with App.isDingDan) and 5 cancellation. The
     * add-order, moreOrder, row and long-press listeners and the send status are then set.
     */
    private void handleCardOrderMessage(final EMMessage message, final ViewHolder holder, final int position,
                                        final ChatOrderCardData chatOrderCardData) {
        if (chatOrderCardData != null) {
            LogTool.d("定案哈哈哈", "我来试一试" + chatOrderCardData.toString());

            holder.orderListview.setVisibility(View.VISIBLE);
            // RowOrderAdapter gets the field chatOrderCardData1, which getView set to this same
            // object just before the call.
            holder.orderListview.setAdapter(new RowOrderAdapter(context,
                    chatOrderCardData1, message, position));

            // The height is set after the adapter, so the measurement sees its items. It caps the
            // visible list at three rows and toggles moreOrder.
            setListViewHeightBasedOnChildren(holder, holder.orderListview);
            holder.orderListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    orderInfo(message, chatOrderCardData);
                }
            });

            // For received cards in DingDan mode, the benefit image, its RelativeLayout parent and
            // the grandparent LinearLayout's child at index 1 are shown together. Later branches
            // hide the same three views for states that have no tip.
            if (message.direct == EMMessage.Direct.RECEIVE && App.isDingDan) {
                holder.beniftText.setVisibility(View.VISIBLE);
                holder.beniftImg.setVisibility(View.VISIBLE);
                if (holder.beniftImg.getParent() instanceof RelativeLayout) {
                    RelativeLayout rylay = (RelativeLayout) holder.beniftImg.getParent();
                    rylay.setVisibility(View.VISIBLE);
                    ((LinearLayout) rylay.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
                }

            }
            LogTool.i("====>goodsid:" + chatOrderCardData.getGoodsid()
                    + "goodsnum:" + chatOrderCardData.getGoodsnum());
            holder.mTextGoodsName.setText(chatOrderCardData.getName());
            holder.mTextGoodsName.setTextSize(12f);
            holder.mTextGoodsName.setLines(1);
            holder.mTextSku.setText(chatOrderCardData.getSkuValues());
            holder.mTextSku.setTextSize(10f);

            holder.mTextPrice.setText("￥" + CommonUtils.getDouble(chatOrderCardData.getTotalprice()));
            holder.mTextPrice.setTextSize(12f);
            Glide.with(context)
                    .load(chatOrderCardData.getImg())
                    .apply(options)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(holder.mImageGoods);


            holder.mTextCommission.setText("合计佣金 ￥" + CommonUtils.getDouble(chatOrderCardData.getTotalcommission()));

            if (App.isDingDan) {
                holder.mTextCommission.setTextColor(Color.parseColor("#dc3c14"));
            }

            // The details are assembled as HTML with <br/> breaks and colored <font> tags and
            // rendered through Html.fromHtml. For example, order "N1" with delivery mode 2 and a
            // non-empty total, received, gives four lines: 订单号：, N1, 收货方式：物流送货, and 订单金额 in
            // #ffb933.
            String orderDetail = "订单号：" + "<br/>" + chatOrderCardData.getOrderno();
            LogTool.d(chatOrderCardData.getOrderstate().toString() + "chatOrderCardData.getOrderstate().toString()");

            // 收货方式
            switch (chatOrderCardData.getDistributionMode()) {
                // Delivery modes 1, 2 and 3 add a line for delivery through App.CITYHELP, for
                // logistics and for an in-store visit. Any other value adds no delivery line.
                case 1:
                    orderDetail += "<br/>" + "收货方式：" + App.CITYHELP + "送货";
                    break;

                case 2:
                    orderDetail += "<br/>" + "收货方式：物流送货";
                    break;

                case 3:
                    orderDetail += "<br/>" + "收货方式：上门消费";
                    break;
            }

            if(chatOrderCardData.getReturnMoney() != null){
                orderDetail += "<br/>" + "退款金额：<font color=#dc2d13>￥" + CommonUtils.getDouble(chatOrderCardData.getReturnMoney()) + "</font>";
            }

            // The amount line is added only when CommonUtils.getDouble yields non-empty text. Its
            // color depends on the direction: #ffb933 when received, #dc3414 when sent.
            if (!TextUtils.isEmpty(CommonUtils.getDouble(chatOrderCardData
                    .getTotalprice()))) {

                if (message.direct == EMMessage.Direct.RECEIVE) {


                orderDetail += "<br/>" + "订单金额：<font color=#ffb933>￥" + CommonUtils.getDouble(chatOrderCardData
                        .getTotalprice()) + "</font>";
                } else if (message.direct == EMMessage.Direct.SEND) {

                    orderDetail += "<br/>" + "订单金额：<font color=#dc3414>￥" + CommonUtils.getDouble(chatOrderCardData
                            .getTotalprice()) + "</font>";
                }
            }


            // State1 starts as the raw order state, and the type branches below may replace it
            // with a greeting. The commission rule at the end compares against those greetings.
            holder.mTextState1.setText(chatOrderCardData.getOrderstate().toString());
            Log.d("MessageAdapter", "聊天订单状态数据");
            Log.d("MessageAdapter", chatOrderCardData.getOrderstate());

            LogTool.d("testDDD", orderDetail);
            LogTool.d("testDDD1", Html.fromHtml(orderDetail).toString());
            holder.mTextOrderDetail.setText(Html.fromHtml(orderDetail));

            // Inquiry: the bottom bar is hidden. A sender who is the buyer sees the add-order
            // button except in modes 2 and 3. A "咨询" state gets the dark blue badge and, on
            // received DingDan cards, a tip that highlights the commission.
            if (chatOrderCardData.getType() == 0) {
                // 询单
                holder.mLayoutOrderBottom.setVisibility(View.GONE);
                // 买家
                if (message.direct == EMMessage.Direct.SEND) {
                    if ("1".equals(chatOrderCardData.getIsbuyer())) {

                        if (airLines == 2) {
                            holder.btn_add_order.setVisibility(View.GONE);
                        } else if (airLines == 3) {
                            holder.btn_add_order.setVisibility(View.GONE);
                        } else {
                            holder.btn_add_order.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (chatOrderCardData.getOrderstate().toString().trim().equals("咨询")) {
                    if (App.isDingDan) {
                        holder.mTextState1.setText("嘿!有生意来啦");
                    }
                    holder.mTextState1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.brand_dark_blue));

                    if (message.direct == EMMessage.Direct.RECEIVE && App.isDingDan) {
                        holder.beniftImg.setBackgroundResource(R.mipmap.ask);
                        String myTips = "提示：" + CommonUtils.getDouble(chatOrderCardData.getTotalcommission()) + " 佣金！赶快回复TA！回复晚了，TA可能要照顾别人生意了哦~";

                        setSpanbleString(Color.RED, myTips, CommonUtils.getDouble(chatOrderCardData.getTotalcommission()), holder.beniftText);
                        holder.beniftText.setVisibility(View.VISIBLE);
                        holder.beniftImg.setVisibility(View.VISIBLE);
                        if (holder.beniftImg.getParent() instanceof RelativeLayout) {
                            RelativeLayout rylay = (RelativeLayout) holder.beniftImg.getParent();
                            rylay.setVisibility(View.VISIBLE);
                            ((LinearLayout) rylay.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
                        }
                    }
                }
                holder.mTextMoneyType.setVisibility(View.GONE);
                holder.mLayoutNumber.setVisibility(View.GONE);
                holder.mTextState2.setVisibility(View.GONE);
            } else if (chatOrderCardData.getType() == 1) {
                // 付款
                if (chatOrderCardData.getOrderstate() != null && "等待付款".equals(chatOrderCardData.getOrderstate())) {
                    holder.mTextState1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.brand_dark_yelloow));
                }

                // Payment: in DingDan mode "已付款" becomes a greeting, 商家已接单 for type 7 and 买家已经付款
                // for type 2. Received DingDan cards pick the tip by delivery mode: 3 and 2 set
                // their own text, and mode 1 leaves the benefit text unchanged.
                if (chatOrderCardData.getOrderstate().toString().equals("已付款")) {
                    if (App.isDingDan) {
                        if (message.getIntAttribute("type", 0) == 7) {
                            holder.mTextState1.setText("嘿!商家已接单啦");
                        } else {
                            holder.mTextState1.setText("嘿!买家已经付款啦");
                        }

                    }
                    holder.mTextState1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.brand_dark_blue));
                    if (message.direct == EMMessage.Direct.RECEIVE && App.isDingDan) {
                        holder.beniftImg.setBackgroundResource(R.mipmap.payed);
                        if (chatOrderCardData.getDistributionMode() == 3) {
                            if (message.getIntAttribute("type", 0) == 7) {
                                String myTips = "提示：商家已预留你的消费了哦！";
                                holder.beniftText.setText(myTips);
                            } else {
                                String myTips = "提示：" + CommonUtils.getDouble(chatOrderCardData.getTotalcommission()) + " 佣金已经到预收益了！赶紧去钱包里看看吧！现在就等TA上门取货咯~";
                                setSpanbleString(Color.RED, myTips, CommonUtils.getDouble(chatOrderCardData.getTotalcommission()), holder.beniftText);

                            }
                        }


                        if (chatOrderCardData.getDistributionMode() == 2) {
                            String myTips = "提示：" + CommonUtils.getDouble(chatOrderCardData.getTotalcommission()) + " 佣金已经到预收益了！赶紧去钱包里看看吧！现在就等供货商给TA发货咯~";
                            setSpanbleString(Color.RED, myTips, CommonUtils.getDouble(chatOrderCardData.getTotalcommission()), holder.beniftText);

                        }
                    }

                } else if (chatOrderCardData.getOrderstate().toString().trim().equals("嘿!买家已经收货啦")) {
                    // This state is matched against the greeting text itself, so the order state
                    // must carry that exact string for the blue badge and the settlement tip.
                    holder.mTextState1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.brand_dark_blue));
                    if (message.direct == EMMessage.Direct.RECEIVE && App.isDingDan) {
                        holder.beniftImg.setBackgroundResource(R.mipmap.getgoods);
                        String myTips = "提示：" + CommonUtils.getDouble(chatOrderCardData.getTotalcommission()) + " 佣金还在结算中，不久后就可以提现啦！记得和TA常保持联系哦！";
                        setSpanbleString(Color.RED, myTips, CommonUtils.getDouble(chatOrderCardData.getTotalcommission()), holder.beniftText);

                    }
                } else {
                    // Any other payment state hides the benefit area on received DingDan cards.
                    if (message.direct == EMMessage.Direct.RECEIVE && App.isDingDan) {
                        holder.beniftText.setVisibility(View.GONE);
                        holder.beniftImg.setVisibility(View.GONE);
                        if (holder.beniftImg.getParent() instanceof RelativeLayout) {
                            RelativeLayout rylay = (RelativeLayout) holder.beniftImg.getParent();
                            rylay.setVisibility(View.GONE);
                            ((LinearLayout) rylay.getParent()).getChildAt(1).setVisibility(View.GONE);
                        }

                    }
                }

                // Every payment card shows all its sections, hides state2 and hides the add-order
                // button, whatever the state.
                holder.mTextState2.setVisibility(View.GONE);
                holder.mLayoutOrderBottom.setVisibility(View.VISIBLE);
                holder.mLayoutPrice.setVisibility(View.VISIBLE);
                holder.mLayoutOrderTop.setVisibility(View.VISIBLE);
                holder.mLayoutNumber.setVisibility(View.VISIBLE);
                holder.btn_add_order.setVisibility(View.GONE);
            } else if (chatOrderCardData.getType() == 2) {
                // 退款退货
                try {
                    // Types 2, 3 and 5 hide the benefit area and the add-order button, show all
                    // card sections and put a fixed label in state2. Exceptions from walking the
                    // parent views are only logged.
                    if (message.direct == EMMessage.Direct.RECEIVE && App.isDingDan) {
                        holder.beniftText.setVisibility(View.GONE);
                        holder.beniftImg.setVisibility(View.GONE);
                        if (holder.beniftImg.getParent() instanceof RelativeLayout) {
                            RelativeLayout rylay = (RelativeLayout) holder.beniftImg.getParent();
                            rylay.setVisibility(View.GONE);
                            ((LinearLayout) rylay.getParent()).getChildAt(1).setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    LogTool.d("错误", e.toString());
                }

                holder.btn_add_order.setVisibility(View.GONE);
                holder.mLayoutOrderBottom.setVisibility(View.VISIBLE);
                holder.mLayoutPrice.setVisibility(View.VISIBLE);
                holder.mLayoutOrderTop.setVisibility(View.VISIBLE);
                holder.mLayoutNumber.setVisibility(View.VISIBLE);
                holder.mTextState2.setVisibility(View.VISIBLE);
                holder.mTextState2.setText("退货退款");

            } else if (chatOrderCardData.getType() == 3) {
                // 仅退款
                try {
                    if (message.direct == EMMessage.Direct.RECEIVE && App.isDingDan) {
                        holder.beniftText.setVisibility(View.GONE);
                        holder.beniftImg.setVisibility(View.GONE);
                        if (holder.beniftImg.getParent() instanceof RelativeLayout) {
                            RelativeLayout rylay = (RelativeLayout) holder.beniftImg.getParent();
                            rylay.setVisibility(View.GONE);
                            ((LinearLayout) rylay.getParent()).getChildAt(1).setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    LogTool.d("错误", e.toString());
                }

                holder.btn_add_order.setVisibility(View.GONE);
                holder.mLayoutOrderBottom.setVisibility(View.VISIBLE);
                holder.mLayoutPrice.setVisibility(View.VISIBLE);
                holder.mLayoutOrderTop.setVisibility(View.VISIBLE);
                holder.mLayoutNumber.setVisibility(View.VISIBLE);
                holder.mTextState2.setVisibility(View.VISIBLE);
                holder.mTextState2.setText("仅退款");
            } else if (chatOrderCardData.getType() == 4) {

                // 全额退款
                if (App.isDingDan) {
                    // Without App.isDingDan a full-refund card changes no visibility here, so it
                    // keeps what was set when the row was inflated.
                    try {
                        if (message.direct == EMMessage.Direct.RECEIVE) {
                            holder.beniftText.setVisibility(View.GONE);
                            holder.beniftImg.setVisibility(View.GONE);
                            if (holder.beniftImg.getParent() instanceof RelativeLayout) {
                                RelativeLayout rylay = (RelativeLayout) holder.beniftImg.getParent();
                                rylay.setVisibility(View.GONE);
                                ((LinearLayout) rylay.getParent()).getChildAt(1).setVisibility(View.GONE);
                            }

                        }
                    } catch (Exception e) {
                        LogTool.d("错误", e.toString());
                    }
                    holder.btn_add_order.setVisibility(View.GONE);
                    holder.mLayoutOrderBottom.setVisibility(View.VISIBLE);
                    holder.mLayoutPrice.setVisibility(View.VISIBLE);
                    holder.mLayoutOrderTop.setVisibility(View.VISIBLE);
                    holder.mLayoutNumber.setVisibility(View.VISIBLE);

                    holder.mTextState2.setVisibility(View.VISIBLE);
                    holder.mTextState2.setText("全额退款");
                }

            } else if (chatOrderCardData.getType() == 5) {
                // 取消订单
                try {
                    if (message.direct == EMMessage.Direct.RECEIVE && App.isDingDan) {
                        holder.beniftText.setVisibility(View.GONE);
                        holder.beniftImg.setVisibility(View.GONE);
                        if (holder.beniftImg.getParent() instanceof RelativeLayout) {
                            RelativeLayout rylay = (RelativeLayout) holder.beniftImg.getParent();
                            rylay.setVisibility(View.GONE);
                            ((LinearLayout) rylay.getParent()).getChildAt(1).setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    LogTool.d("错误", e.toString());
                }
                holder.btn_add_order.setVisibility(View.GONE);
                holder.mLayoutOrderBottom.setVisibility(View.VISIBLE);
                holder.mLayoutPrice.setVisibility(View.VISIBLE);
                holder.mLayoutOrderTop.setVisibility(View.VISIBLE);
                holder.mLayoutNumber.setVisibility(View.VISIBLE);
                holder.mTextState2.setVisibility(View.VISIBLE);
                holder.mTextState2.setText("取消订单");
            }

            // Commission is hidden for a sender who is the buyer, and for a receiver when isbuyer
            // is "0". For every received card, the final check then overrides that: the commission
            // shows unless state1 holds one of the four greetings. For example, a received card
            // with isbuyer "0" and a non-greeting state ends up visible.
            if (message.direct == EMMessage.Direct.SEND && "1".equals(chatOrderCardData.getIsbuyer())) {
                holder.mTextCommission.setVisibility(View.GONE);
            }
            if (message.direct == EMMessage.Direct.RECEIVE && "0".equals(chatOrderCardData.getIsbuyer())) {
                holder.mTextCommission.setVisibility(View.GONE);
            }
            if (message.direct == EMMessage.Direct.RECEIVE) {
                if (!holder.mTextState1.getText().toString().trim().equals("嘿!买家已经收货啦")
                        && !holder.mTextState1.getText().toString().trim().equals("嘿!买家已经付款啦")
                        && !holder.mTextState1.getText().toString().trim().equals("嘿!有生意来啦")
                        && !holder.mTextState1.getText().toString().trim().equals("嘿!商家已接单啦")) {
                    holder.mTextCommission.setVisibility(View.VISIBLE);
                } else {
                    holder.mTextCommission.setVisibility(View.GONE);
                }
            }
        }

        // Only sent cards get the add-order handler. The click stores the goods id, the inventory
        // id and the first goods quantity, shows pd, and starts the chain getGoodsByid, then
        // returnSkuValues, then buyData, then ShopCartOrderMake.
        if (message.direct != EMMessage.Direct.RECEIVE) {
            holder.btn_add_order.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goodsId = chatOrderCardData.getGoodsid() + "";
                    inventoryid = chatOrderCardData.getInventoryid() + "";
                    // goodNum keeps its previous value when the goods array or its first quantity
                    // is null.
                    if (chatOrderCardData.getGoodsArray() != null && chatOrderCardData.getGoodsArray().get(0).getGoodsnum() != null) {
                        goodNum = chatOrderCardData.getGoodsArray().get(0).getGoodsnum().toString();
                    }
                    pd = new ProgressDialog(context);
                    pd.setMessage("请稍等...");
                    pd.setCancelable(true);
                    pd.show();
                    getGoodsByid();
                }
            });
        }
        // moreOrder and the goods list items both route through orderInfo, not through the row
        // click below.
        holder.moreOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderInfo(message, chatOrderCardData);
            }
        });
        // 点击行 进入订单详情
        holder.row_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Routing by type: an inquiry opens the goods details only when both ids are
                // non-zero (the sender as manager with userId and myshopid, the receiver for
                // result 1000), types 1 and 4 open the order details, and any other type opens the
                // return details.
                if (chatOrderCardData.getType() == 0) {
                    // 询单
                    if (chatOrderCardData.getGoodsid() != 0
                            && chatOrderCardData.getInventoryid() != 0) {
                        if (message.direct == EMMessage.Direct.SEND) {
                            // 创建者
                            context.startActivity(new Intent(context,
                                    GoodsDetailsActivity.class)
                                    .putExtra("manager", true)
                                    .putExtra("goodsid",
                                            chatOrderCardData.getGoodsid() + "")
                                    .putExtra("userid", userId)
                                    .putExtra("isorder", true)
                                    .putExtra("myshopid", myshopid)
                                    .putExtra("inventoryid",
                                            chatOrderCardData.getInventoryid()
                                                    + "")
                                    .putExtra("user", getNearUserInfo)
                                    .putExtra("isWays", true));
                        } else if (message.direct == EMMessage.Direct.RECEIVE) {
                            activity.startActivityForResult(new Intent(activity,
                                            GoodsDetailsActivity.class)
                                            .putExtra("goodsid",
                                                    chatOrderCardData.getGoodsid() + "")
                                            .putExtra("inventoryid", chatOrderCardData.getInventoryid() + "")
                                            .putExtra("buyflag", false)
                                            .putExtra("manager", true),
                                    1000);
                        }
                    } else {
                        ToastUtils.makeText(context,
                                "商品信息接收失败！");
                    }
                } else if (chatOrderCardData.getType() == 1 || chatOrderCardData.getType() == 4) {
                    // 订单详情
                    if (message.direct == EMMessage.Direct.SEND) {
                        // 创建者
                        if (TextUtils.isEmpty(chatOrderCardData.getOrderno())) {
                            ToastUtils.makeText(context,
                                    "订单信息接收失败！");
                        } else {
                            // For order details, isHelper depends on isbuyer and direction: a
                            // sender who is the buyer ("1") gets false, another sender gets true,
                            // and a receiver gets true for a buyer's card and false otherwise.
                            Boolean isHellper = false;
                            // 1 买家 0 商家
                            if ("1".equals(chatOrderCardData.getIsbuyer())) {
                                isHellper = false;
                            } else {
                                isHellper = true;
                            }
                            activity.startActivity(new Intent(activity,
                                    ConsumerOrderDetails.class)
                                    .putExtra("orderno", chatOrderCardData.getOrderno())
                                    .putExtra("hideChat", true)
                                    .putExtra("isHelper", isHellper));
                        }

                    } else if (message.direct == EMMessage.Direct.RECEIVE) {
                        if (TextUtils.isEmpty(chatOrderCardData.getOrderno())) {
                            ToastUtils.makeText(context,
                                    "订单信息接收失败！");
                        } else {
                            Boolean isHellper = false;
                            // 1 买家 0 商家
                            if ("1".equals(chatOrderCardData.getIsbuyer())) {
                                isHellper = true;
                            } else {
                                isHellper = false;
                            }
                            activity.startActivity(new Intent(activity,
                                    ConsumerOrderDetails.class)
                                    .putExtra("orderno", chatOrderCardData.getOrderno())
                                    .putExtra("hideChat", true)
                                    .putExtra("isHelper", isHellper));
                        }

                    }
                } else {
                    // 退款退货详情
                    if (message.direct == EMMessage.Direct.SEND) {
                        context.startActivity(new Intent(context,
                                ActivityReturnGoodsDetail.class)
                                .putExtra("returngoodsid",
                                        chatOrderCardData.getReturnid())
                                .putExtra("isHelper", false));
                    } else if (message.direct == EMMessage.Direct.RECEIVE) {
                        context.startActivity(new Intent(context,
                                ActivityReturnGoodsDetail.class)
                                .putExtra("returngoodsid",
                                        chatOrderCardData.getReturnid())
                                .putExtra("isHelper", true));
                    }
                }
            }
        });
        // A long press opens ContextMenu with flag 2 and request code 13.
        holder.row_card.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(new Intent(activity,
                                ContextMenu.class).putExtra("position", position).putExtra("flag", 2)
                                .putExtra("type", EMMessage.Type.TXT.ordinal()),  // value为text的ordinal
                        13);
                return true;
            }
        });

        // Same send-status handling as for contact cards: any status outside success, failure and
        // in progress sends the card now.
        if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    // 发送消息
                    sendMsgInBackground(message, holder);
            }
        }
    }

    // 查看订单
    public void orderInfo(EMMessage message, ChatOrderCardData chatOrderCardData) {
        // Opens the same destinations as the row click, for the goods list, moreOrder and face-pay
        // cards. Differences: a sent inquiry passes the chat partner's id from
        // ChatActivity.activityInstance.curruser, and in DingDan mode also passes goodNum,
        // defaulting to "1" when empty. Order details take isHelper from the direction only: false
        // for the sender, true for the receiver.
        if (chatOrderCardData.getType() == 0) {
            // 询单
            if (chatOrderCardData.getGoodsid() != 0
                    && chatOrderCardData.getInventoryid() != 0) {
                if (message.direct == EMMessage.Direct.SEND) {
                    // A null current chat user throws while the intent is built. The catch only
                    // prints it, so nothing opens.
                    try {
                        if (App.isDingDan) {
                            if (chatOrderCardData.getGoodsArray() != null && chatOrderCardData.getGoodsArray().get(0).getGoodsnum() != null) {
                                goodNum = chatOrderCardData.getGoodsArray().get(0).getGoodsnum().toString();
                            }
                            // goodNum is a field, so an earlier add-order click can supply the
                            // value when this card has no quantity.
                            if (goodNum == null || "".equals(goodNum)) {
                                goodNum = "1";
                            }
                            context.startActivity(new Intent(context,
                                            GoodsDetailsActivity.class)
                                            .putExtra("goodsid",
                                                    chatOrderCardData.getGoodsid() + "")
                                            .putExtra("userid", ChatActivity.activityInstance.curruser.getId())
                                            .putExtra("isorder", true)
                                            .putExtra("myshopid", myshopid)
                                            .putExtra("inventoryid",
                                                    chatOrderCardData.getInventoryid()
                                                            + "")
                                            .putExtra("user", getNearUserInfo)
                                            .putExtra("isWays", true)
                                            .putExtra("manager", true)
                                            .putExtra("goodNum", goodNum)
                            );
                        } else {
                            context.startActivity(new Intent(context,
                                            GoodsDetailsActivity.class)
                                            .putExtra("manager", true)
                                            .putExtra("goodsid",
                                                    chatOrderCardData.getGoodsid() + "")
                                            .putExtra("userid", ChatActivity.activityInstance.curruser.getId())
                                            .putExtra("isorder", true)
                                            .putExtra("myshopid", myshopid)
                                            .putExtra("inventoryid",
                                                    chatOrderCardData.getInventoryid()
                                                            + "")
                                            .putExtra("user", getNearUserInfo)
                                            .putExtra("isWays", true)
                            );

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (message.direct == EMMessage.Direct.RECEIVE) {
                    activity.startActivityForResult(new Intent(activity,
                                    GoodsDetailsActivity.class)
                                    .putExtra("goodsid",
                                            chatOrderCardData.getGoodsid() + "")
                                    .putExtra("inventoryid", chatOrderCardData.getInventoryid() + "")
                                    .putExtra("manager", true)
                                    .putExtra("buyflag", false),
                            1000);
                }
            } else {
                ToastUtils.makeText(context,
                        "商品信息接收失败！");
            }
        } else if (chatOrderCardData.getType() == 1 || chatOrderCardData.getType() == 4) {
            // 订单详情
            if (message.direct == EMMessage.Direct.SEND) {
                // 创建者
                if (TextUtils.isEmpty(chatOrderCardData.getOrderno())) {
                    ToastUtils.makeText(context,
                            "订单信息接收失败！");
                } else {
                    activity.startActivity(new Intent(activity,
                                    ConsumerOrderDetails.class)
                                    .putExtra("orderno", chatOrderCardData.getOrderno())
                                    .putExtra("hideChat", true)
                                    .putExtra("isHelper", false));
                }

            } else if (message.direct == EMMessage.Direct.RECEIVE) {
                if (TextUtils.isEmpty(chatOrderCardData.getOrderno())) {
                    ToastUtils.makeText(context,
                            "订单信息接收失败！");
                } else {
                    activity.startActivity(new Intent(activity,
                                    ConsumerOrderDetails.class)
                                    .putExtra("orderno", chatOrderCardData.getOrderno())
                                    .putExtra("hideChat", true)
                                    .putExtra("isHelper", true)
                    );
                }

            }
        } else {
            // 退款退货详情
            if (message.direct == EMMessage.Direct.SEND) {
                context.startActivity(new Intent(context,
                        ActivityReturnGoodsDetail.class)
                        .putExtra("returngoodsid",
                                chatOrderCardData.getReturnid())
                        .putExtra("isHelper", false));
            } else if (message.direct == EMMessage.Direct.RECEIVE) {
                context.startActivity(new Intent(context,
                        ActivityReturnGoodsDetail.class)
                        .putExtra("returngoodsid",
                                chatOrderCardData.getReturnid())
                        .putExtra("isHelper", true));
            }
        }

    }


    /**
     * Second step of the add-order chain: fetches the SKU data for inventoryid. On state 100 with
     * data, it calls buyData, swaps goodsData for the cart buyData built, fills the cart and one
     * ChatOrderCardData from the current user, the goods and the SKU, and opens ShopCartOrderMake.
     * The number conversions throw on missing values, and the catch prints them while the dialog
     * still closes.
     */
    private void returnSkuValues() {
        final RequestParams params = new RequestParams();
        params.put("inventoryid", inventoryid + "");
        Http.post(context, Urls.GET_SKU_BY_INVENTORYID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("查询返回聊天的商品属性-->" + data);

                StateParser parser = new StateParser();
                try {
                    GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getGoodsInfoBySku = dao.parseJSON(data);
                        if (getGoodsInfoBySku != null) {

                            // buyData needs getGoodsInfoById and getGoodsInfoBySku, and both are
                            // set at this point.
                            buyData();
                            goodsData = getShopCartByUser2;
                            curruser = ChatActivity.mUser;
                            chatOrderCardDataList = new ArrayList<ChatOrderCardData>();
                            if (curruser != null) {
                                if (goodsData != null) {
                                    //订单界面聊天数据
                                    chatOrderCardDataSend = new ChatOrderCardData();
                                    chatOrderCardDataSend
                                            .setName(getGoodsInfoById.getName());
                                    chatOrderCardDataSend
                                            .setCommission(Double.parseDouble(getGoodsInfoBySku
                                                    .getCommission()));
                                    chatOrderCardDataSend.setPrice(Double
                                            .parseDouble(getGoodsInfoBySku
                                                    .getPrice() + ""));
                                    chatOrderCardDataSend.setSize(Integer.parseInt(goodNum));
                                    chatOrderCardDataSend.setGoodsid(getGoodsInfoBySku.getGoodsid());
                                    if (!TextUtils.isEmpty(getGoodsInfoBySku
                                            .getSkuvalues())) {
                                        chatOrderCardDataSend
                                                .setSkuValues(getGoodsInfoBySku
                                                        .getSkuvalues());
                                    }

                                    goodsData.setHeadimg(curruser.getHeadimg());
                                    goodsData.setNickname(curruser.getNickname());
                                    // The shop id arrives as a string on the user and is parsed to
                                    // int. A non-numeric value throws into the catch below, and
                                    // ShopCartOrderMake does not open.
                                    goodsData.setAppmyshopid(Integer.parseInt(curruser.getAppmyshopid()));
                                    goodsData.setHxaccount(curruser.getHxaccount());
                                    goodsData.setGoodnum(Integer.parseInt(goodNum));
                                    chatOrderCardDataList.add(chatOrderCardDataSend);
                                    context.startActivity(new Intent(context,
                                                    ShopCartOrderMake.class)
                                                    .putExtra("ruserid",
                                                            curruser.getId())
                                                    .putExtra("list",
                                                            goodsData)
                                                    .putExtra(
                                                            "chatOrderCardDataList",
                                                            chatOrderCardDataList)
                                    );
                                }

                            }
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        new ErrorParser();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after every success-path outcome, including states other than 100, so the
                // dialog closes whatever the server answered.
                if (pd != null) {
                    pd.dismiss();
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());

                if (pd != null) {
                    pd.dismiss();
                }

            }
        });
    }

    /**
     * 查询商品详情
     */
    private void getGoodsByid() {
        // First step of the add-order chain: posts goodsid to the goods-info URL with the stored
        // user id appended. State 100 with a parsed result starts returnSkuValues, and state 120
        // calls App.getKey. Only returnSkuValues dismisses pd, so other outcomes here leave it
        // showing.
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsId);
        Http.post(context, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(),
                params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String data = new String(responseBody);
                LogTool.i("查询商品详情-->" + data);
                StateParser parser = new StateParser();
                GetGoodsInfoByIdDao dao = new GetGoodsInfoByIdDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getGoodsInfoById = dao.parseJSON(data);
                        if (getGoodsInfoById != null) {

                            returnSkuValues();

                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());

            }
        });
    }


    /**
     * Builds getShopCartByUser2 as a cart with one shop holding one goods entry, fills the shared
     * bundle and prepares the inquiry card in chatOrderCardData. Nothing is built without
     * getGoodsInfoById, and the goods list, bundle and card are filled only when getGoodsInfoBySku
     * is also set. The partner's nickname, account and head come from getNearUserInfo when it is
     * present.
     */
    public void buyData() {
        if (getGoodsInfoById != null) {
            getShopCartByUser2 = new GetShopCartByUser();
            getShopCartByUser2.setAppmyshopid(myshopid);
            if (getNearUserInfo != null) {
                getShopCartByUser2.setNickname(getNearUserInfo.getNickname());
                getShopCartByUser2.setHxaccount(getNearUserInfo.getHxaccount());
                getShopCartByUser2.setHeadimg(getNearUserInfo.getHeadimg());
            }
            List<ShopList> shopLists = new ArrayList<ShopList>();
            ShopList shopList = new ShopList();
            shopList.setShopid(getGoodsInfoById.getShopid());
            shopList.setName(getGoodsInfoById.getShopname());
            shopList.setAddress(getGoodsInfoById.getAddress());
            shopList.setLogo(getGoodsInfoById.getLogo());
            List<GoodsList> goodsLists = new ArrayList<GoodsList>();
            GoodsList goodsList = new GoodsList();
            goodsList.setGoodsnum(Integer.parseInt(goodNum));
            goodsList.setName(getGoodsInfoById.getName());
            goodsList.setGoodsid(getGoodsInfoById.getId());
            if (getGoodsInfoBySku != null) {
                goodsList.setImg(getGoodsInfoBySku.getImg());
                // The first image whose "img" value is non-empty wins. For example, maps {img:""}
                // then {img:"a.jpg"} give a.jpg.
                for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(map.get("img")))
                    {
                        goodsList.setGoodsimage(map.get("img"));
                        break;
                    }

                }

                // The SKU fields are copied only when inventoryid is non-empty. Otherwise only the
                // plain goods price is set.
                if (!TextUtils.isEmpty(inventoryid)) {
                    if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
                        goodsList.setSku(getGoodsInfoBySku.getSkuvalues());
                    } else {
                        goodsList.setSku("");
                    }
                    goodsList.setRealmoney(getGoodsInfoBySku.getRealmoney());
                    goodsList.setInventoryid(getGoodsInfoBySku.getInventoryid());
                    goodsList.setPrice(getGoodsInfoBySku.getPrice() + "");
                    goodsList.setCommission(getGoodsInfoBySku.getCommission());
                }

                else {
                    goodsList.setPrice(getGoodsInfoById.getPrice());
                }
                goodsLists.add(goodsList);
                shopList.setGoodslist(goodsLists);
                shopLists.add(shopList);
                getShopCartByUser2.setShoplist(shopLists);
                // The bundle's quantity is always 1 here, while the goods entry above carries
                // goodNum.
                bundle.putInt("goodsNum", 1);
                bundle.putInt("myshopid", myshopid);
                bundle.putString("address", getGoodsInfoById.getAddress());
                //有商品属性的数据
                if (getGoodsInfoBySku != null) {
                    bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
                    bundle.putString("realmoney",
                            getGoodsInfoBySku.getRealmoney());
                    bundle.putString("comision",
                            getGoodsInfoBySku.getCommission());
                    bundle.putString("price",
                            getGoodsInfoBySku.getPrice() + "");
                    bundle.putString("img",
                            getGoodsInfoBySku.getImg());


                    for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                        if (!TextUtils.isEmpty(map.get("img")))
                        {
                            bundle.putString("goodsImage", map.get("img"));
                            break;
                        }

                    }


                    if (!TextUtils.isEmpty(inventoryid)) {
                        if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
                            bundle.putString("sku",
                                    getGoodsInfoBySku.getSkuvalues());
                        } else {
                            bundle.putString("sku", "");
                        }
                    }
                    //没有商品属性的数据
                } else {
                    bundle.putString("price",
                            getGoodsInfoById.getPrice() + "");
                }

                bundle.putInt("shopid", getGoodsInfoById.getShopid());
                bundle.putString("shopname", getGoodsInfoById.getShopname());
                bundle.putString("logo", getGoodsInfoById.getLogo());
                bundle.putString("name", getGoodsInfoById.getName());
                bundle.putInt("goodsid", getGoodsInfoById.getId());
                bundle.putInt("type", 1);

                // The inquiry card mirrors the goods entry, so parseDouble needs the commission
                // and price strings set above.
                chatOrderCardData = new ChatOrderCardData();
                chatOrderCardData.setName(goodsList.getName());
                chatOrderCardData.setSkuValues(goodsList.getSku());
                chatOrderCardData.setImg(goodsList.getImg());
                chatOrderCardData.setGoodsid(goodsList.getGoodsid());
                chatOrderCardData.setInventoryid(goodsList.getInventoryid());
                chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission()));
                chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
                chatOrderCardData.setOrderstate("咨询");
                chatOrderCardData.setType(0);
            }
        }
    }

    /**
     * Goods messages show their text body with smiley spans. The id and inventory id are accepted,
     * but the row does not use them.
     */
    private void handleGoodsMessage(final EMMessage message, final ViewHolder holder, final int position,
                                    final int id, final int inventoryid) {
        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        Spannable span = SmileUtils.getSmiledText(context,
                txtBody.getMessage());

        holder.tv.setText(span, TextView.BufferType.SPANNABLE);
        // The empty listener makes the text view consume taps without starting anything.
        holder.tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;

                case INPROGRESS: // 发送中
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;

                default:
                    // 发送消息
                    sendMsgInBackground(message, holder);
            }
        }
    }

    /**
     * 图片消息
     *
     * @param message
     * @param holder
     * @param position
     * @param convertView
     */
    private void handleImageMessage(final EMMessage message, final ViewHolder holder,
                                    final int position, View convertView) {
        // The spinner's tag is the row position.
        holder.pb.setTag(position);
        holder.iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(new Intent(activity,
                                ContextMenu.class).putExtra("position", position)
                                .putExtra("type", EMMessage.Type.IMAGE.ordinal()),
                        13);
                return true;
            }
        });

        // A received image that is still downloading shows the placeholder and the download
        // progress. Otherwise the placeholder is replaced by the thumbnail once a local URL
        // exists, and the method stops before the send handling.
        if (message.direct == EMMessage.Direct.RECEIVE) {
            if (message.status == EMMessage.Status.INPROGRESS) {
                // 下载中
                holder.iv.setImageResource(R.drawable.default_square);
                showDownloadImageProgress(message, holder);
            } else {
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.iv.setImageResource(R.drawable.default_square);
                ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
                // The full image path comes from the local URL. The thumbnail path is derived from
                // the remote thumbnail URL.
                if (imgBody.getLocalUrl() != null) {
                    String localPath = imgBody.getLocalUrl();
                    String filePath = ImageUtils.getImagePath(localPath);
                    String thumbRemoteUrl = imgBody.getThumbnailUrl();
                    String thumbnailPath = ImageUtils.getThumbnailImagePath(thumbRemoteUrl);
                    showImageView(thumbnailPath, holder.iv, filePath, imgBody.getRemoteUrl(), message);
                }
            }
            return;
        }

        // 发送的图片
        ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
        // For a sent image, the local file is both the full-size source and the base of the
        // thumbnail path. When the file exists no remote directory is passed; otherwise IMAGE_DIR
        // is.
        String filePath = imgBody.getLocalUrl();
        if (filePath != null && new File(filePath).exists()) {
            showImageView(ImageUtils.getThumbnailImagePath(filePath), holder.iv, filePath, null, message);
        } else {
            showImageView(ImageUtils.getThumbnailImagePath(filePath), holder.iv, filePath, IMAGE_DIR, message);
        }

        switch (message.status) {
            case SUCCESS: // 发送成功
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                break;
            case FAIL: // 发送失败
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS: // 发送中，定时刷新进度
                holder.staus_iv.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
                holder.tv.setVisibility(View.VISIBLE);
                // Polls every 500 ms from time 0 on a timer thread and switches to the UI thread
                // to show message.progress, so a progress of 40 shows "40%". The timer cancels
                // itself on SUCCESS or FAIL, and the failure case also shows the retry icon and a
                // toast.
                if (!timers.containsKey(message.getMsgId())) {
                    final Timer timer = new Timer();
                    timers.put(message.getMsgId(), timer);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    holder.pb.setVisibility(View.VISIBLE);
                                    holder.tv.setVisibility(View.VISIBLE);
                                    holder.tv.setText(message.progress + "%");
                                    if (message.status == EMMessage.Status.SUCCESS) {
                                        holder.pb.setVisibility(View.GONE);
                                        holder.tv.setVisibility(View.GONE);
                                        timer.cancel();
                                    } else if (message.status == EMMessage.Status.FAIL) {
                                        holder.pb.setVisibility(View.GONE);
                                        holder.tv.setVisibility(View.GONE);
                                        holder.staus_iv.setVisibility(View.VISIBLE);
                                        ToastUtils.makeText(activity, "发送消息失败,请检查网络或稍候重试");
                                        timer.cancel();
                                    }
                                }
                            });
                        }
                    }, 0, 500);
                }
                break;
            default:
                // 发送图片
                sendPictureMessage(message, holder);
        }
    }

    /**
     * load image into image view
     *
     * @param thumbernailPath
     * @param iv
     * @param localFullSizePath
     * @param remoteDir
     * @param message
     * @return always true
     */

    private boolean showImageView(final String thumbernailPath, final ImageView iv,
                                  final String localFullSizePath, final String remoteDir, final EMMessage message) {
        final String remote = remoteDir;
        EMLog.d("###", "local = " + localFullSizePath + " remote: " + remote);
        Log.d("###", "local = " + thumbernailPath + " remote: " + remote);
        // 先尝试从本地缩略图文件解码
        Bitmap bitmap = com.easemob.util.ImageUtils.decodeScaleImage(thumbernailPath, App.screenW / 3, App.screenW / 3);
        // The thumbnail is decoded within bounds of a third of the screen width on each side (360
        // × 360 on a 1080-pixel screen) and enlarged three times by big. The click opens
        // ShowBigImage with the local file URI, or with the body's secret and the remote path when
        // the full file is missing, and sends a one-to-one read receipt for unacknowledged
        // received images. If decoding fails, LoadImageTask gets all the inputs instead.
        if (bitmap != null) {
            iv.setImageBitmap(big(bitmap));
            iv.setClickable(true);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,
                            ShowBigImage.class);
                    File file = new File(localFullSizePath);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        intent.putExtra("uri", uri);
                    } else {
                        // The local full size pic does not exist yet.
                        // ShowBigImage needs to download it from the server
                        // first
                        intent.putExtra("secret", ((ImageMessageBody) message
                                .getBody()).getSecret());
                        intent.putExtra("remotepath", remote);
                    }
                    if (message != null
                            && message.direct == EMMessage.Direct.RECEIVE
                            && !message.isAcked
                            && message.getChatType() != EMMessage.ChatType.GroupChat) {
                        try {
                            EMChatManager.getInstance().ackMessageRead(
                                    message.getFrom(), message.getMsgId());
                            message.isAcked = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    activity.startActivity(intent);

                }
            });

        } else {
            new LoadImageTask().execute(thumbernailPath, localFullSizePath,
                    remote, message.getChatType(), iv, activity, message);
        }

        return true;
    }

    /**
     * Returns a copy scaled three times with filtering, so a 120 × 90 bitmap becomes 360 × 270.
     * The source bitmap is not recycled.
     */
    public Bitmap big(Bitmap b) {
        int w = b.getWidth();
        int h = b.getHeight();

        Matrix matrix = new Matrix();

        matrix.postScale(3f, 3f); // 长和宽放大缩小的比例

        return Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
    }

    private void handleVoiceMessage(final EMMessage message, final ViewHolder holder,
                                    final int position, View convertView) {
        VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
        int voiceLength = voiceBody.getLength();
        holder.tv.setText(voiceLength + "\"");
        ViewGroup.LayoutParams param = holder.fl_voice.getLayoutParams();
        // The bubble grows with the clip length, capped at half the screen. On a 1080-pixel screen
        // a 10-second clip gives 108 + 27 × 10 = 378 px, and a 30-second clip gives 918, which is
        // capped to 540. The integer division comes before the multiply, so 1080 / 40 is 27.
        int width = App.screenW / 10 + App.screenW / 40 * voiceLength;
        if (width > App.screenW / 2) {
            param.width = App.screenW / 2;
        } else {
            param.width = width;
        }
        holder.fl_voice.setLayoutParams(param);

        holder.fl_voice.setOnClickListener(new VoicePlayClickListener(message,
                holder.iv, holder.iv_read_status, this, activity, username));
        holder.fl_voice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(new Intent(activity,
                                ContextMenu.class).putExtra("position", position)
                                .putExtra("type", EMMessage.Type.VOICE.ordinal()),
                        13);
                return true;
            }
        });

        // Only the message whose id matches ChatActivity.playMsgId while
        // VoicePlayClickListener.isPlaying is set is drawn animating, so a rebind during playback
        // keeps the animation. All other rows show the still frame.
        if (((ChatActivity) activity).playMsgId != null
                && ((ChatActivity) activity).playMsgId.equals(message.getMsgId()) && VoicePlayClickListener.isPlaying) {
            if (message.direct == EMMessage.Direct.RECEIVE) {
                holder.iv.setImageResource(R.drawable.voice_from_icon);
            } else {
                holder.iv.setImageResource(R.drawable.voice_to_icon);
            }
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.iv
                    .getDrawable();
            if (voiceAnimation != null) {
                voiceAnimation.start();
            }
        } else {
            if (message.direct == EMMessage.Direct.RECEIVE) {
                holder.iv.setImageResource(R.drawable.chatfrom_voice_playing_f3);
            } else {
                holder.iv.setImageResource(R.drawable.chatto_voice_playing_f3);
            }

        }

        if (message.direct == EMMessage.Direct.RECEIVE) {
            // The unread dot stays until the message is marked listened.
            if (message.isListened()) {
                // 隐藏语音未听标志
                holder.iv_read_status.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_read_status.setVisibility(View.VISIBLE);
            }
            System.err.println("it is receive msg");
            // While a received voice file downloads, a callback hides the spinner on success or
            // error, and on success also refreshes the list. Each bind sets a new callback on the
            // body.
            if (message.status == EMMessage.Status.INPROGRESS) {
                holder.pb.setVisibility(View.VISIBLE);
                System.err.println("!!!! back receive");
                ((FileMessageBody) message.getBody())
                        .setDownloadCallback(new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        holder.pb.setVisibility(View.INVISIBLE);
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }

                            @Override
                            public void onError(int code, String message) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        holder.pb.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                        });
            } else {
                holder.pb.setVisibility(View.INVISIBLE);

            }

            return;
        }

        // until here, deal with send voice msg
        switch (message.status) {
            case SUCCESS:
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                holder.pb.setVisibility(View.VISIBLE);
                holder.staus_iv.setVisibility(View.GONE);
                break;
            default:
                sendMsgInBackground(message, holder);
        }

    }

    /**
     * Shows the address, opens the map on click and the context menu on a long press. Received
     * rows stop after that. Sent rows follow their status, and the in-progress case shows the
     * spinner without changing the retry icon.
     */
    private void handleLocationMessage(final EMMessage message,
                                       final ViewHolder holder, final int position, View convertView) {
        TextView locationView = (TextView) convertView
                .findViewById(R.id.tv_location);
        FrameLayout ll_location = (FrameLayout) convertView
                .findViewById(R.id.ll_location);
        LocationMessageBody locBody = (LocationMessageBody) message.getBody();
        locationView.setText(locBody.getAddress());
        LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
        ll_location.setOnClickListener(new MapClickListener(loc, locBody
                .getAddress()));
        ll_location.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(new Intent(activity,
                                ContextMenu.class).putExtra("position", position)
                                .putExtra("type", EMMessage.Type.LOCATION.ordinal()),
                        13);
                return true;
            }
        });
        // Received location rows get no status indicators; their read receipt is sent in getView.
        if (message.direct == EMMessage.Direct.RECEIVE) {
            return;
        }
        // deal with send message
        switch (message.status) {
            case SUCCESS: // 发送成功
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                break;
            case FAIL: // 发送失败
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS: // 发送中
                holder.pb.setVisibility(View.VISIBLE);
                break;
            default:
                // 发送消息
                sendMsgInBackground(message, holder);
        }

    }

    /**
     * send message
     *
     * @param message
     * @param holder
     */
    public void sendMsgInBackground(final EMMessage message,
                                    final ViewHolder holder) {
        // Shows the spinner and sends through the chat manager. Success and error both go to
        // updateSendedView, which redraws the list, so the row's status handling picks up the new
        // status. Progress is ignored.
        holder.staus_iv.setVisibility(View.GONE);
        holder.pb.setVisibility(View.VISIBLE);

        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                updateSendedView(message, holder);
            }

            @Override
            public void onError(int code, String error) {
                updateSendedView(message, holder);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void updateSendedView(final EMMessage message,
                                  final ViewHolder holder) {
        // Switches to the UI thread before touching views or the adapter. A FAIL status adds a
        // toast before notifyDataSetChanged.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                LogTool.i("message status : " + message.status);
                if (message.status == EMMessage.Status.FAIL) {
                    ToastUtils.makeText(activity, "发送消息失败,请检查网络或稍候重试");
                }

                notifyDataSetChanged();
            }
        });
    }

    /**
     * 显示图片下载进度
     *
     * @param message
     * @param holder
     */
    private void showDownloadImageProgress(final EMMessage message,
                                           final ViewHolder holder) {
        // Shows the spinner and percentage for a received image and sets a download callback.
        // Progress updates the percentage, success hides both and refreshes the list, and errors
        // change nothing.
        FileMessageBody msgbody = (FileMessageBody) message.getBody();
        if (holder.pb != null) {
            holder.pb.setVisibility(View.VISIBLE);
        }
        if (holder.tv != null) {
            holder.tv.setVisibility(View.VISIBLE);
        }

        msgbody.setDownloadCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (message.getType() == EMMessage.Type.IMAGE) {
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, String errorMsg) {
            }

            @Override
            public void onProgress(final int progress, String status) {
                if (message.getType() == EMMessage.Type.IMAGE) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            holder.tv.setText(progress + "%");
                        }
                    });
                }
            }
        });
    }

    /**
     * Unlike sendMsgInBackground, this updates the row directly: progress sets the percentage,
     * success hides the indicators, and failure shows the retry icon and a toast. It does not call
     * notifyDataSetChanged.
     */
    private void sendPictureMessage(final EMMessage message,
                                    final ViewHolder holder) {
        try {
            holder.staus_iv.setVisibility(View.GONE);
            holder.pb.setVisibility(View.VISIBLE);
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText("0%");

            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                @Override
                public void onSuccess() {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onError(int code, String error) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                            holder.staus_iv.setVisibility(View.VISIBLE);
                            ToastUtils.makeText(activity, "发送消息失败,请检查网络或稍候重试");
                        }
                    });
                }

                @Override
                public void onProgress(final int progress, String status) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            holder.tv.setText(progress + "%");
                        }
                    });

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Carries one location and its address to BaiduMapActivity as the latitude, longitude and
     * address extras.
     */
    class MapClickListener implements View.OnClickListener {

        LatLng location;
        String address;

        public MapClickListener(LatLng loc, String address) {
            location = loc;
            this.address = address;

        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context,
                    BaiduMapActivity.class);
            intent.putExtra("latitude", location.latitude);
            intent.putExtra("longitude", location.longitude);
            intent.putExtra("address", address);
            activity.startActivity(intent);
        }

    }

    /**
     * 面对面支付的订单消息体
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleCardOrderFacepayMessage(final EMMessage message, final ViewHolder holder, final int position, final ChatOrderCardData chatOrderCardData) {
        // Face-pay cards route their click through orderInfo. The price view shows the total, and
        // the detail view shows the commission share.
        if (chatOrderCardData != null) {

            holder.row_card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    orderInfo(message, chatOrderCardData);
                }
            });
            if (message.direct == EMMessage.Direct.RECEIVE && App.isDingDan) {
                holder.beniftText.setVisibility(View.VISIBLE);
                holder.beniftImg.setVisibility(View.VISIBLE);
                if (holder.beniftImg.getParent() instanceof RelativeLayout) {
                    RelativeLayout rylay = (RelativeLayout) holder.beniftImg.getParent();
                    rylay.setVisibility(View.VISIBLE);
                    ((LinearLayout) rylay.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
                }

            }

            holder.mTextPrice.setText("￥" + CommonUtils.getDouble(chatOrderCardData.getTotalprice()));

            String commission = PrefUtils.getInstance().getCommission();
            // The shown commission is the card total times the stored commission ratio string, so
            // 20.0 × "0.5" gives 10.0 before formatting. parseDouble throws on a null or
            // non-numeric preference, and getView's catch swallows that.
            Double dHelpSirCommissino = chatOrderCardData.getTotalcommission() * Double.parseDouble(commission);
            holder.mTextOrderDetail.setText("￥" + CommonUtils.getDouble(dHelpSirCommissino));

            if (message.direct == EMMessage.Direct.RECEIVE && App.isDingDan) {
                holder.beniftImg.setBackgroundResource(R.mipmap.payed);
                String myTips = "提示：对方通过面对面支付付款了一笔订单,你从中获取了一笔佣金哦,不要忘了感谢ta~";
                holder.beniftText.setText(myTips);
                holder.beniftText.setVisibility(View.VISIBLE);
                holder.beniftImg.setVisibility(View.VISIBLE);
                if (holder.beniftImg.getParent() instanceof RelativeLayout) {
                    RelativeLayout rylay = (RelativeLayout) holder.beniftImg.getParent();
                    rylay.setVisibility(View.VISIBLE);
                    ((LinearLayout) rylay.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
                }
            }

            holder.row_card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity.startActivityForResult(new Intent(activity,
                                    ContextMenu.class).putExtra("position", position).putExtra("flag", 2)
                                    .putExtra("type", EMMessage.Type.TXT.ordinal()),  // value为text的ordinal
                            13);
                    return true;
                }
            });


        }
    }

    /**
     * 处理文本消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleTextMessage(final EMMessage message,
                                   final ViewHolder holder, final int position, String orderNo, int orderRole)
            throws Exception {
        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        Spannable span = null;
        if (App.isSlime) {
            try {
                span = SmileUtilsGif.getSmiledText(context, txtBody.getMessage());
                String body = SmileUtilsGif.getId(span.toString());
                if (body != null || "".equals(body)) {

                    String gifFilePath = "file:///android_asset/" + body + ".gif";
                    holder.webView.setVisibility(View.VISIBLE);
                    holder.webView.setBackgroundColor(Color.TRANSPARENT);
                    WebSettings settings = holder.webView.getSettings();
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    String data = "<HTML><Div align=\"center\" margin=\"0px\"><IMG src=\"" + gifFilePath + "\" margin=\"0px\"/ width=\"110px\"></Div>";
                    holder.webView.loadDataWithBaseURL(gifFilePath, data, "text/html", "utf-8", null);
                    holder.tv.setVisibility(View.GONE);
                    // A GIF message hides the read-receipt label.
                    if (holder.tv_ack != null) {
                        holder.tv_ack.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.tv.setVisibility(View.VISIBLE);
                    holder.webView.setVisibility(View.GONE);
                    // 默认支持表情
                    span = SmileUtils.getSmiledText(context, txtBody.getMessage());
                }
            } catch (Exception e) {
                holder.webView.setVisibility(View.GONE);
                holder.tv.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        } else {
            holder.tv.setVisibility(View.VISIBLE);
            holder.webView.setVisibility(View.GONE);
            // 默认支持表情
            span = SmileUtils.getSmiledText(context, txtBody.getMessage());
        }

        // The span can still be null after an exception, so it falls back to the plain smiley
        // span. The text view is set even when hidden.
        if (span == null) {
            span = SmileUtils.getSmiledText(context, txtBody.getMessage());
        }
        holder.tv.setText(span, TextView.BufferType.SPANNABLE);
        holder.tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(new Intent(activity, ContextMenu.class).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal()), 13);
                return true;
            }
        });

        if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    // 发送消息
                    sendMsgInBackground(message, holder);
            }
        }

    }

    /**
     * 处理图片类型的自定义标签文本
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleTextMessageGif(final EMMessage message, final ViewHolder holder, final int position, String orderNo, int orderRole) throws Exception {
        // Always takes the GIF rendering path, without the App.isSlime check. On an exception the
        // text view is shown instead. Send status and long press work as in handleTextMessage.
        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        Spannable span = null;
        try {
            span = SmileUtilsGif.getSmiledText(context, txtBody.getMessage());
            String body = SmileUtilsGif.getId(span.toString());
            String gifFilePath = "file:///android_asset/" + body + ".gif";
            holder.webView.setVisibility(View.VISIBLE);
            holder.webView.setBackgroundColor(Color.TRANSPARENT);
            WebSettings settings = holder.webView.getSettings();
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            String data = "<HTML><Div align=\"center\" margin=\"0px\"><IMG src=\"" + gifFilePath + "\" margin=\"0px\"/ width=\"110px\"></Div>";
            holder.webView.loadDataWithBaseURL(gifFilePath, data, "text/html", "utf-8", null);
            holder.tv.setVisibility(View.GONE);

        } catch (Exception e) {
            holder.tv.setVisibility(View.VISIBLE);
            holder.webView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        if (span == null) {
            span = SmileUtils.getSmiledText(context, txtBody.getMessage());
        }
        holder.tv.setText(span, TextView.BufferType.SPANNABLE);
        holder.tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(new Intent(activity, ContextMenu.class).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal()), 13);
                return true;
            }
        });

        if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    // 发送消息
                    sendMsgInBackground(message, holder);
            }
        }

    }


    /**
     * Per-row view cache. Each layout fills only the fields it has, so fields that belong to other
     * message kinds stay null for that row.
     */
    public static class ViewHolder {

        /**
         * Position the holder was built for; getView compares it before reusing the row.
         */
        int nPostion;

        ImageView iv;
        TextView tv;
        ProgressBar pb;
        ImageView staus_iv;
        CircleImageView iv_avatar;
        TextView tv_usernick;
        ImageView iv_read_status;
        // 显示已读回执状态
        TextView tv_ack;
        // 显示送达回执状态
        TextView tv_delivered;
        FrameLayout fl_voice;

        //---订单
        TextView mTextSku;
        TextView mTextState1;
        TextView mTextState2;
        TextView mTextGoodsName;
        TextView mTextPrice;
        TextView mTextOrderDetail;
        TextView mTextCommission;

        LinearLayout mLayoutOrderTop;
        LinearLayout mLayoutOrderBottom;
        LinearLayout mLayoutPrice;
        ImageView mImageGoods;
        RelativeLayout mLayoutNumber;
        TextView mTextMoneyType;
        Button btn_add_order;
        ListView orderListview;
        LinearLayout send_list;

        //折叠盒子
        Button moreOrder;

        ImageView beniftImg;
        TextView beniftText;

        //名片
        LinearLayout row_card;
        CircleImageView iv_card_head;
        TextView tv_sign;

        //------HTML 图标
        WebView webView;

        //-------------------红包----------
        TextView redpacketdetialtv;
        ImageView redpacketimg;
        TextView thankstv;
        FrameLayout red_body;

    }

    // 更新ui
    Handler handler = new Handler() {
        // Rebuilds messages from the whole conversation on the UI thread. Each message's
        // "isAirLines" attribute, default "user", decides membership: mode 3 keeps values equal to
        // the logged-in user id, mode 2 keeps values that are neither "user" nor that id, and
        // other modes keep "user". With user id 42, the attributes "42", "57" and none land in
        // modes 3, 2 and normal.
        private void refreshList() {
            List<EMMessage> allMessages = conversation.getAllMessages();
            List<EMMessage> qqallMessages = new ArrayList<>();
            List<EMMessage> userallMessages = new ArrayList<>();
            List<EMMessage> qqIsMeMessages = new ArrayList<>();
            for (int i = 0; i < allMessages.size(); i++) {
                EMMessage emMessage = allMessages.get(i);

                // The default "user" makes a message without the attribute count as a normal chat
                // message.
                String isAirLines = emMessage.getStringAttribute("isAirLines", "user");
                if (airLines == 3) {
                    if (isAirLines.equals(PrefUtils.getInstance().getUserId() + "")) {
                        qqallMessages.add(emMessage);
                        conversation.getMessage(i);
                        conversation.getMessage(emMessage.getMsgId());
                    }
                } else if (airLines == 2) {
                    if (!isAirLines.equals("user")
                            && !isAirLines.equals(PrefUtils.getInstance().getUserId() + "")) {
                        qqIsMeMessages.add(emMessage);
                        conversation.getMessage(i);
                        conversation.getMessage(emMessage.getMsgId());
                    }
                } else {
                    if (isAirLines.equals("user")) {
                        // 普通聊天
                        userallMessages.add(emMessage);
                        conversation.getMessage(i);
                        conversation.getMessage(emMessage.getMsgId());
                    }
                }

            }

            // Only the list for the current mode becomes the new array. The list is then redrawn
            // with it.
            if (airLines == 3) {
                messages = qqallMessages.toArray(new EMMessage[qqallMessages.size()]);

            } else if (airLines == 2) {
                messages = qqIsMeMessages.toArray(new EMMessage[qqIsMeMessages.size()]);

            } else {
                messages = userallMessages.toArray(new EMMessage[userallMessages.size()]);
            }
            notifyDataSetChanged();
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    if (activity instanceof ChatActivity) {
                        ListView listView = ((ChatActivity) activity).getListView();
                        // Reads messages right after the refresh queued ahead of it, so the length
                        // is current.
                        if (messages.length > 0) {
                            listView.setSelection(messages.length - 1);
                        }
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    // The position comes from refreshSeekTo and is passed to setSelection
                    // unchanged.
                    int position = message.arg1;
                    if (activity instanceof ChatActivity) {
                        ListView listView = ((ChatActivity) activity).getListView();
                        listView.setSelection(position);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // UI事件处理
    public Handler mUIHandler = new Handler() {
        // Receives clsConnectBean results from clsDataBase loaders and clsChildThread requests.
        // Only beans with issReturnChangeType true are handled. Access type 2 sets an ImageView
        // picture, type 4 sets a TextView text, and type 3 carries the reply rows of a named
        // request, dispatched on getsFunNm.
        @Override
        public void handleMessage(android.os.Message msg) {

            if (!msg.obj.equals(null)) {
                clsConnectBean clsCb = (clsConnectBean) msg.obj;

                if (clsCb.issReturnChangeType() == true) {
                    String[] sArrDataTmp = clsCb.getsArrParam();

                    // 加载图片
                    if (clsCb.getnAccessType() == 2) {
                        //气泡圆角图片
                        if (sArrDataTmp.length == 6) {
                            // A separator and a space are appended so that split keeps a trailing
                            // empty field. For example, "a", "b" and an empty third field joined
                            // by the separator, with the suffix added, split into four parts, a,
                            // b, "" and " ", which passes the length check.
                            sArrDataTmp[3] += (char) 0x001 + " ";
                            String[] sArrTpnm = sArrDataTmp[3].split(String
                                    .valueOf((char) 0x001));
                            if (sArrTpnm.length == 4
                                    && clsCb.getObjView() instanceof ImageView) {
                                ImageView ImgView = (ImageView) clsCb.getObjView();
                                LogTool.d("气泡图片", "加载");
                                new clsDataBase().funLoadPicView(
                                        clsCb.getCtx(), ImgView,
                                        sArrTpnm[0], sArrTpnm[1]);

                            }
                        }
                        //  返回的子线程数据
                    } else if (clsCb.getnAccessType() == 3) {
                        // A null reply shows the default toast, and a one-element reply shows that
                        // element as a toast. Both also hide the progress bar and close the popup.
                        // Longer replies are acted on only when element 0 is "1".
                        sArrDataTmp = clsCb.getsReturnArrData();

                        // 解析子线程数据
                        if (sArrDataTmp == null) {

                            sArrDataTmp = new String[1];
                            sArrDataTmp[0] = "服务器无数据返回";
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            ToastUtils.makeText(context, sArrDataTmp[0]);

                        } else if (sArrDataTmp.length == 1) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            ToastUtils.makeText(context, sArrDataTmp[0]);
                        } else {
                            if ("1".equals(sArrDataTmp[0])) {

                                // For "220", "280" and "240", element 1 values "1" to "4" become
                                // the matching showpopup state. Other values leave the popup as it
                                // is.
                                if ("220".equals(clsCb.getsFunNm())) {

                                    LogTool.d("红包状态", "显示" + sArrDataTmp[1]);

                                    if (sArrDataTmp[1].equals("1")) {

                                        //显示
                                        showpopup("1");

                                    } else if (sArrDataTmp[1].equals("2")) {

                                        //隐藏
                                        showpopup("2");

                                    } else if (sArrDataTmp[1].equals("3")) {

                                        showpopup("3");

                                    } else if (sArrDataTmp[1].equals("4")) {

                                        showpopup("4");

                                    }

                                } else if ("280".equals(clsCb.getsFunNm())) {

                                    //280逻辑
                                    if (sArrDataTmp[1].equals("1")) {

                                        //显示
                                        showpopup("1");

                                    } else if (sArrDataTmp[1].equals("2")) {

                                        //隐藏
                                        showpopup("2");

                                    } else if (sArrDataTmp[1].equals("3")) {

                                        showpopup("3");

                                    } else if (sArrDataTmp[1].equals("4")) {

                                        showpopup("4");

                                    }


                                } else if ("230".equals(clsCb.getsFunNm())) {
                                    // 点击开的回调
                                    LogTool.d("230返回数据", Arrays.toString(sArrDataTmp));

                                    //子线程1返回数据
                                    String[] sArrTmp1 = clsBase.funSplitBychar(
                                            sArrDataTmp[1], (char) 0x001);
                                    // The "230" payload is split on the separator. Fewer than
                                    // three fields or a "-1" flag give state 3, "-2" gives state
                                    // 2, and "1" opens PageActivity. Any other flag hides the open
                                    // image and the progress bar and clears the tip.
                                    if (sArrTmp1.length < 3) {
                                        showpopup("3");

                                    } else {
                                        // 查看子线程1返回标记
                                        if ("-1".equals(sArrTmp1[0])) {
                                            showpopup("3");
                                        } else if ("-2".equals(sArrTmp1[0])) {
                                            showpopup("2");
                                        } else if ("1".equals(sArrTmp1[0])) {

                                            // 跳转组合体逻辑
                                            String[] sArrData = new String[6];
                                            sArrData[0] = "230";
                                            sArrData[1] = "0";
                                            sArrData[2] = "0";
                                            // The page data's fourth element is the reply payload
                                            // and the request's parameter string joined by the
                                            // separator.
                                            sArrData[3] = sArrDataTmp[1]
                                                    + (char) 0x001
                                                    + clsCb.getsParam();
                                            sArrData[4] = "领取红包";
                                            sArrData[5] = "";
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArray("sArrPageData",
                                                    sArrData);

                                            // messageData joins the reply's third element and the
                                            // psuserid of the packet clicked last.
                                            bundle.putString("messageData", sArrDataTmp[2] + (char) 0x001 + selectPsuserid);

                                            MessageAdapter.this.progressBar.setVisibility(View.GONE);
                                            new clsDataBase().funLoadImage(context, chaiImage, null, "", "", Integer
                                                    .toString(10), "50");
                                            popupWindow.dismiss();
                                            context.startActivity(new Intent(context,
                                                    PageActivity.class).putExtra(
                                                    "bundle", bundle));

                                        } else {
                                            chaiImage.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                            tipstv.setText("");
                                        }
                                    }


                                } else if ("240".equals(clsCb.getsFunNm())) {

                                    //240逻辑
                                    if (sArrDataTmp[1].equals("1")) {

                                        //显示
                                        showpopup("1");

                                    } else if (sArrDataTmp[1].equals("2")) {

                                        //隐藏
                                        showpopup("2");

                                    } else if (sArrDataTmp[1].equals("3")) {

                                        showpopup("3");

                                    } else if (sArrDataTmp[1].equals("4")) {

                                        showpopup("4");

                                    }

                                } else if ("250".equals(clsCb.getsFunNm())) {

                                    //查看子线程返回的数据
                                    String[] sArrTmp1 = clsBase.funSplitBychar(
                                            sArrDataTmp[1], (char) 0x001);
                                    // A "250" reply opens PageActivity like "230" on flag "1" and
                                    // shows state 2 on "-2". It reads the flag without checking
                                    // the field count first.
                                    if ("1".equals(sArrTmp1[0])) {
                                        String[] sArrData = new String[6];
                                        sArrData[0] = "250";
                                        sArrData[1] = "0";
                                        sArrData[2] = "0";
                                        sArrData[3] = sArrDataTmp[1]
                                                + (char) 0x001
                                                + clsCb.getsParam();
                                        sArrData[4] = "领取红包";
                                        sArrData[5] = "";
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArray("sArrPageData",
                                                sArrData);
                                        bundle.putString("messageData", sArrDataTmp[2] + (char) 0x001 + selectPsuserid);
                                        MessageAdapter.this.progressBar.setVisibility(View.GONE);
                                        new clsDataBase().funLoadImage(context, chaiImage, null, "", "", Integer
                                                .toString(10), "50");
                                        popupWindow.dismiss();
                                        context.startActivity(new Intent(context,
                                                PageActivity.class).putExtra(
                                                "bundle", bundle));
                                    } else if ("-2".equals(sArrTmp1[0])) {

                                        showpopup("2");

                                        //子线程数据
                                        progressBar.setVisibility(View.GONE);

                                    }


                                } else if ("260".equals(clsCb.getsFunNm())) {
                                    //260逻辑

                                    if ("1".equals(sArrDataTmp[0])) {

                                        try {
                                            // Both payload fields are decoded into tables. The
                                            // window closes before the tables are checked, so an
                                            // empty list only closes it.
                                            sArrText260 = clsBase
                                                    .funConvertNetData(sArrDataTmp[1]);

                                            sArrList260 = clsBase.funConvertNetData(sArrDataTmp[2]);
                                            MessageAdapter.this.progressBar.setVisibility(View.GONE);
                                            new clsDataBase().funLoadImage(context, chaiImage, null, "", "", Integer
                                                    .toString(10), "50");
                                            popupWindow.dismiss();
                                            // 判断是否无数据
                                            if (sArrList260 != null && sArrList260.length > 0
                                                    && sArrText260 != null) {

                                                TwoArray twoArray = new TwoArray();
                                                TwoNewArray twoNewArray = new TwoNewArray();
                                                twoArray.setStrs(sArrText260);
                                                twoNewArray.setStrs(sArrList260);
                                                // 计算红包金额
                                                for (int i = 0; i < sArrList260.length; i++) {
                                                    // The first row whose column 0 is "1" supplies the
                                                    // amount in column 5, and that amount is stored
                                                    // under pubMessage's id for showpopup state "4"; the
                                                    // loop stops there. For example, a row "1", "a",
                                                    // "b", "c", "d", "3.20" stores 3.20.
                                                    if ("1".equals(sArrList260[i][0])) {
                                                        String money = sArrList260[i][5];
                                                        if (isNumericLiteral(pubMessage.getMsgId()) && isNumericLiteral(money)) {
                                                            String sSql = "insert into RedPackageMoney_Table (C_1,C_2) values ";
                                                            sSql += "(" + pubMessage.getMsgId() + "," + money + ")";
                                                            if (!new SQLDatabaseSY().funRunasCommand(context, sSql)) {
                                                                Toast.makeText(context, "网络不太好哦", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                                // The result screen depends on sArrText260[0][0]:
                                                // "20010" opens AffiliateQiPaoActivity, and anything
                                                // else opens TheHigherPerspectiveActivity.
                                                if (sArrText260[0][0].equals("20010")) {

                                                    context.startActivity(new Intent(context,
                                                            AffiliateQiPaoActivity.class).putExtra(
                                                            "sArrText260", twoArray).putExtra("sArrList260", twoNewArray));
                                                } else {
                                                    context.startActivity(new Intent(context,
                                                            TheHigherPerspectiveActivity.class).putExtra(
                                                            "sArrText260", twoArray).putExtra("sArrList260", twoNewArray));

                                                }


                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // 查看290子线程返回数据是否有错误
                                } else if ("290".equals(clsCb.getsFunNm())) {
                                    if ("1".equals(sArrDataTmp[0])) {
                                        // 子线程1返回数据

                                        try {
                                            sArrText290 = clsBase
                                                    .funConvertNetData(sArrDataTmp[1]);
                                            sArrList290 = clsBase.funConvertNetData(sArrDataTmp[2]);
                                            MessageAdapter.this.progressBar.setVisibility(View.GONE);
                                            new clsDataBase().funLoadImage(context, chaiImage, null, "", "", Integer
                                                    .toString(10), "50");
                                            popupWindow.dismiss();
                                            // 判断是否无数据
                                            if (sArrList290 != null && sArrList290.length > 0
                                                    && sArrText290 != null) {

                                                TwoArray twoArray = new TwoArray();
                                                TwoNewArray twoNewArray = new TwoNewArray();
                                                twoArray.setStrs(sArrText290);
                                                twoNewArray.setStrs(sArrList290);
                                                // 计算红包金额
                                                for (int i = 0; i < sArrList290.length; i++) {
                                                    // Unlike "260", this loop does not stop at the first
                                                    // match: every row flagged "1" inserts its column-5
                                                    // amount under the same message id.
                                                    if ("1".equals(sArrList290[i][0])) {
                                                        String money = sArrList290[i][5];
                                                        if (isNumericLiteral(pubMessage.getMsgId()) && isNumericLiteral(money)) {
                                                            String sSql = "insert into RedPackageMoney_Table (C_1,C_2) values ";
                                                            sSql += "(" + pubMessage.getMsgId() + "," + money + ")";
                                                            if (!new SQLDatabaseSY().funRunasCommand(context, sSql)) {
                                                                Toast.makeText(context, "网络不太好哦", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    }

                                                }
                                                // Opens PayBackRedActivity with both tables once the
                                                // list is non-empty, whether or not any amount was
                                                // stored.
                                                context.startActivity(new Intent(context,
                                                        PayBackRedActivity.class).putExtra(
                                                        "sArrText290", twoArray).putExtra("sArrList290", twoNewArray));

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }
                            }
                        }
                    } else if (clsCb.getnAccessType() == 4) {
                        //气泡标题
                        sArrDataTmp = clsCb.getsArrParam();

                        // Titles use the same six-element layout and trailing-field split as the
                        // image case, but set a TextView.
                        if (sArrDataTmp.length == 6) {
                            sArrDataTmp[3] += (char) 0x001 + " ";
                            String[] sArrTpnm = sArrDataTmp[3].split(String
                                    .valueOf((char) 0x001));

                            if (sArrTpnm.length == 4
                                    && clsCb.getObjView() instanceof TextView) {
                                TextView tv = (TextView) clsCb.getObjView();
                                new clsDataBase().funLoadTextView(context, tv, sArrTpnm[0],
                                        sArrTpnm[1]);
                            }
                        }
                    }
                }
            }
        }

    };

    /**
     * Spinner in the popup, found by initpop. It shows when the open image is tapped and is hidden
     * on dismiss and by the reply paths that close the popup.
     */
    private ProgressBar progressBar;

    /**
     * psuserid of the packet clicked last, appended to messageData for PageActivity.
     */
    private String selectPsuserid;


}
