/*
 * Runs a one-to-one chat screen on the chat SDK conversation with the account passed as "userId".
 * onCreate reads the extras, opens the conversation and clears its unread count, then hands goods,
 * user and mode data to MessageAdapter. It then fetches the peer's profile over HTTP for the title
 * and the details button. Every outgoing message passes through send(), which tags it and adds it
 * to the target conversation. send() then either refreshes the list, whose row binding sends the
 * message, or sends it directly when it goes to another chat. Picture, camera, map, card, resend
 * and long-press menu results all come back through onActivityResult, keyed by request code.
 */
package com.caltevex.comehelpme.ui.friend;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.Goodsinfo;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.ui.friend.adapter.ChatMenuAdapter;
import com.caltevex.comehelpme.ui.friend.adapter.MessageAdapter;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.imagepick.ImageResultData;
import com.caltevex.comehelpme.ui.imagepick.ImageViewPick;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 单聊：与 "userId"(对方环信账号)的会话。文字、按住说话、图片、拍照、位置、名片；长按消息可复制、删除、转发。
 * 消息加入会话后由 MessageAdapter 绑定该行时发出。"isAirLines" 3 为向客服咨询：发出的消息带 isAirLines=本人 id，
 * 只显示带本人 id 的消息；客服账号(登录时 isAirlines 为 1)默认 2：回复带对方 id。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    // 5 到 8 是 MessageAdapter 的重发确认(文字、语音、图片、位置)，13 是长按菜单
    private static final int REQUEST_CODE_PICTURE = 1, REQUEST_CODE_CAMERA = 2, REQUEST_CODE_MAP = 4,
            REQUEST_CODE_CARD = 9, REQUEST_CODE_CONTEXT_MENU = 13, REQUEST_CODE_FORWARD = 14, PERMISSION_RECORD = 15;

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this instance, so a
     * newer chat screen keeps its reference.
     */
    public static ChatActivity activityInstance;
    /**
     * 当前聊天对象，会话关闭后仍保留给商品详情下单用
     */
    public static User mUser;
    /**
     * 重发确认框(DialogActivity)选中的消息位置
     */
    public static int resendPos;

    /**
     * Peer profile from getUserInfo, null until that request succeeds. The info button does
     * nothing while it is null.
     */
    public User curruser;
    /**
     * 正在播放的语音消息 id
     */
    public String playMsgId;

    private String toChatUsername;
    /**
     * 3 for consulting, 2 for replying as the service account, 0 otherwise. send() picks the
     * isAirLines tag from this value.
     */
    private int airLines;
    /**
     * Own id as a string, taken from the "userID" extra or else the stored user id. It becomes the
     * tag in mode 3 and is also passed to MessageAdapter.
     */
    private String appId;
    private EMConversation conversation;
    private MessageAdapter adapter;
    /**
     * Message chosen in the long-press menu. It is kept until the friend picker returns with
     * REQUEST_CODE_FORWARD.
     */
    private EMMessage forwardMessage;

    private ListView mListView;
    private GridView mGridMenu;
    private EditText mEditChat;
    private TextView mTextSend;
    private Button mButtonRecording;
    private View mImageSound, mImageInput;

    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * Start time in milliseconds, from which stopRecording derives the voice length.
     */
    private long recordStart;
    /**
     * 相机把拍的原图写进这个文件
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initTitle();
        setHideMenu();
        activityInstance = this;
        // 换了聊天对象，等取到对方资料再设
        mUser = null;
        toChatUsername = getIntent().getStringExtra("userId");
        setBaseTitle(toChatUsername);
        airLines = getIntent().getIntExtra("isAirLines", PrefUtils.getInstance().getIsAirLines() == 1 ? 2 : 0);
        appId = getIntent().getIntExtra("userID", PrefUtils.getInstance().getUserId()) + "";
        // goodsinfo/goodsdata/tuserId 各调用方给的类型不同，只取能用的
        Bundle extras = getIntent().getExtras();
        Object goodsinfo = extras.get("goodsinfo");
        Object goodsdata = extras.get("goodsdata");
        Object tuserId = extras.get("tuserId");
        initViews();
        // Opening the screen marks the whole conversation as read.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        conversation.resetUnreadMsgCount();
        // The 1 and null arguments are passed as they are. A goods extra of any other type becomes
        // null, and a tuserId that is not an Integer becomes 0.
        adapter = new MessageAdapter(this, toChatUsername, 1,
                goodsdata instanceof GetShopCartByUser ? (GetShopCartByUser) goodsdata : null,
                tuserId instanceof Integer ? (Integer) tuserId : 0, null,
                goodsinfo instanceof Goodsinfo ? (Goodsinfo) goodsinfo : null, airLines, appId);
        mListView.setAdapter(adapter);
        // Shows the newest message at the bottom.
        adapter.refreshSelectLast();
        getUserInfo();
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.lv_chat);
        mGridMenu = (GridView) findViewById(R.id.ll_chat_menu);
        mEditChat = (EditText) findViewById(R.id.chat_text);
        mTextSend = (TextView) findViewById(R.id.chat_send);
        mButtonRecording = (Button) findViewById(R.id.btn_sound_recording);
        mImageSound = findViewById(R.id.chat_sound);
        mImageInput = findViewById(R.id.chat_input);
        findViewById(R.id.chat_expression).setVisibility(View.GONE);
        findViewById(R.id.chat_info).setOnClickListener(this);
        findViewById(R.id.chat_expand_menu).setOnClickListener(this);
        mImageSound.setOnClickListener(this);
        mImageInput.setOnClickListener(this);
        mTextSend.setOnClickListener(this);
        mEditChat.addTextChangedListener(this);
        // Menu of 4 entries whose positions match the switch below: 0 picture, 1 camera, 2
        // location, 3 card.
        mGridMenu.setAdapter(new ChatMenuAdapter(this, 4));
        mGridMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu closes whichever entry is picked.
                mGridMenu.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        // index 2：不裁剪，直接返回所选图片
                        startActivityForResult(new Intent(ChatActivity.this, ImageViewPick.class).putExtra("index", 2), REQUEST_CODE_PICTURE);
                        break;
                    case 1:
                        // Each shot gets a new file in the cache dir. The camera writes to it
                        // through a FileProvider uri with write permission granted, and
                        // onActivityResult sends the file only if it has content.
                        cameraFile = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(ChatActivity.this, getPackageName() + ".fileprovider", cameraFile))
                                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CODE_CAMERA);
                        break;
                    case 2:
                        startActivityForResult(new Intent(ChatActivity.this, BaiduMapActivity.class), REQUEST_CODE_MAP);
                        break;
                    case 3:
                        startActivityForResult(new Intent(ChatActivity.this, SelectFriendActivity.class), REQUEST_CODE_CARD);
                        break;
                }
            }
        });
        mButtonRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true on down keeps the following up or cancel events coming to
                    // this listener.
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        mButtonRecording.setText("松开 发送");
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mButtonRecording.setText("按住 说话");
                        // Releasing the button sends the recording, while a cancelled gesture
                        // discards it.
                        stopRecording(event.getAction() == MotionEvent.ACTION_UP);
                        return true;
                }
                return false;
            }
        });
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_info:
                if (curruser != null) {
                    startActivity(new Intent(this, PeopleDetailsActivity.class).putExtra("userid", curruser.getId())
                            .putExtra("isHaveShop", curruser.getIshaveshop()).putExtra("hideChat", true));
                }
                break;
            case R.id.chat_expand_menu:
                mGridMenu.setVisibility(mGridMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.chat_sound:
                // Switches to voice mode only once record permission is granted; otherwise it
                // shows a toast.
                requestPermission(PERMISSION_RECORD, Manifest.permission.RECORD_AUDIO, new Runnable() {
                    @Override
                    public void run() {
                        showVoice(true);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeText(ChatActivity.this, "没有录音权限");
                    }
                });
                break;
            case R.id.chat_input:
                showVoice(false);
                break;
            case R.id.chat_send:
                sendText(mEditChat.getText().toString());
                break;
        }
    }

    /**
     * 切换按住说话和文字输入
     */
    private void showVoice(boolean voice) {
        mGridMenu.setVisibility(View.GONE);
        mButtonRecording.setVisibility(voice ? View.VISIBLE : View.GONE);
        mEditChat.setVisibility(voice ? View.GONE : View.VISIBLE);
        mImageSound.setVisibility(voice ? View.GONE : View.VISIBLE);
        mImageInput.setVisibility(voice ? View.VISIBLE : View.GONE);
        // The send button shows only in text mode and only when the box holds non-blank text, the
        // same rule as onTextChanged.
        mTextSend.setVisibility(!voice && mEditChat.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
    }

    private void sendText(String content) {
        // Whitespace-only text is refused, but accepted text is sent untrimmed.
        if (content.trim().length() == 0) {
            // 同 App.sendText
            ToastUtils.makeText(this, "消息内容不能为空！");
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        send(message, toChatUsername);
        // The box is cleared only after a message has been queued.
        mEditChat.setText("");
    }

    private void sendPicture(String path) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.addBody(new ImageMessageBody(new File(path)));
        send(message, toChatUsername);
    }

    /**
     * 名片：type 4，"user" 为该好友资料
     */
    private void sendCard(User user) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("[名片]" + user.getNickname()));
        // Attribute type 4 marks a card. The whole User goes as JSON under "user" so the receiver
        // can rebuild it.
        message.setAttribute("type", 4);
        message.setAttribute("user", JSON.toJSONString(user));
        send(message, toChatUsername);
    }

    /**
     * 加入会话并刷新；本会话的消息由 MessageAdapter 绑定时发出，转发给别人的直接发出
     */
    private void send(EMMessage message, String to) {
        // Example: in mode 3 with appId "42" the tag is "42". In mode 2 it is the peer's id once
        // curruser has loaded, otherwise null. In mode 0 there is no tag.
        String tag = airLines == 3 ? appId : airLines == 2 && curruser != null ? curruser.getId() + "" : null;
        // Only messages into this conversation are tagged. Messages forwarded to others go out
        // untagged.
        if (tag != null && to.equals(toChatUsername)) {
            message.setAttribute("isAirLines", tag);
        }
        message.setReceipt(to);
        // The message is stored in the target conversation first, even when it is sent later.
        EMChatManager.getInstance().getConversation(to).addMessage(message);
        if (to.equals(toChatUsername)) {
            // For the open chat, the adapter sends the message when it binds the new last row, so
            // sendMessage is not called here.
            adapter.refreshSelectLast();
        } else {
            // Other recipients have no adapter on this screen, so the message is sent at once with
            // no callback.
            EMChatManager.getInstance().sendMessage(message, null);
        }
    }

    /**
     * 转发：同类型、同内容的新消息
     */
    private void forward(EMMessage source, String to) {
        EMMessage message = EMMessage.createSendMessage(source.getType());
        // The source body object is reused, so text, file or location content carries over.
        message.addBody(source.getBody());
        // Only a non-zero type and the "user" and "data" string attributes are copied. send() sets
        // isAirLines afresh.
        int type = source.getIntAttribute("type", 0);
        if (type != 0) {
            message.setAttribute("type", type);
        }
        for (String key : new String[]{"user", "data"}) {
            String value = source.getStringAttribute(key, null);
            if (value != null) {
                message.setAttribute(key, value);
            }
        }
        send(message, to);
    }

    private void startRecording() {
        voiceFile = new File(getCacheDir(), System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            ToastUtils.makeText(this, "录音失败");
        }
    }

    /**
     * 松开时发送；不足 1 秒或取消的不发
     */
    private void stopRecording(boolean send) {
        // The recorder is null when recording never started or has already stopped, for example
        // after a failed start or in the onDestroy call.
        if (recorder == null) {
            return;
        }
        try {
            // stop() throws when no valid audio was captured, as with an immediate release, and
            // that recording is then treated as cancelled.
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        // Whole seconds, truncated. Example: 1999 ms gives 1 and is sent, while 999 ms gives 0 and
        // is discarded with a toast.
        int length = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        if (!send || length < 1) {
            if (send) {
                ToastUtils.makeText(this, "录音时间太短");
            }
            // Recordings that are not sent have their file deleted.
            voiceFile.delete();
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        message.addBody(new VoiceMessageBody(voiceFile, length));
        send(message, toChatUsername);
    }

    /**
     * 对方资料：标题显示昵称，头像点击和下单用
     */
    private void getUserInfo() {
        RequestParams params = new RequestParams();
        params.put("hxaccount", toChatUsername);
        if (airLines == 3) {
            params.put("isAirlines", "1");
        }
        Http.post(this, Urls.GET_USER_INFO_BY_HXACCOUNT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("聊天对象信息-->" + data);
                try {
                    // A state of 100 stores the parsed user in both curruser and the static mUser.
                    // 120 calls App.getKey() and 101 shows the server's error text. Any other
                    // state is ignored.
                    Integer state = new StateParser().parseJSON(data);
                    if (state == 100) {
                        curruser = new UserParser().parseJSON(data);
                        mUser = curruser;
                        // The title stays on the account name when the nickname is empty.
                        if (curruser != null && !TextUtils.isEmpty(curruser.getNickname())) {
                            setBaseTitle(curruser.getNickname());
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(ChatActivity.this, new ErrorParser().parseJSON(data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Context menu results use their own result codes, so they are handled before the
        // RESULT_OK check below.
        if (requestCode == REQUEST_CODE_CONTEXT_MENU && data != null) {
            int position = data.getIntExtra("position", -1);
            // A missing or negative position, or a position with no message, ends here.
            EMMessage message = position < 0 ? null : adapter.getItem(position);
            if (message == null) {
                return;
            }
            switch (resultCode) {
                // Copy treats the body as text and puts its plain text on the clipboard without a
                // label.
                case ContextMenu.RESULT_CODE_COPY:
                    ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(
                            ClipData.newPlainText(null, ((TextMessageBody) message.getBody()).getMessage()));
                    break;
                case ContextMenu.RESULT_CODE_DELETE:
                    conversation.removeMessage(message.getMsgId());
                    // After a delete the list seeks to the row above, or to the top when the first
                    // row was removed.
                    adapter.refreshSeekTo(position > 0 ? position - 1 : 0);
                    break;
                case ContextMenu.RESULT_CODE_FORWARD:
                    forwardMessage = message;
                    startActivityForResult(new Intent(this, SelectFriendActivity.class), REQUEST_CODE_FORWARD);
                    break;
            }
            return;
        }
        // A cancelled picker, camera or resend dialog does nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 5:
            case 6:
            case 7:
            case 8:
                // 重发：回到未发送状态，绑定该行时重新发出
                EMMessage message = adapter.getItem(resendPos);
                if (message != null) {
                    // Putting the status back to CREATE makes the adapter send the message again
                    // when it binds that row.
                    message.status = EMMessage.Status.CREATE;
                    adapter.refreshSeekTo(resendPos);
                }
                break;
            case REQUEST_CODE_PICTURE:
                ArrayList<ImageResultData> images = data.getParcelableArrayListExtra("data");
                // Each selected image becomes a separate message.
                for (ImageResultData image : images) {
                    sendPicture(image.getPhotoPath());
                }
                break;
            case REQUEST_CODE_CAMERA:
                // An empty file means the camera wrote nothing, so no message is sent.
                if (cameraFile != null && cameraFile.length() > 0) {
                    sendPicture(cameraFile.getAbsolutePath());
                }
                break;
            case REQUEST_CODE_MAP:
                EMMessage location = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
                // Coordinates missing from the result default to 0.
                location.addBody(new LocationMessageBody(data.getStringExtra("address"),
                        data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
                send(location, toChatUsername);
                break;
            case REQUEST_CODE_CARD:
            case REQUEST_CODE_FORWARD:
                // "select" holds comma-separated account names. Example: "a,b" forwards twice, or
                // sends two cards into this chat.
                for (String name : data.getStringExtra("select").split(",")) {
                    if (requestCode == REQUEST_CODE_FORWARD) {
                        forward(forwardMessage, name);
                    } else if (App.getInstance().getContactList().get(name) != null) {
                        sendCard(App.getInstance().getContactList().get(name));
                    }
                }
                if (requestCode == REQUEST_CODE_FORWARD) {
                    ToastUtils.makeText(this, "已转发");
                    // The refresh picks up a forward made into this same conversation.
                    adapter.refresh();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 不在本页时收到的消息
        adapter.refreshSelectLast();
    }

    @Override
    protected void onDestroy() {
        // Discards any recording still in progress when the screen closes.
        stopRecording(false);
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the send button only while the box holds non-blank text.
        mTextSend.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
