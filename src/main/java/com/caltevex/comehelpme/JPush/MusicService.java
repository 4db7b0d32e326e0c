/*
 * Started service that plays one of six bundled sound clips, chosen by the "action" extra sent
 * from JPushReceiver. Each start request either replays at once when the previous clip has
 * finished, or queues the new clip to start when the current one completes. One player field is
 * shared by the start handler and the completion callback. Both players are released when the
 * service is destroyed.
 */
package com.caltevex.comehelpme.JPush;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.caltevex.comehelpme.R;

/**
 * 自定义音效
 */
public class MusicService extends Service {
    private MediaPlayer player;
    private boolean isNotPlayerNull=true;
    /**
     * Created eagerly; in this class it is only stopped and released, in stopMusic.
     */
    private MediaPlayer lastPlayer=new MediaPlayer();
    private int trackA=R.raw.a,trackB=R.raw.b,trackC=R.raw.c,trackD=R.raw.d,trackE=R.raw.e,trackF=R.raw.f;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart that redelivers no intent gives a null action, which playMusic(String)
        // ignores.
        final String action = intent != null ? intent.getStringExtra("action") : null;
        // A finished player is released and nulled first, so playMusic(int) builds a fresh one for
        // the new clip.
        if(player!=null&&!player.isPlaying()){
            Log.e("TAG", "player不为空，并且没有播放");
            player.release();
            player=null;
            isNotPlayerNull=true;
            playMusic(action);
        }else if (player != null && player.isPlaying()) {
            // 当前音频播放完后再播放新的音频
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e("TAG", "player不为空，并且播放");
                    player.release();
                    player=null;
                    isNotPlayerNull=true;
                    playMusic(action);
                }
            });
        } else if (player==null)
          playMusic(action);


        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * A null or unknown action plays nothing and leaves player null.
     */
    private void playMusic(String action) {
        if("a".equals(action))
            playMusic(trackA);
        else if("b".equals(action))
            playMusic(trackB);
        else if("c".equals(action))
            playMusic(trackC);
        else if("d".equals(action))
            playMusic(trackD);
        else if("e".equals(action))
            playMusic(trackE);
        else if("f".equals(action))
            playMusic(trackF);
    }

    private void stopMusic() {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        if (lastPlayer != null) {
            if (lastPlayer.isPlaying()) {
                lastPlayer.stop();
            }
            lastPlayer.reset();
            lastPlayer.release();
            lastPlayer = null;
        }
    }

    private void pauseMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    private void playMusic(int trackId) {
        Log.e("TAG", "播放中");
        // Callers null the player before calling, so each clip gets a newly created, already
        // prepared MediaPlayer. A non-null player would simply be restarted.
        if (player == null) {
            player = MediaPlayer.create(this, trackId);
        }
        player.start();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees both the current player and lastPlayer so no native media resources outlive the
        // service.
        stopMusic();
    }
}
