/*
 * Shows stored invitation messages, such as friend requests, group join applications and their
 * outcomes, as list rows and lets the user accept pending ones. getView builds a fresh row, picks
 * the text and button visibility from the message status, and starts a network lookup that fills
 * in the sender's nickname and avatar later. Accepting runs the SDK call on a worker thread. Then,
 * on the UI thread, it marks the message AGREED, writes the new status through the shared DAO and
 * sends a greeting text to the sender. The context must be an Activity, because results are posted
 * with runOnUiThread on it.
 */
package com.caltevex.comehelpme.ui.friend.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.db.InviteMessgeDao;
import com.caltevex.comehelpme.easemob.InviteMessage;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 申请通知适配类
 *
 */
public class ApplyNoticeAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 邀请消息列表
     */
    private List<InviteMessage> msgs;

    /**
     * Created once in the constructor and reused to persist the status change after each
     * successful accept.
     */
    private InviteMessgeDao messgeDao;

    public ApplyNoticeAdapter(Context context, List<InviteMessage> msgs) {
        this.context = context;
        this.msgs = msgs;
        this.messgeDao = new InviteMessgeDao(context);
        users = new ArrayList<User>();
    }

    @Override
    public int getCount() {
        // The caller's list is stored by reference, so the row count follows changes the caller
        // makes to it once the view is refreshed.
        return msgs.size();
    }

    @Override
    public Object getItem(int i) {
        return msgs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * user holds the most recent lookup result, and users collects every result from a state-100
     * lookup, null ones included. Both are written from HTTP callbacks, and nothing in this class
     * clears them.
     */
    private User user;
    private List<User> users;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final InviteMessage msg = msgs.get(i);
        // A new row is inflated on every call and the view argument is not reused. Each getView,
        // including during scrolling, therefore also fires a new user-info request.
        View view1 = View.inflate(context, R.layout.apply_notice_item, null);
        final TextView mTextName = (TextView) ViewHolder.get(view1, R.id.apply_notice_name);
        final TextView mTextMark = (TextView) ViewHolder.get(view1, R.id.apply_notice_mark);
        final TextView mTextApplyNotice = (TextView) ViewHolder.get(view1, R.id.tv_apply_notice);
        final Button mButtonApplyNotice = (Button) ViewHolder.get(view1, R.id.btn_apply_notice);
        CircleImageView circleImageView = (CircleImageView) ViewHolder.get(view1, R.id.apply_notice_head);

        if (msg != null) {
            // The reason is shown first; some status branches below then overwrite it.
            mTextMark.setText(msg.getReason());
            // Name and avatar arrive later from the HTTP callback. Until then the row shows the
            // layout's defaults.
            getHxUserInfo(msg.getFrom(), mTextName, circleImageView);
            // When the other side has agreed to our request, the mark text is replaced, the accept
            // button is hidden and the notice text is shown.
            if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEAGREED) {
                mTextMark.setText("已同意你的好友请求！");
                mButtonApplyNotice.setVisibility(View.GONE);
                mTextApplyNotice.setVisibility(View.VISIBLE);
            } else if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED || msg.getStatus() == InviteMessage.InviteMesageStatus.BEAPPLYED) { //别人请求加你为好友或申请入群
                mTextApplyNotice.setVisibility(View.GONE);
                mButtonApplyNotice.setVisibility(View.VISIBLE);
                // For a friend invite only a null reason gets the default text. For a group
                // application an empty reason also gets it, so an empty friend-invite reason stays
                // blank.
                if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED) {
                    if (msg.getReason() == null) {
                        mTextMark.setText("我想加你为好友");
                    }
                } else { //入群申请
                    if (TextUtils.isEmpty(msg.getReason())) {
                        mTextMark.setText("申请加入群：" + msg.getGroupName());
                    }
                }
                // Only the two pending statuses get a click handler, so rows in any other status
                // cannot start an accept.
                mButtonApplyNotice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        acceptInvitation(mTextApplyNotice, mButtonApplyNotice, msg);
                    }
                });

            } else if (msg.getStatus() == InviteMessage.InviteMesageStatus.AGREED) {
                // AGREED rows show the notice with the text the layout gives it. Only REFUSED sets
                // its own text.
                mTextApplyNotice.setVisibility(View.VISIBLE);
                mButtonApplyNotice.setVisibility(View.GONE);
            } else if (msg.getStatus() == InviteMessage.InviteMesageStatus.REFUSED) {
                mTextApplyNotice.setVisibility(View.VISIBLE);
                mButtonApplyNotice.setVisibility(View.GONE);
                mTextApplyNotice.setText("已拒绝");
            }
        }
        return view1;
    }

    /**
     * 同意好友or群请求
     *
     * @param mTextApplyNotice
     * @param mButtonApplyNotice
     * @param msg
     */
    private void acceptInvitation(final TextView mTextApplyNotice, final Button mButtonApplyNotice, final InviteMessage msg) {
        // Local to this call and dismissed on both the success path and the failure path.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("正在同意...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null group id means a friend request, handled by the friend accept. Otherwise
                // the sender's application is accepted for that group id.
                try {
                    // 调用sdk的同意方法
                    if (msg.getGroupId() == null)
                        //接受好友申请
                        EMChatManager.getInstance().acceptInvitation(msg.getFrom());
                    else
                        //同意加群申请
                        EMGroupManager.getInstance().acceptApplication(msg.getFrom(), msg.getGroupId());
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Status, database and views change only after the SDK call returned
                            // without an exception. A failed accept leaves the row pending and
                            // clickable.
                            pd.dismiss();
                            msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);

                            // 更新db
                            ContentValues values = new ContentValues();
                            // The enum's ordinal is stored, so the stored value depends on the
                            // declaration order of InviteMesageStatus. Reordering that enum would
                            // change how saved rows read back.
                            values.put("status", msg.getStatus().ordinal());
                            messgeDao.updateMessage(msg.getId(), values);
                            mTextApplyNotice.setVisibility(View.VISIBLE);
                            mButtonApplyNotice.setVisibility(View.GONE);
                            // 同意邀请后主动给对方发送一条消息
                            EMConversation conversation = EMChatManager.getInstance().getConversation(msg.getFrom());
                            // The greeting is added to the local conversation so it appears in the
                            // chat screen, and its text depends on whether a group id is set.
                            // sendMessage receives a null callback, so its outcome is not reported
                            // here.
                            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                            TextMessageBody txtBody = new TextMessageBody(msg.getGroupId() == null ? "嘿！你好，我接受了你的好友申请。" : "嘿！你好，我同意了你的入群申请。");
                            message.addBody(txtBody);
                            // 设置接收人
                            message.setReceipt(msg.getFrom());
                            //添加到聊天界面
                            conversation.addMessage(message);
                            //发送消息
                            EMChatManager.getInstance().sendMessage(message, null);

                        }
                    });
                } catch (final Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            // The exception's message is appended to the failure toast. The dialog
                            // is dismissed first so the user can retry.
                            ToastUtils.makeText(context, "同意失败:" + e.getMessage());
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * 按环信账号获取用户信息并显示昵称和头像
     *
     * @param hxaccount
     */
    public void getHxUserInfo(final String hxaccount, final TextView mTextName, final CircleImageView circleImageView) {
        // Posts the account to the user-info endpoint. The views passed in are captured and
        // updated on success, and they belong to the row that asked, because rows are never
        // reused.
        RequestParams params = new RequestParams();
        params.put("hxaccount", hxaccount);
        Http.post(context, Urls.GET_USER_INFO_BY_HXACCOUNT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取hx用户信息-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // Only state 100 is handled. Other states and JSON errors leave the row's name
                    // and avatar unchanged.
                    if (state == 100) {
                        UserParser userParser = new UserParser();
                        user = userParser.parseJSON(data);
                        users.add(user);
                        if (user != null) {
                            mTextName.setText(user.getNickname());
                            App.getInstance().getImageLoader().displayImage(user.getHeadimg(), circleImageView, UIUtils.getDisplayImageHead());
                        } else {
                            // A state-100 response that yields no user deletes the stored invite
                            // messages for that account through a new DAO. The msgs list is not
                            // touched, so the row stays until the caller reloads the list.
                            InviteMessgeDao dao = new InviteMessgeDao(context);
                            dao.deleteMessage(hxaccount);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
