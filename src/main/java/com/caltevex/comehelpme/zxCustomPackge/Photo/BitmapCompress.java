package com.caltevex.comehelpme.zxCustomPackge.Photo;

/**
 * A picture scaled down for upload; MoodSendRecyclerAdapter keeps these by path.
 */
public class BitmapCompress {
}
