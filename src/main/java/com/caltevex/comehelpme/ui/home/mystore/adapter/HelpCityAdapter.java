/*
 * Feeds a grid of shop entry tiles whose meaning is fixed by position. Each row array in
 * sArrStrings supplies a title and a highlighted figure, and sArrImage supplies image load
 * arguments for that position. A click on tile 0 to 3 opens a different store screen. getView
 * builds or reuses a cell through MyViewHolder and fills its text every time. It also reattaches
 * the click listener, so a recycled cell always acts on its current position. The order of
 * sArrStrings must therefore match the order of sArrImage and of the click switch.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreDaiLiShangJia;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreGoodsSearch;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮城GridView适配器
 */
public class HelpCityAdapter extends BaseAdapter {
    private Context context;
    List<String[]> sArrStrings;
    /**
     * Four image argument pairs, one per tile position; both strings of a pair are passed
     * unchanged as the last two arguments of funLoadImage.
     */
    List<String[]> sArrImage = new ArrayList<>();
    String[] string1 = {"10", "530"};
    String[] string2 = {"10", "540"};
    String[] string3 = {"10", "550"};
    String[] string4 = {"10", "560"};
    /**
     * Only swaps the list reference; the grid redraws from the new list after the caller calls
     * notifyDataSetChanged.
     */
    public void setsArrStrings(List<String[]> sArrStrings) {
        this.sArrStrings = sArrStrings;
    }
    public HelpCityAdapter(Context context, List<String[]> sArrStrings) {
        sArrImage.add(string1);
        sArrImage.add(string2);
        sArrImage.add(string3);
        sArrImage.add(string4);
        this.context = context;
        this.sArrStrings = sArrStrings;
    }

    @Override
    public int getCount() {
        return sArrStrings.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        try {
            MyViewHolder myViewHolder = null;
            // A cell is inflated only when there is none to recycle, and the image load below runs
            // in this branch alone, so a reused cell keeps the image it was created with.
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.helpcitygridview_layout, null);
                myViewHolder.rlll = (RelativeLayout) convertView.findViewById(R.id.rlll);
                myViewHolder.mTextName = (TextView) convertView.findViewById(R.id.titTv);
                myViewHolder.mTextnumb = (TextView) convertView.findViewById(R.id.zhiTv);
                myViewHolder.mIv = (ImageView) convertView.findViewById(R.id.grid_image);
                convertView.setTag(myViewHolder);
                // Only positions 0 to 3 have an entry in sArrImage; a higher position throws here
                // and is handled by the catch at the end of the method.
                new clsDataBase().funLoadImage(context, myViewHolder.mIv, MainActivity.getInstance().mUIHandler, "", "", sArrImage.get(position)[0], sArrImage.get(position)[1]);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            myViewHolder.mTextName.setText(sArrStrings.get(position)[0]);
            // Position 3 shows only element 2, coloured red by clsBase.funReplaceIntColor. Other
            // positions build HTML from element 1, then element 2 in a red font tag, then element
            // 3, so those rows need at least four strings. For example, {"Name","Sold ","12","
            // items"} shows "Sold 12 items" with 12 in red.
            if (position == 3){
                myViewHolder.mTextnumb.setText(clsBase.funReplaceIntColor(sArrStrings.get(position)[2], "#ff0000"));
            }else{
                myViewHolder.mTextnumb.setText(Html.fromHtml(sArrStrings.get(position)[1] + "<font color=#ff0000>" + sArrStrings.get(position)[2] + "</font>" + sArrStrings.get(position)[3]));
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogTool.d("====>" + "1");
                    // Positions outside 0 to 3 match no case, so the click does nothing.
                    switch (position) {
                        case 0:
                            String[] sArrData = new String[]{
                                    "510", "0", "1", "", "店铺设置", ""
                            };
                            // 提前处理缓存
                            new clsChildThread().funLocalCacheThreadStart(
                                    context,
                                    MainActivity.getInstance().mUIHandler,
                                    App.getInstance(),
                                    "",
                                    "",
                                    sArrData
                            );
                            // The same array given to the cache thread is wrapped in a Bundle as
                            // sArrPageData and sent to PageActivity under the extra key "bundle".
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("sArrPageData", sArrData);
                            context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                            break;
                        // Positions 1 and 2 open the same search screen and differ only in which
                        // of isShangjia and isCangku is true; ruku is false for both.
                        case 1:
                            context.startActivity(new Intent(context, MyStoreGoodsSearch.class)
                                    .putExtra("ruku", false)
                                    .putExtra("isCangku", false)
                                    .putExtra("isShangjia", true));
                            break;
                        case 2:
                            context.startActivity(new Intent(context, MyStoreGoodsSearch.class)
                                    .putExtra("ruku", false)
                                    .putExtra("isCangku", true)
                                    .putExtra("isShangjia", false));
                            break;
                        case 3:
                            context.startActivity(new Intent(context, MyStoreDaiLiShangJia.class));
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building the cell is only printed, and convertView is returned
            // as far as it was built.
            e.printStackTrace();
        }
        return convertView;
    }

    //数据置空
    public void clear() {
        // Clears the list passed to the constructor or setter in place, so the caller's list is
        // emptied as well.
        sArrStrings.clear();
    }

    class MyViewHolder {
        private RelativeLayout rlll;
        private TextView mTextName,mTextnumb;
        private ImageView mIv;
    }
}
