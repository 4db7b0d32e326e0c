/*
 * Pager adapter over a fixed list of ImageViews. Each page is the image view itself, and tapping
 * it opens a screen chosen by which constructor built the adapter. The String[][] constructor sets
 * isNew, so taps open ClauseActivity with a URL built from the base URL and column 6 of the tapped
 * row. The other constructors use SequenceImage entries, routed by App.isBanner and each entry's
 * link type. Data lists are indexed by page position, so they need an entry for every image that
 * can be tapped.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.SequenceImage;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.ui.setting.ClauseActivity;

import java.util.List;

public class SequenceImageAdapter extends PagerAdapter {

    private List<ImageView> images;
    private Context context;
    private List<SequenceImage> sequenceImages;
    /**
     * True only for the String[][] constructor; selects the click branch in instantiateItem.
     */
    private boolean isNew = false;
    private String[][] funNub505;
    /**
     * With this constructor sequenceImages stays null, so a tap throws inside the try below and
     * the exception is only printed.
     */
    public SequenceImageAdapter(Context context , List<ImageView> images){
        this.images = images;
        this.context = context;
    }

    public SequenceImageAdapter(Context context , List<ImageView> images , List<SequenceImage> sequenceImages){
        this.images = images;
        this.context = context;
        this.sequenceImages = sequenceImages;
    }
    public SequenceImageAdapter(Context context , List<ImageView> images , String[][] funNub505){
        isNew = true;
        this.images = images;
        this.context = context;
        this.funNub505 = funNub505;
    }
    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the same ImageView it
        // added.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // Removes the same view that instantiateItem added for this position.
        view.removeView(images.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // The same ImageView instance is reused each time a position is instantiated, so the
        // listener set below replaces any earlier one.
        view.addView(images.get(position));
        ImageView mImageView = images.get(position);
        if (isNew) {
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        context.startActivity(new Intent(context, ClauseActivity.class).
                                putExtra("state", 11).putExtra("urls", Urls.BASE_URL + funNub505[position][6]).putExtra("title",""));
                }
            });
        }else{
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // When App.isBanner is set, ltype "1" or a null ltype opens the link in
                        // ClauseActivity. Ltype "2" opens BusinessActivity with the link parsed as
                        // the shop id, and isred is true only when ishaveRP is "1". Any other
                        // ltype opens nothing. When the flag is clear the link always goes to
                        // ClauseActivity.
                        if(App.isBanner){
                        String type = sequenceImages.get(position).getLtype();
                        if(type != null){
                            if("1".equals(type)){
                                context.startActivity(new Intent(context, ClauseActivity.class).
                                        putExtra("state", 11).putExtra("urls", sequenceImages.get(position).getLink()).putExtra("title", sequenceImages.get(position).getTitle()));
                            }else if("2".equals(type)){
                                String ishaveRp = sequenceImages.get(position).getIshaveRP();
                                if("1".equals(ishaveRp)){
                                    context.startActivity(new Intent(context, BusinessActivity.class)
                                            .putExtra("shopid", Integer.valueOf(sequenceImages.get(position).getLink())).putExtra("flag", false).putExtra("isred",true));
                                }else{
                                    context.startActivity(new Intent(context, BusinessActivity.class)
                                            .putExtra("shopid", Integer.valueOf(sequenceImages.get(position).getLink())).putExtra("flag", false).putExtra("isred",false));
                                }
                            }
                        }else{
                            context.startActivity(new Intent(context, ClauseActivity.class).
                                    putExtra("state", 11).putExtra("urls", sequenceImages.get(position).getLink()).putExtra("title", sequenceImages.get(position).getTitle()));
                        }
                        }else{
                            context.startActivity(new Intent(context, ClauseActivity.class).
                                    putExtra("state", 11).putExtra("urls", sequenceImages.get(position).getLink()).putExtra("title", sequenceImages.get(position).getTitle()));
                        }
                    }catch(Exception e){
                        // A non-numeric shop link or a missing entry ends up here, and the tap
                        // then opens nothing.
                        e.printStackTrace();
                    }
                }
            });
        }
        return mImageView;
    }
}
