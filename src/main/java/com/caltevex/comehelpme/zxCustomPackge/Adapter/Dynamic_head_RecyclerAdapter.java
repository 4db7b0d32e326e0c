/*
 * Binds a row of round avatar images in a RecyclerView, one per user id in strings. Each bind
 * starts an image load that reports to MainActivity's mUIHandler. It also sets a click that stores
 * a six-field parameter array on App and switches to form 725 for that id. addHead and jianHead
 * rebuild strings with one id more or one fewer and call notifyDataSetChanged.
 */
package com.caltevex.comehelpme.zxCustomPackge.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.GetShopCart;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.List;

public class Dynamic_head_RecyclerAdapter extends RecyclerView.Adapter<Dynamic_head_RecyclerAdapter.ViewHolder> {
    /**
     * Holds only the view most recently inflated in onCreateViewHolder.
     */
    private View convertView;
    public int width;
    String[] image = new String[]{"http://pic.wenwen.soso.com/p/20110909/20110909180000-1928316761.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2031314873,2415035445&fm=23&gp=0.jpg",
            "http://img2.imgtn.bdimg.com/it/u=2885167332,3920362128&fm=23&gp=0.jpg",
            "http://pic.wenwen.soso.com/p/20110909/20110909180000-1928316761.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2031314873,2415035445&fm=23&gp=0.jpg",
            "http://img2.imgtn.bdimg.com/it/u=2885167332,3920362128&fm=23&gp=0.jpg",
            "http://pic.wenwen.soso.com/p/20110909/20110909180000-1928316761.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2031314873,2415035445&fm=23&gp=0.jpg",
            "http://img2.imgtn.bdimg.com/it/u=2885167332,3920362128&fm=23&gp=0.jpg",
            "http://pic.wenwen.soso.com/p/20110909/20110909180000-1928316761.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2031314873,2415035445&fm=23&gp=0.jpg",
            "http://img2.imgtn.bdimg.com/it/u=2885167332,3920362128&fm=23&gp=0.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2570058039,870791893&fm=23&gp=0.jpg",
            "http://img3.imgtn.bdimg.com/it/u=2601479357,2642515976&fm=23&gp=0.jpg"};
    public Context context;
    GetShopCart getShopCart;
    public List<GoodsList> goodsListList;
    public int num;
    public String[] strings;

    public Dynamic_head_RecyclerAdapter(Context context, GetShopCart getShopCart, int width, List<GoodsList> goodsListList, int num) {
        this.context = context;
        this.width = width;
        this.getShopCart = getShopCart;
        this.goodsListList = goodsListList;
        this.num = num;
    }

    /**
     * getItemCount, addHead, jianHead and binding all read strings, which only this constructor
     * sets.
     */
    public Dynamic_head_RecyclerAdapter(Context context, String[] strings) {
        this.context = context;
        this.strings = strings;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so the layout parameters of the item layout's
        // root are not applied.
        convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_head_recycleradapter_item, null);
        return new ViewHolder(convertView);
    }

    /**
     * Copies into an array one slot longer with id last, so [a, b] plus c gives [a, b, c];
     * duplicates are kept.
     */
    public void addHead(String id) throws Exception {
        String[] Arr = new String[strings.length + 1];
        for (int i = 0; i < Arr.length; i++) {
            if (i == strings.length) {
                Arr[i] = id;
            } else {
                Arr[i] = strings[i];
            }
        }
        strings = Arr;
        notifyDataSetChanged();
    }

    /**
     * Removes one copy of id by shifting later entries left: removing b from [a, b, c] copies a,
     * then c into index 1, giving [a, c]. An id that is not present throws
     * ArrayIndexOutOfBoundsException on the last write, and an empty array throws
     * NegativeArraySizeException; in both cases strings is left unchanged.
     */
    public void jianHead(String id) throws Exception {
        String[] Arr = new String[strings.length - 1];
        int j = -1;
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(id)) {
                j = i;
            }
            if (j == -1) {
                Arr[i] = strings[i];
            } else {
                // Nothing is written when the match is the last entry or i reaches the last index,
                // because Arr has one slot fewer.
                if (j != strings.length - 1 && i != strings.length - 1) {
                    Arr[i] = strings[i + 1];
                }
            }
        }
        strings = Arr;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The fixed 20020 and the id are the last two load arguments. If
            // MainActivity.getInstance() returns null, the exception is caught before the click
            // listener is set.
            new clsDataBase().funLoadImage(context, holder.mImage, MainActivity.getInstance().mUIHandler,
                    "", "", "20020", strings[position]);
            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String[] sArrData = new String[6];
                        sArrData[0] = "725";
                        sArrData[1] = "0";
                        sArrData[2] = "1";
                        sArrData[3] = strings[position];
                        // The id is compared as text with the stored user id: a match gets the
                        // title for the user's own posts, any other id a personal posts title.
                        if (strings[position].equals(PrefUtils.getInstance().getUserId() + "")) {
                            sArrData[4] = "我的动态";
                        } else {
                            sArrData[4] = " 个人动态";
                        }
                        sArrData[5] = "";
                        // The parameters and return type are stored on App before funFormSwitch
                        // runs with sArrData[0].
                        App.getInstance().SetNextParam(sArrData);
                        App.getInstance().setReType("1");
                        App.getInstance().getPageAct().funFormSwitch(sArrData[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return strings.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mImage;

        public ViewHolder(View view) {
            super(view);
            mImage = (CircleImageView) view.findViewById(R.id.head_imagec);
        }
    }

}
