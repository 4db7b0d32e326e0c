/*
 * Builds the rows of a conversation list: for each chat conversation it shows a name and avatar,
 * an unread-count badge and a digest of the newest message that fits the current mode. The field
 * selectQQorUser, set by the constructor or setSelectQQorUser, decides which messages count by
 * comparing each message's isAirLines attribute with "user" or the signed-in user id. When that
 * field is 3, it also adds isAirlines=1 to the profile request. Group conversations are named from
 * the SDK's group list, and one-to-one conversations are filled in later by a POST to the
 * user-info endpoint. The conversation and unread lists belong to the caller and can be replaced
 * through the setters; the view then needs a refresh to show them.
 */
package com.caltevex.comehelpme.ui.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.UserUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class HistoryMessageAdapter extends BaseAdapter {

    /**
     * 环信会话列表
     */
    private List<EMConversation> conversationList;

    /**
     * Each inner list is matched to a row through a slice of its string form, and its size is
     * shown as that row's unread count.
     */
    private List<List<EMConversation>> unReadMessages;

    /**
     * 上下文
     */
    private Context context;

    /**
     * Mode value read by getView and getHxUserInfo. The digest search treats 1 and 2 specially,
     * and every other value takes the branch that 3 takes.
     */
    private int selectQQorUser;

    public HistoryMessageAdapter(Context context, List<EMConversation> conversationList, int selectQQorUser, List<List<EMConversation>> unReadMessages) {
        this.context = context;
        this.conversationList = conversationList;
        this.selectQQorUser = selectQQorUser;
        this.unReadMessages = unReadMessages;
    }

    public void setSelectQQorUser(int selectQQorUser) {
        this.selectQQorUser = selectQQorUser;
    }

    public List<List<EMConversation>> getUnReadMessages() {
        return unReadMessages;
    }

    public void setUnReadMessages(List<List<EMConversation>> unReadMessages) {
        this.unReadMessages = unReadMessages;
    }

    public void setConversationList(List<EMConversation> conversationList) {
        this.conversationList = conversationList;
    }

    @Override
    public int getCount() {
        return conversationList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position falls back to the first conversation. With an empty list the
        // fallback throws as well.
        Object item = null;
        try {

            item = conversationList.get(position);
        } catch (Exception e) {
            item = conversationList.get(0);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Overwritten by every row's profile response, so getUser returns whichever response arrived
     * last, not a given row's profile.
     */
    private User user;

    public User getUser() {
        return user;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMConversation conversation = (EMConversation) getItem(position);
        // A fresh row is inflated on every call, and each non-group row also triggers a new
        // network request.
        View view = View.inflate(context, R.layout.msg_item, null);
        CircleImageView head = (CircleImageView) ViewHolder.get(view, R.id.msg_pic);
        TextView new_msg = (TextView) ViewHolder.get(view, R.id.new_msg);
        TextView name = (TextView) ViewHolder.get(view, R.id.msg_name);
        TextView content = (TextView) ViewHolder.get(view, R.id.msg_content);
        TextView time = (TextView) ViewHolder.get(view, R.id.msg_time);

        TextView buyer_label = (TextView) ViewHolder.get(view, R.id.buyer_label);
        // All three branches hide the buyer label, so it is INVISIBLE for every mode value.
        if (selectQQorUser == 1) {
            buyer_label.setVisibility(View.INVISIBLE);
        } else if (selectQQorUser == 3) {
            buyer_label.setVisibility(View.INVISIBLE);
        } else {
            buyer_label.setVisibility(View.INVISIBLE);
        }
        // 获取用户username或者群组groupid
        final String username = conversation.getUserName();

        // The conversation's user name is compared with every group id the SDK knows. A match
        // marks the row as a group and uses that group as its contact.
        List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();
        EMContact contact = null;
        boolean isGroup = false;
        for (EMGroup group : grouplist) {
            if (group.getGroupId().equals(username)) {
                isGroup = true;
                contact = (EMContact) group;
                break;
            }
        }

        if (isGroup) {
            // A null group nick falls back to the raw id. UserUtils.setUserInfo is then given the
            // id and both views.
            name.setText(contact.getNick() != null ? contact.getNick() : username);
            UserUtils.setUserInfo(context, username, head, name);
        } else {
            // 从本地好友列表获取用户信息，以username获取
            Map<String, User> users = App.getInstance().getContactList();
            final User user = users.get(username);
            // Name and avatar for one-to-one rows come from the server asynchronously. Until the
            // response arrives, the layout defaults show.
            getHxUserInfo(username, head, name);
        }

        if (unReadMessages.size() != 0) {
            for (int i = 0; i < unReadMessages.size(); i++) {
                // Characters 10 to 41 of each inner list's toString are compared with this row's
                // user name. The first match shows that list's size in the badge and stops the
                // loop; otherwise the badge stays hidden. A string form shorter than 42 characters
                // throws StringIndexOutOfBoundsException.
                if (conversationList.get(position).getUserName().equals(unReadMessages.get(i).toString().substring(10, 42))) {
                    new_msg.setText(String.valueOf(unReadMessages.get(i).size()));
                    new_msg.setVisibility(View.VISIBLE);
                    break;
                } else {
                    new_msg.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            new_msg.setVisibility(View.INVISIBLE);
        }

        if (conversation.getMsgCount() != 0) {

            //获取所有消息
            List<EMMessage> msg = conversation.getAllMessages();
            //从最后一条消息往前找符合条件的消息
            for (int i = msg.size() - 1; i >= 0; i--) {
                EMMessage emMessage = msg.get(i);
                // A message without the isAirLines attribute counts as "user".
                String isAirLines = emMessage.getStringAttribute("isAirLines", "user");
                // The loop walks from newest to oldest. Mode 1 takes the first message tagged
                // "user". Mode 2 skips "user" and the signed-in id and takes the first other tag.
                // Other modes take the first message tagged with the signed-in id. Example: with
                // id 7, the newest message tagged "7" and the one before it tagged "user", mode 1
                // shows the older message, mode 3 shows the newest, and mode 2 finds none, so
                // content and time keep their layout defaults.
                if (selectQQorUser == 1) {
                    if (isAirLines.equals("user")) {
                        content.setText(SmileUtils.getSmiledText(context, getMessageDigest(emMessage, context)), TextView.BufferType.SPANNABLE);
                        time.setText(DateUtils.getTimestampString(new Date(emMessage.getMsgTime())));
                        break;
                    }
                } else if (selectQQorUser == 2) {
                    if (isAirLines.equals("user") || isAirLines.equals(PrefUtils.getInstance().getUserId() + "")) {
                        continue;
                    } else {
                        content.setText(SmileUtils.getSmiledText(context, getMessageDigest(emMessage, context)), TextView.BufferType.SPANNABLE);
                        time.setText(DateUtils.getTimestampString(new Date(emMessage.getMsgTime())));

                        break;
                    }
                } else {
                    if (isAirLines.equals(PrefUtils.getInstance().getUserId() + "")) {
                        content.setText(SmileUtils.getSmiledText(context, getMessageDigest(emMessage, context)), TextView.BufferType.SPANNABLE);
                        time.setText(DateUtils.getTimestampString(new Date(emMessage.getMsgTime())));
                        break;
                    }
                }
            }
        }

        return view;
    }

    /**
     * 根据消息内容和消息类型获取消息内容提示
     *
     * @param message
     * @param context
     * @return
     */
    private String getMessageDigest(EMMessage message, Context context) {
        // Builds a one-line preview. Location, image and voice messages get a fixed label, and
        // text messages get their body. Any other type is logged to stderr and yields an empty
        // string.
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                digest = "[位置]";
                break;
            case IMAGE: // 图片消息
                ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                digest = getStrng(context, R.string.picture);
                break;
            case VOICE:// 语音消息
                digest = getStrng(context, R.string.voice);
                break;
            case TXT: // 文本消息
                // A TXT message whose int attribute "type" is 4 gets the card string. A missing
                // attribute defaults to 0, so the text body is shown.
                if (message.getIntAttribute("type", 0) == 4) {
                    // 名片消息
                    digest = getStrng(context, R.string.card);
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                }
                break;
            default:
                System.err.println("error, unknow type");
                return "";
        }

        return digest;
    }

    /**
     * Reads a string resource through the given context, so labels follow the app's current locale
     * resources.
     */
    String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }


    /**
     * 按环信账号获取用户信息并显示昵称和头像
     *
     * @param hxaccount
     */
    public void getHxUserInfo(final String hxaccount, final ImageView imageView, final TextView textView) {

        RequestParams params = new RequestParams();
        params.put("hxaccount", hxaccount);
        // Requests made in mode 3 carry the extra isAirlines parameter; all other modes send only
        // the account.
        if (selectQQorUser == 3) {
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
                    // Only state 100 updates the views. An empty nickname keeps the text the row
                    // already showed, while the avatar is loaded from headimg whenever a user was
                    // parsed.
                    if (state == 100) {
                        UserParser userParser = new UserParser();
                        user = userParser.parseJSON(data);
                        if (user != null) {

                            if (!TextUtils.isEmpty(user.getNickname())) {
                                textView.setText(user.getNickname());
                            }
                            //显示头像
                            App.getInstance().getImageLoader().displayImage(user.getHeadimg(), imageView, UIUtils.getDisplayImageHead());
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
