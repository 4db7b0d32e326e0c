package com.caltevex.comehelpme.easemob;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.LogTool;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;

import java.io.File;

/**
 * Loads a chat image off the main thread: the thumbnail file, or for a sent image the full file,
 * decoded at a third of the screen width. Once shown, a tap opens ShowBigImage with the local
 * file, or with the image's secret and remote path while it is not on the device yet.
 * execute(thumbnailPath, localFullSizePath, remotePath, chatType, imageView, activity, message).
 */
public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
    private String thumbnailPath;
    private String localFullSizePath;
    private String remotePath;
    private ImageView iv;
    private Activity activity;
    private EMMessage message;

    @Override
    protected Bitmap doInBackground(Object... args) {
        thumbnailPath = (String) args[0];
        localFullSizePath = (String) args[1];
        remotePath = (String) args[2];
        iv = (ImageView) args[4];
        activity = (Activity) args[5];
        message = (EMMessage) args[6];
        if (thumbnailPath != null && new File(thumbnailPath).exists()) {
            return decode(thumbnailPath);
        }
        if (message.direct == EMMessage.Direct.SEND && localFullSizePath != null && new File(localFullSizePath).exists()) {
            return decode(localFullSizePath);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (image == null) {
            LogTool.i("LoadImageTask", "no local image for " + thumbnailPath);
            return;
        }
        iv.setImageBitmap(image);
        iv.setClickable(true);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShowBigImage.class);
                File file = new File(localFullSizePath);
                if (file.exists()) {
                    intent.putExtra("uri", Uri.fromFile(file));
                } else {
                    intent.putExtra("secret", ((ImageMessageBody) message.getBody()).getSecret());
                    intent.putExtra("remotepath", remotePath);
                }
                activity.startActivity(intent);
            }
        });
    }

    /** Decodes a file sampled down to about a third of the screen width. */
    private static Bitmap decode(String path) {
        int side = Math.max(App.screenW / 3, 1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= side) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
