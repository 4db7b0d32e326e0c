/*
 * Plays a chat voice message when its bubble is tapped, and stops it on a second tap or when
 * playback ends. The isPlaying flag, the player and the current listener are static and shared by
 * every instance, so starting one message first stops whatever another instance is playing. The id
 * of the message being played is also kept in ChatActivity.playMsgId, which is how a tap tells
 * whether it hit the message already playing; the activity passed in must therefore be a
 * ChatActivity. stopPlayVoice resets the icon, releases the player, clears the shared state and
 * refreshes the adapter.
 */
package com.caltevex.comehelpme.ui.friend.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

/**
 * 点击语音消息：用 MediaPlayer 播放语音文件，播放中再点同一条则停止；同一时间只播一条。
 * 收到的语音播放后记为已听，隐藏未听标记。
 */
public class VoicePlayClickListener implements View.OnClickListener {

    public static boolean isPlaying = false;
    /**
     * Holds the instance whose stopPlayVoice must run before any other instance can start playing.
     */
    private static VoicePlayClickListener currentPlayListener;
    private static MediaPlayer mediaPlayer;

    private EMMessage message;
    private ImageView voiceIconView;
    private ImageView iv_read_status;
    private BaseAdapter adapter;
    private Activity activity;
    private AnimationDrawable voiceAnimation;

    public VoicePlayClickListener(EMMessage message, ImageView voiceIconView, ImageView iv_read_status,
                                  BaseAdapter adapter, Activity activity, String username) {
        this.message = message;
        this.voiceIconView = voiceIconView;
        this.iv_read_status = iv_read_status;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // Compared before stopping, because stopPlayVoice clears playMsgId.
            boolean same = message.getMsgId().equals(((ChatActivity) activity).playMsgId);
            currentPlayListener.stopPlayVoice();
            // A second tap on the playing message only stops it; a tap on a different message goes
            // on to start that one.
            if (same) {
                return;
            }
        }
        String path = ((VoiceMessageBody) message.getBody()).getLocalUrl();
        // A null or missing local file shows a toast and plays nothing.
        if (path == null || !new File(path).exists()) {
            ToastUtils.makeText(activity, "语音文件不存在");
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare() is synchronous, so the player is ready before start() below.
            mediaPlayer.prepare();
        } catch (Exception e) {
            // On any failure the new player is released and the shared field set to null, so a
            // later stopPlayVoice won't touch it.
            mediaPlayer.release();
            mediaPlayer = null;
            ToastUtils.makeText(activity, "语音播放失败");
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion runs the same cleanup as a manual stop, so the shared state also
                // resets when a message plays to its end.
                stopPlayVoice();
            }
        });
        isPlaying = true;
        currentPlayListener = this;
        ((ChatActivity) activity).playMsgId = message.getMsgId();
        mediaPlayer.start();
        voiceIconView.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.drawable.voice_from_icon : R.drawable.voice_to_icon);
        // The icon resources set just above must be animation drawables, because the result is
        // cast to AnimationDrawable.
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
        // Only received messages not yet listened to are marked; iv_read_status may be null for
        // rows without an unread marker.
        if (message.direct == EMMessage.Direct.RECEIVE && !message.isListened()) {
            EMChatManager.getInstance().setMessageListened(message);
            if (iv_read_status != null) {
                iv_read_status.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void stopPlayVoice() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        // Puts back a still frame that matches the message's direction.
        voiceIconView.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.drawable.chatfrom_voice_playing_f3 : R.drawable.chatto_voice_playing_f3);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        currentPlayListener = null;
        ((ChatActivity) activity).playMsgId = null;
        // Redraws the list so each row reflects the cleared playMsgId.
        adapter.notifyDataSetChanged();
    }
}
