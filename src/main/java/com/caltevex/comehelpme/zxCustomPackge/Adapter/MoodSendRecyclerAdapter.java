/*
 * Shows a grid of photo cells for composing a mood post, one cell per string in dataArr. An empty
 * string shows the add-photo overlay; other entries are drawn either by the app image loader or by
 * decoding a file path. Tapping the last cell opens a MoodPopupWindow whose buttons call back into
 * onClick, which starts the gallery chooser or the camera through MoodSend_Fragment.instance.
 * Tapping any other cell opens ImagesShower. The delete icon removes the entry both here and in
 * the fragment, then rebinds every cell.
 */
package com.caltevex.comehelpme.zxCustomPackge.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetShopCart;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.ui.home.headshow.ImagesShower;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.Photo.BitmapCompress;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util.ImageFetcher;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.view.ImageChooseActivity;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MoodSend_Fragment;
import com.caltevex.comehelpme.zxCustomPackge.customview.MoodPopupWindow;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class MoodSendRecyclerAdapter extends RecyclerView.Adapter<MoodSendRecyclerAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * One string per cell, in display order. getItemCount returns its length, so this array must
     * be non-null before the adapter is attached.
     */
    String dataArr[];
    /**
     * Holds the split of whichever entry was bound last. It is overwritten on every bind, so it is
     * only meaningful inside onBindViewHolder.
     */
    private String dataArr8[];
    public Context context;
    public int width;
    GetShopCart getShopCart;
    public List<GoodsList> goodsListList;
    public int num;
    private ImageFetcher mHelper;

    private final WeakHashMap<String, Bitmap> weakHashMap;

    private final HashMap<String, BitmapCompress> bitmapHashMap;
    /**
     * Keeps only the most recently inflated item view. Both click handlers use it as the anchor
     * view when showing the popup.
     */
    private View convertView;
    /**
     * Created on each tap of the last cell with this adapter as its click listener, which is why
     * onClick handles the popup's buttons and dismisses it afterwards.
     */
    private MoodPopupWindow mPopWindow;
    /**
     * Target file for the camera capture. A new file name is made on every camera request.
     */
    private File file;

    /**
     * Replaces the whole array and rebinds all cells, so the positions captured by the click
     * listeners are refreshed as well.
     */
    public void setDataArr(String[] dataArr) {
        this.dataArr = dataArr;
        notifyDataSetChanged();
    }

    public MoodSendRecyclerAdapter(Context context, GetShopCart getShopCart, int width, List<GoodsList> goodsListList, int num) {
        this.context = context;
        this.width = width;
        this.getShopCart = getShopCart;
        this.goodsListList = goodsListList;
        this.num = num;
        weakHashMap = new WeakHashMap<>();
        bitmapHashMap = new HashMap<>();
    }

    public MoodSendRecyclerAdapter(Context context, String[] dataArr) {
        this.context = context;
        this.dataArr=dataArr;
        weakHashMap = new WeakHashMap<>();
        bitmapHashMap = new HashMap<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            convertView= LayoutInflater.from(context).inflate(R.layout.mood_send_recycler_itemlayout, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // The entry for this cell. The tests below choose between the add-slot overlay, the
            // image loader and a local file decode.
            final String id= dataArr[position];
            try {
                dataArr8 = clsBase.funSplitBychar(id, 6);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hidden first so that a recycled holder never keeps the add-slot overlay from a
            // previous binding.
            holder.rl.setVisibility(View.GONE);
            // The cell at index 6 (a seventh entry) shows neither the image nor the delete icon,
            // and rl was already hidden above, so that cell stays empty.
            if (position!=6) {
                holder.mImage.setVisibility(View.VISIBLE);
                // An empty entry marks the add slot: no delete icon, and rl is shown over the
                // cell.
                if ("".equals(id)){
                    holder.shangchu.setVisibility(View.GONE);
                    holder.rl.setVisibility(View.VISIBLE);
                }else {
                    holder.shangchu.setVisibility(View.VISIBLE);
                    if (dataArr8 != null && dataArr8.length != 0) {
                        // entries of the form "0" + (char) 6 + url are loaded through the image loader
                        if ("0".equals(dataArr8[0])&&dataArr8.length>1) {
                            App.getInstance().getImageLoader().displayImage(dataArr8[1], holder.mImage);
                        } else {
                            // Anything not in the loader form is treated as a file path and
                            // decoded at reduced size. A path that fails to decode gives a null
                            // bitmap, which leaves the view blank.
                            holder.mImage.setImageBitmap(urltoBitmap(id));
                        }
                    } else {
                        holder.mImage.setImageBitmap(urltoBitmap(id));
                    }
                }
            }else {
                holder.mImage.setVisibility(View.GONE);
                holder.shangchu.setVisibility(View.GONE);
            }
            // The listeners capture the position of this binding. notifyDataSetChanged after each
            // removal rebinds every cell, so the captured positions stay current.
            holder.shangchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is passed as a string; selectOne parses it back with
                        // Integer.valueOf.
                        selectOne(position+"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The last index always acts as the add-photo button, whatever its
                        // content.
                        if (position==dataArr.length-1) {
                            try {
                                mPopWindow = new MoodPopupWindow(MoodSend_Fragment.instance, MoodSendRecyclerAdapter.this, "Mood_Dynamic_two",0);
                                mPopWindow.showAtLocation(convertView,
                                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The viewer receives every entry except the last one. For example,
                            // with dataArr {p0, p1, ""}, it gets {p0, p1}.
                            String[]lujing = new String[dataArr.length - 1];
                            for (int i = 0; i < lujing.length; i++) {
                                lujing[i] = dataArr[i];
                                // Turns loader-form local file entries into plain paths. Entries
                                // without that prefix are passed through unchanged.
                                lujing[i]=lujing[i].replace("0"+((char)6)+"file://","");
                            }
                            Intent intent = new Intent(context, ImagesShower.class);
                            intent.putExtra("images", lujing);
                            // The tapped index is valid in lujing because the last index never
                            // reaches this branch.
                            intent.putExtra("position",position);
                            intent.putExtra("who","ImageChooseActivity");
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The overlay behaves exactly like the image: the last cell opens the popup, and any
            // other cell opens the viewer.
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (position==dataArr.length-1) {
                            try {
                                mPopWindow = new MoodPopupWindow(MoodSend_Fragment.instance, MoodSendRecyclerAdapter.this, "Mood_Dynamic_two",0);
                                mPopWindow.showAtLocation(convertView,
                                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String[]lujing = new String[dataArr.length - 1];
                            for (int i = 0; i < lujing.length; i++) {
                                lujing[i] = dataArr[i];
                                lujing[i]=lujing[i].replace("0"+((char)6)+"file://","");
                            }
                            Intent intent = new Intent(context, ImagesShower.class);
                            intent.putExtra("images", lujing);
                            intent.putExtra("position",position);
                            intent.putExtra("who","ImageChooseActivity");
                            context.startActivity(intent);
                        }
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
        return dataArr.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        ImageView shangchu;
        RelativeLayout rl;

        public ViewHolder(View view) {
            super(view);
            mImage=(ImageView) view.findViewById(R.id.img_shop_cart_gdadapter);
            shangchu=(ImageView) view.findViewById(R.id.shangchu);
            rl=(RelativeLayout)view.findViewById(R.id.ll);
        }
    }



    /**
     * popu界面点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnUpload:
                    try {
                        // The limit counts every entry, including the last one. With 7 entries a
                        // toast is shown instead of opening the chooser.
                        if (dataArr.length < 7) {
                            Intent intent2 = new Intent(context, ImageChooseActivity.class);
                            intent2.putExtra("buck_name", "相册总量");
                            intent2.putExtra("who", "Mood_Dynamic");
                            intent2.putExtra("whoo", "ImageBucketChooseActivity");
                            // For example, with 3 entries the chooser is allowed 6 - 3 + 1 = 4
                            // more images.
                            intent2.putExtra("can_add_image_size", 6 - dataArr.length + 1);
                            // Started from the fragment with request code 11, so the result is
                            // delivered to the fragment, not to this adapter.
                            MoodSend_Fragment.instance.startActivityForResult(intent2, 11);
                        }else {
                            ToastUtils.makeText(context,"最多选择6张图片");
                        }
                        if (mPopWindow!=null){
                            mPopWindow.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.btnRecord:
                    try {
                        if (dataArr.length < 7) {
                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 加载路径
                            file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + "camera.jpg");
                            // The Uri is kept in the fragment's static field rather than in this
                            // adapter.
                            MoodSend_Fragment.photoUri = Uri.fromFile(file);
                            // 指定存储路径，这样就可以保存原图了
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, MoodSend_Fragment.photoUri);
                            // The camera result comes back to the fragment with request code 1,
                            // which tells it apart from the chooser's request code 11.
                            MoodSend_Fragment.instance.startActivityForResult(intent1, 1);
                        }else {
                            ToastUtils.makeText(context,"最多选择6张图片");
                        }
                        if (mPopWindow!=null){
                            mPopWindow.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Cancel only closes the popup; dataArr is left unchanged.
                case R.id.btnCancel:
                    if (mPopWindow!=null){
                        mPopWindow.dismiss();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据位置删除照片
     *
     * @param nub
     */
    public void selectOne(String nub) throws Exception {
        if (dataArr != null) {
            // The new array is one shorter than the current one.
            String[] funs = new String[dataArr.length - 1];
            // Removing the last index simply copies the first length - 1 entries.
            if (Integer.valueOf(nub) == dataArr.length - 1) {
                for (int i = 0; i < funs.length; i++) {
                    funs[i] = dataArr[i];
                }
                dataArr = funs;
            } else {
                if (funs.length > 0) {
                    // Entries after nub move one slot left. The entry at nub is written and then
                    // overwritten by its successor. For example, {a, b, c, d} with nub 1 gives {a,
                    // c, d}.
                    for (int i = 0; i < dataArr.length; i++) {
                        if (Integer.valueOf(nub) < i) {
                            funs[i - 1] = dataArr[i];
                        } else {
                            funs[i] = dataArr[i];
                        }
                    }
                    dataArr = funs;
                } else {
                    // With a single entry whose index is not nub, the array becomes empty.
                    if (funs.length == 0) {
                        dataArr = funs;
                    }
                }
            }
            // The fragment is told the same index after the local array has changed.
            // notifyDataSetChanged then redraws all cells.
            MoodSend_Fragment.instance.selectOne(nub);
            notifyDataSetChanged();
        }
    }

    public Bitmap urltoBitmap(String url) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height, so a 4000x3000 photo
        // becomes 1000x750.
        options.inSampleSize = 4;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(url, options);
    }


}
