/*
 * Shows a set of images in a RecyclerView, with its behaviour chosen by the who string given to
 * the constructor. With who equal to DynamicAdapter or Mood_Dynamic_two it shows at most three
 * images and puts the total image count on the third cell when there are more; with any other
 * non-null who it shows every image and opens ImagesShower on a tap. getItemCount and
 * onBindViewHolder both read images, so the array must be set through a constructor or setImages
 * before the list asks for items.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.GetShopCart;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.home.headshow.ImagesShower;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.List;

public class DynamicRecyclerAdapter extends RecyclerView.Adapter<DynamicRecyclerAdapter.ViewHolder>{
    public Context context;
    public int num;
    public int width;
    public List<GoodsList> goodsListList;
    GetShopCart getShopCart;
    private View convertView;
    private String who;

    String [] image = new String[]{"http://pic.wenwen.soso.com/p/20110909/20110909180000-1928316761.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2031314873,2415035445&fm=23&gp=0.jpg",
            "http://img2.imgtn.bdimg.com/it/u=2885167332,3920362128&fm=23&gp=0.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2570058039,870791893&fm=23&gp=0.jpg",
            "http://img3.imgtn.bdimg.com/it/u=2601479357,2642515976&fm=23&gp=0.jpg"
            };


    String[] images;
    String xqnm;

    /**
     * Sets neither who nor images, so getItemCount returns 0 until setImages supplies an array.
     */
    public DynamicRecyclerAdapter(Context context,GetShopCart getShopCart,int width,List<GoodsList> goodsListList,int num){
        this.context = context;
        this.width = width;
        this.getShopCart = getShopCart;
        this.goodsListList = goodsListList;
        this.num = num;
    }
    /**
     * Leaves images null, so with who set getItemCount hits a null array, prints the exception and
     * returns 0 until setImages is called.
     */
    public DynamicRecyclerAdapter(Context context,String who){
        this.context = context;
        this.who = who;
    }
    public DynamicRecyclerAdapter(Context context,String who,String[] images){
        this.context = context;
        this.who = who;
        this.images = images;
    }
    public DynamicRecyclerAdapter(Context context,String who,String[] images,String xqnm){
        this.context = context;
        this.who = who;
        this.images = images;
        this.xqnm = xqnm;
    }
    /**
     * Replaces the array and tells the RecyclerView to requery the count and rebind every visible
     * cell.
     */
    public void setImages(String[] images){
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_rv_itemlayout, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Every position loads images[position] through clsDataBase with the main activity's
            // UI handler; any exception here or in the steps below is only printed.
            new clsDataBase().funLoadImage(context,holder.mImage, MainActivity.getInstance().mUIHandler, "", "", "10060", images[position]);
            if (who != null) {
                if ("DynamicAdapter".equals(who)) {
                    // Only the third cell can carry the count badge: with 5 images it is visible
                    // and reads 5, with exactly 3 it is hidden.
                    if (position == 2) {
                        if (images.length>3) {
                            holder.danziTvtt.setVisibility(View.VISIBLE);
                            holder.danziTvtt.setText(images.length + "");
                        } else {
                            holder.danziTvtt.setVisibility(View.GONE);
                        }
                    }
                } else if ("Mood_Dynamic_two".equals(who)) {
                    if (position == 2) {
                        if (images.length>3) {
                            holder.danziTvtt.setVisibility(View.VISIBLE);
                            holder.danziTvtt.setText(images.length + "");
                        } else {
                            holder.danziTvtt.setVisibility(View.GONE);
                        }

                    }

                } else {
                    // Any other non-null who makes each image tappable; the shower gets the whole
                    // array and the tapped position, and FLAG_ACTIVITY_NEW_TASK lets the start
                    // work from a non-activity context.
                    holder.mImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(context, ImagesShower.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("images", images);
                                intent.putExtra("position", position);
                                intent.putExtra("who", "DynamicRecyclerAdapter");
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Stays 0 and is returned only when an exception is caught, such as a null images array
        // while who is set.
        int i = 0;
        if(who!=null){
        try {
            // The preview lists show at most three images
            if("DynamicAdapter".equals(who)){
                // Capping at three keeps positions at 0 to 2, so the badge check on position 2
                // hits the last cell: 7 images give 3 cells with 7 on the third.
                if(images.length<=3){
                    return images.length;
                }else {
                    return 3;
                }
            }else if("Mood_Dynamic_two".equals(who))
            {
                if(images.length<=3){
                   return images.length;
                }else {
                    return 3;
                }
            }else {
               return images.length;
            }
       }catch (Exception e){
           e.printStackTrace();
       }
        }else {
            // With no who, a null array counts as empty instead of throwing.
            return images == null ? 0 : images.length;
        }

        return i;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImage;
        TextView danziTvtt;
        public ViewHolder(View view)
        {
            super(view);
            mImage = (ImageView)view.findViewById(R.id.img_shop_cart_gdadapter);
            // The count badge toggled in onBindViewHolder for the third cell.
            danziTvtt = (TextView)view.findViewById(R.id.danziTvtt);
        }
    }

}
