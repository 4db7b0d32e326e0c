/*
 * Shows one chat picture full screen with Glide, fitted inside the view. The "uri" extra, a local
 * file sent by LoadImageTask, is used before "remotepath". With neither extra, the default
 * rectangle is shown. A tap on the image finishes the activity.
 */
package com.caltevex.comehelpme.easemob;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.comehelpme.R;

/**
 * Full-screen chat picture: the local file of the "uri" extra, else the "remotepath" download.
 * A tap closes it.
 */
public class ShowBigImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        ImageView image = (ImageView) findViewById(R.id.show_big_image);
        Uri uri = getIntent().getParcelableExtra("uri");
        String remotePath = getIntent().getStringExtra("remotepath");
        // The same drawable serves as the placeholder while loading and as the image when a load
        // fails.
        RequestOptions options = new RequestOptions().fitCenter()
                .placeholder(R.drawable.default_rectangle).error(R.drawable.default_rectangle);
        // uri is checked first, so a remotepath sent alongside it is ignored.
        if (uri != null) {
            Glide.with(this).load(uri).apply(options).into(image);
        } else if (remotePath != null) {
            Glide.with(this).load(remotePath).apply(options).into(image);
        } else {
            // No Glide request is made in this case.
            image.setImageResource(R.drawable.default_rectangle);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
