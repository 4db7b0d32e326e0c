/*
 * Holds the settings for one viewer session: source urls, starting page, thumbnail views,
 * placeholders, indicators and loader. The fluent Builder writes straight into a single config
 * object and returns that same object from create(). Only the starting index and the thumbnail
 * views also have public setters, so only they can change after creation without the Builder.
 * Transferee reads these fields when it shows and while it creates each page.
 */
package com.caltevex.comehelpme.transferee.transfer;

import android.widget.ImageView;

import com.caltevex.comehelpme.transferee.loader.ImageLoader;
import com.caltevex.comehelpme.transferee.style.IIndexIndicator;
import com.caltevex.comehelpme.transferee.style.IProgressIndicator;

import java.util.List;

/**
 * What Transferee shows: the image urls, the page to open at, placeholders, indicators and loader.
 */
public class TransferConfig {
    /**
     * Position the pager opens at. Transferee passes it to setCurrentItem unchanged, so it should
     * lie within the source list.
     */
    private int nowThumbnailIndex;
    /**
     * Drawable resource id. 0 means none, because Transferee only loads a placeholder when the id
     * is non-zero.
     */
    private int missPlaceHolder;
    private int errorPlaceHolder;
    private boolean justLoadHitImage;
    private List<String> sourceImageList;
    private List<ImageView> originImageList;
    private IProgressIndicator progressIndicator;
    private IIndexIndicator indexIndicator;
    private ImageLoader imageLoader;

    /**
     * Each call gives a fresh Builder that owns its own config instance.
     */
    public static Builder build() {
        return new Builder();
    }

    public int getNowThumbnailIndex() {
        return nowThumbnailIndex;
    }

    public void setNowThumbnailIndex(int nowThumbnailIndex) {
        this.nowThumbnailIndex = nowThumbnailIndex;
    }

    /**
     * Views holding the thumbnails, one per source url in the same order.
     */
    public List<ImageView> getOriginImageList() {
        return originImageList;
    }

    public void setOriginImageList(List<ImageView> originImageList) {
        this.originImageList = originImageList;
    }

    public int getMissPlaceHolder() {
        return missPlaceHolder;
    }

    public int getErrorPlaceHolder() {
        return errorPlaceHolder;
    }

    public boolean isJustLoadHitImage() {
        return justLoadHitImage;
    }

    public List<String> getSourceImageList() {
        return sourceImageList;
    }

    public IProgressIndicator getProgressIndicator() {
        return progressIndicator;
    }

    public IIndexIndicator getIndexIndicator() {
        return indexIndicator;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static class Builder {
        /**
         * create() returns this very instance, so Builder setters called after create() still
         * change the config that was returned.
         */
        private TransferConfig config = new TransferConfig();

        public Builder setSourceImageList(List<String> sourceImageList) {
            config.sourceImageList = sourceImageList;
            return this;
        }

        public Builder setMissPlaceHolder(int missPlaceHolder) {
            config.missPlaceHolder = missPlaceHolder;
            return this;
        }

        public Builder setErrorPlaceHolder(int errorPlaceHolder) {
            config.errorPlaceHolder = errorPlaceHolder;
            return this;
        }

        public Builder setProgressIndicator(IProgressIndicator progressIndicator) {
            config.progressIndicator = progressIndicator;
            return this;
        }

        public Builder setIndexIndicator(IIndexIndicator indexIndicator) {
            config.indexIndicator = indexIndicator;
            return this;
        }

        /**
         * true: only the page on screen loads its full image; the others keep their thumbnail.
         */
        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            // Transferee checks this flag when it creates each page and loads only the current one
            // when it is true.
            config.justLoadHitImage = justLoadHitImage;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public TransferConfig create() {
            return config;
        }
    }
}
