/*
 * Reads external-storage pictures from MediaStore through one shared instance. queryImages walks
 * the rows ordered by _ID and builds an ImageItem for each row. It can also group the same items
 * into albums by bucket id, in first-seen order. getImagesBucketList keeps the last grouping until
 * refresh is asked for, while getImagesImageItem always queries again and never touches the stored
 * albums.
 */
package com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.model.ImageBucket;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the phone's pictures from MediaStore, oldest first, as one list or grouped by album.
 */
public class ImageFetcher {
    private static ImageFetcher instance;
    private Context mContext;
    // albums of the last read; ImageChooseActivity picks one by its position
    private List<ImageBucket> mBucketList = new ArrayList<ImageBucket>();
    /**
     * Tells a stored empty list apart from never having read, so a phone without pictures is not
     * queried again on every call.
     */
    private boolean hasBuildBucketList = false;

    private ImageFetcher(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher(context);
        }
        return instance;
    }

    /**
     * @param refresh read MediaStore again instead of returning the albums of the last read
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildBucketList) {
            LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
            queryImages(buckets);
            // A new list replaces the stored one, so a list handed out before a refresh keeps the
            // old albums.
            mBucketList = new ArrayList<ImageBucket>(buckets.values());
            hasBuildBucketList = true;
        }
        return mBucketList;
    }

    /**
     * Every picture, whatever its album.
     */
    public List<ImageItem> getImagesImageItem() {
        return queryImages(null);
    }

    private List<ImageItem> queryImages(LinkedHashMap<String, ImageBucket> buckets) {
        List<ImageItem> items = new ArrayList<ImageItem>();
        // The column order fixes the getString indexes below: 0 id, 1 file path, 2 bucket id, 3
        // bucket name.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media._ID);
        // A null cursor gives an empty list and, when buckets is given, an empty album list.
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.sourcePath = cursor.getString(1);
                items.add(item);
                // The same ImageItem object goes into both lists, so a change to it shows in
                // either.
                if (buckets != null) {
                    String bucketId = cursor.getString(2);
                    ImageBucket bucket = buckets.get(bucketId);
                    // An album takes its name from its first row; count rises with each picture
                    // added.
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(3);
                        bucket.imageList = new ArrayList<ImageItem>();
                        buckets.put(bucketId, bucket);
                    }
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
