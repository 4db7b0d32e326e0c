/*
 * Lists the albums of the phone's pictures, each with its name, picture count and first picture as
 * cover. onCreate reads the albums again from ImageFetcher and keeps that list. Tapping an album
 * opens ImageChooseActivity with the album's position in that shared list, its name and how many
 * pictures may still be added, then closes this screen. Back and the action button only close it.
 */
package com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.model.ImageBucket;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util.CustomConstants;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util.ImageDisplayer;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util.ImageFetcher;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util.IntentConstants;

import java.util.List;

/**
 * Album list of the phone's pictures; picking one opens its pictures in ImageChooseActivity.
 */
public class ImageBucketChooseActivity extends Activity {
    private List<ImageBucket> mDataList;
    private int availableSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket_choose);
        // Without the extra, the full MAX_IMAGE_SIZE is allowed.
        availableSize = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE,
                CustomConstants.MAX_IMAGE_SIZE);
        // refresh true queries MediaStore on each open, on the main thread inside onCreate, and
        // replaces the list ImageFetcher keeps.
        mDataList = ImageFetcher.getInstance(getApplicationContext()).getImagesBucketList(true);

        ((TextView) findViewById(R.id.title)).setText("相册");
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.title_back).setOnClickListener(close);
        findViewById(R.id.action).setOnClickListener(close);

        ListView listView = (ListView) findViewById(R.id.bucket_list);
        listView.setAdapter(new BucketAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                intent.putExtra("who", "ImageBucketChooseActivity");
                // Only the position is sent, not the album, so a refresh before the receiver looks
                // it up could make the position name another album.
                intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, position);
                intent.putExtra(IntentConstants.EXTRA_BUCKET_NAME, mDataList.get(position).bucketName);
                intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, availableSize);
                startActivity(intent);
                // Finishing here means backing out of ImageChooseActivity does not return to this
                // list.
                finish();
            }
        });
    }

    private class BucketAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count follows the list read in onCreate; it is not re-read while the screen is
            // open.
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as it is, and its views are looked up by id on each
                // call.
                convertView = View.inflate(ImageBucketChooseActivity.this, R.layout.item_image_bucket, null);
            }
            ImageBucket bucket = mDataList.get(position);
            ((TextView) convertView.findViewById(R.id.bucket_name)).setText(bucket.bucketName);
            ((TextView) convertView.findViewById(R.id.bucket_count)).setText(bucket.count + "张");
            ImageView cover = (ImageView) convertView.findViewById(R.id.bucket_cover);
            // An album with no pictures gets the placeholder, which also clears a cover left by a
            // recycled row.
            if (bucket.imageList != null && bucket.imageList.size() > 0) {
                ImageDisplayer.getInstance(ImageBucketChooseActivity.this).displayBmp(cover,
                        bucket.imageList.get(0).thumbnailPath, bucket.imageList.get(0).sourcePath, true);
            } else {
                cover.setImageResource(R.drawable.default_square);
            }
            return convertView;
        }
    }
}
