/*
 * Shows a list of image urls full screen in a dialog that holds a ViewPager, starting at the
 * configured index. apply() stores a config, show() builds the view tree and the dialog, and the
 * inner adapter creates each page. Each page gets a thumbnail and the progress indicator, then
 * asks loadSource() for its full image. Two sparse arrays, shared by the adapter and the loader
 * code, track which page views exist and which positions have already requested their image, so a
 * live page loads only once. Dismissing the dialog detaches the index indicator and clears the
 * dialog reference, so show() can run again.
 */
package com.caltevex.comehelpme.transferee.transfer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caltevex.comehelpme.transferee.loader.ImageLoader;
import com.caltevex.comehelpme.transferee.style.IIndexIndicator;
import com.caltevex.comehelpme.transferee.style.IProgressIndicator;

import java.util.List;

/**
 * Full-screen image viewer: a pager over the config's source images, with its index and progress
 * indicators. A tap on an image or the back key closes it.
 */
public class Transferee implements DialogInterface.OnDismissListener {

    private Context context;
    private TransferConfig config;
    private Dialog dialog;
    private ViewPager viewPager;
    /**
     * Live page image views by position. instantiateItem fills this map and destroyItem empties
     * it, and loadSource ignores positions that have no view.
     */
    private SparseArray<ImageView> pages = new SparseArray<>();
    // positions whose full image was asked for
    private SparseArray<Boolean> loaded = new SparseArray<>();

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    /**
     * Takes the config the next show() uses; ignored while the viewer is on screen.
     */
    public Transferee apply(TransferConfig config) {
        // The open pager and indicators read config on every call, so replacing it mid-show would
        // change what they see.
        if (!isShown()) {
            this.config = config;
        }
        return this;
    }

    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // A second show() while the viewer is open does nothing, and so does a call without a
        // config or without a url list.
        if (isShown() || config == null || config.getSourceImageList() == null) {
            return;
        }
        // Both maps are cleared so that positions from an earlier session neither block loading
        // nor point to old views.
        pages.clear();
        loaded.clear();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(context);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter has to be in place before setCurrentItem below so the starting index can
        // take effect.
        viewPager.setAdapter(new ImagePagerAdapter());
        // Selecting a page triggers loadSource for it. With justLoadHitImage on, this is how pages
        // that were skipped at creation get their full image.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadSource(position);
            }
        });
        // Example: with 5 urls and index 2, the pager jumps to the third page without animation.
        int index = config.getNowThumbnailIndex();
        viewPager.setCurrentItem(index, false);
        IIndexIndicator indexIndicator = config.getIndexIndicator();
        if (indexIndicator != null) {
            indexIndicator.attach(root);
            indexIndicator.onShow(viewPager);
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        // This object is the dismiss listener, so the index indicator is cleaned up whether the
        // dialog closes by tap or by the back key.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        IIndexIndicator indexIndicator = config.getIndexIndicator();
        if (indexIndicator != null) {
            indexIndicator.onHide();
            indexIndicator.onRemove();
        }
        // With dialog null, isShown() is false and apply() and show() work again.
        dialog = null;
    }

    /**
     * The thumbnail a page shows first: the origin view's image, else the miss placeholder.
     */
    private Drawable getThumbnail(int position) {
        // Origin views are matched by position. A missing list, a shorter list or an empty view
        // falls through to the placeholder.
        List<ImageView> origins = config.getOriginImageList();
        if (origins != null && position < origins.size() && origins.get(position).getDrawable() != null) {
            return origins.get(position).getDrawable();
        }
        // A placeholder id of 0 yields null, which leaves the page blank until the loader
        // delivers.
        return config.getMissPlaceHolder() != 0 ? context.getResources().getDrawable(config.getMissPlaceHolder()) : null;
    }

    private void loadSource(final int position) {
        final ImageView imageView = pages.get(position);
        ImageLoader loader = config.getImageLoader();
        // Skips pages not created yet or already destroyed, a missing loader, and positions
        // already requested. instantiateItem clears the flag when it rebuilds a page, so that page
        // loads again.
        if (imageView == null || loader == null || loaded.get(position) != null) {
            return;
        }
        // The position is marked before loading so a later onPageSelected for the same page does
        // not start a second load.
        loaded.put(position, true);
        String url = config.getSourceImageList().get(position);
        final IProgressIndicator progressIndicator = config.getProgressIndicator();
        // An image the loader already holds is fetched through loadThumbnailAsync without progress
        // callbacks. A null drawable leaves the thumbnail in place.
        if (loader.isLoaded(url)) {
            // cached: no progress to show
            loader.loadThumbnailAsync(url, imageView, new ImageLoader.ThumbnailCallback() {
                @Override
                public void onFinish(Drawable drawable) {
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            });
            return;
        }
        // Otherwise the loader downloads the image with the thumbnail as its placeholder and
        // reports progress to the indicator for this position.
        loader.showSourceImage(url, imageView, getThumbnail(position), new ImageLoader.SourceCallback() {
            @Override
            public void onStart() {
                if (progressIndicator != null) progressIndicator.onStart(position);
            }

            @Override
            public void onProgress(int progress) {
                if (progressIndicator != null) progressIndicator.onProgress(position, progress);
            }

            @Override
            public void onDelivered(int status) {
                if (progressIndicator != null) progressIndicator.onFinish(position);
                // On failure the error placeholder, if one is set, replaces whatever the view
                // shows.
                if (status == ImageLoader.STATUS_DISPLAY_FAILED && config.getErrorPlaceHolder() != 0) {
                    imageView.setImageResource(config.getErrorPlaceHolder());
                }
            }
        });
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // show() has already refused a null list, so the size is available here.
            return config.getSourceImageList().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The page starts with its thumbnail so it is not empty while the full image loads.
            imageView.setImageDrawable(getThumbnail(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (config.getProgressIndicator() != null) {
                config.getProgressIndicator().attach(position, page);
            }
            container.addView(page);
            pages.put(position, imageView);
            // A recreated page has a new view, so its position must be able to request its image
            // again.
            loaded.remove(position);
            // With justLoadHitImage on, only the current page loads here. Neighbour pages that the
            // pager creates wait for onPageSelected.
            if (!config.isJustLoadHitImage() || position == viewPager.getCurrentItem()) {
                loadSource(position);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides the indicator for the discarded page and drops its view so that loadSource
            // ignores the position.
            if (config.getProgressIndicator() != null) {
                config.getProgressIndicator().hideView(position);
            }
            pages.remove(position);
            container.removeView((View) object);
        }
    }
}
