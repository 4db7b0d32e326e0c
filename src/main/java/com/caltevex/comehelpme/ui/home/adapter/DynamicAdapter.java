/*
 * Feeds a ListView from a String[][] table in which each row is one post and getView reads the
 * columns by fixed index. getView inflates or reuses a row layout, fills its texts, icons, avatar
 * and a three-column image grid, and attaches taps that either send a like request or open a
 * detail or user page. The who string given at construction switches behaviour between the
 * Mood_Dynamic_one and Mood_Dynamic_two modes, including how pages are opened. Like replies come
 * back through a per-tap clsHandler that stores the tapped row and view in shared fields before
 * likeCallBack updates the view and the table. addMore, selectOne and clear replace the table, and
 * none of them calls notifyDataSetChanged.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.ViewHolder;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MyMoodFragment;
import com.caltevex.comehelpme.zxCustomPackge.customview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态适配器
 * */
public class DynamicAdapter extends BaseAdapter{
    /**
     * Holder for the row being bound, reassigned on every getView call; the listeners never read
     * it, so its value only matters during binding.
     */
    MyViewHolder myViewHolder = null;
    /**
     * The table behind the list, one String[] per row. Column 0 goes to detail pages and deletion,
     * column 4 is compared with the stored user id, column 7 holds the like state with "0" meaning
     * not liked, column 8 the like count, and column 12 feeds the image grid. addMore, selectOne
     * and clear replace it whole, and like replies patch columns 7 and 8.
     */
    private String[][] rows;
    /**
     * Column 12 of the row bound last, split by clsBase.funSplitByString_ and handed to that row's
     * DynamicRecyclerAdapter.
     */
    private String[] sArrRow;
    private Context context;
    /**
     * Row index of the current like reply, set by the per-tap handler in getView just before
     * likeCallBack runs so the reply writes into the right row.
     */
    int positionZang;
    /**
     * Set from the tapped view in the same step as positionZang; likeCallBack reads both, so it
     * must not run before they are set.
     */
    private TextView likeCountView;//点赞的数，需要实时变动的
    //请求服务器点赞
    final clsHandler.HandlderCallBack likeCallBack = new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {
        }

        @Override
        public void funThreadNoticTextview(TextView _TextView, String sTagId, String sPicType, String sPicNm) {
        }

        // Only this callback does anything. On success it splits sArrData[1] with
        // clsBase.funSplitBychar, then updates likeCountView and the row's columns 7 and 8 from
        // pieces 0 and 2. On failure it shows sArrData[1] as a toast.
        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            try {
                if (bTrue) {
                    // Element 1 carries the payload, so a reply with fewer than two elements is
                    // ignored.
                    if (sArrData != null && sArrData.length > 1) {
                        //0位：0表示取消点赞，不等于0表示点赞特有的id
                         String[] sArr = clsBase.funSplitBychar(sArrData[1],1);
                        // Example: pieces {"17", _, "5"} mark the row liked with count 5 and store
                        // "17" in column 7, which the next tap sends back with its request.
                        if(sArr.length>1){
                            // A non-empty piece 0 other than "0" means liked: the filled icon and
                            // highlight colour are shown and piece 2 becomes the count.
                            if(!"0".equals(sArr[0])&&!"".equals(sArr[0])) {
                                Drawable drawable= context.getResources().getDrawable(R.mipmap.liker);
                                 // setCompoundDrawables draws nothing for a drawable without
                                 // bounds, so they are first set to its minimum size.
                                 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                 likeCountView.setCompoundDrawables(drawable, null, null, null);
                                 likeCountView.setText(sArr[2]);
                                 likeCountView.setTextColor(context.getResources().getColor(R.color.near_shop_time_bg));
                                // Writing back into rows keeps the state when the row scrolls away
                                // and is bound again, and makes the next tap send the new column
                                // 7.
                                rows[positionZang][7] = sArr[0];
                                rows[positionZang][8] = sArr[2];
                            }
                            //取消点赞
                            else if("0".equals(sArr[0])){
                                // A cancel restores the outline icon and the neutral colour, with
                                // piece 2 as the count.
                                Drawable drawable= context.getResources().getDrawable(R.mipmap.like);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                likeCountView.setCompoundDrawables(drawable, null, null, null);
                                likeCountView.setText(sArr[2]);
                                likeCountView.setTextColor(context.getResources().getColor(R.color.dianznull));

                                rows[positionZang][7] = sArr[0];
                                rows[positionZang][8] = sArr[2];
                            }
                        }
                    }
                }
                else{
                    // On failure, element 1 is treated as a message to show the user.
                    if (sArrData.length > 1) {
                        ToastUtils.makeText(context, sArrData[1]);
                    }
                }
            } catch (Exception e) {
                // A parse or index error in the reply is only printed, and the view stays as it
                // was.
                e.printStackTrace();
            }

        }


    };
    clsHandler handler = new clsHandler(context, likeCallBack);
    /**
     * Mode string compared with "Mood_Dynamic_one" and "Mood_Dynamic_two"; null or any other value
     * skips the grid adapter, the line hiding, navigation and long clicks.
     */
    String who;
    /**
     * Leaves rows null, so the list stays empty until addMore supplies data.
     */
    public DynamicAdapter(Context context,String who) {
        this.who=who;
        this.context = context;
    }


    /**
     * app stays null here, while Mood_Dynamic_two taps call methods on app, so that mode needs the
     * four-argument constructor.
     */
    public DynamicAdapter(Context context,String who, String[][] rows) {
        this.who=who;
        this.context = context;
        this.rows = rows;
    }
    /**
     * The only constructor that sets app, which Mood_Dynamic_two navigation uses to switch pages
     * inside the host.
     */
    public DynamicAdapter(Context context,String who, String[][] rows,App app) {
        this.who=who;
        this.context = context;
        this.rows = rows;
        this.app=app;
    }

    @Override
    public int getCount() {
        // A null table, as after clear, counts as zero rows.
        return rows != null ? rows.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole row array, or the Integer 0 when there is no table.
        return rows != null ? rows[position] : 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when selectOne removes a row.
        return position;
    }

    /**
     * Created again for each row bound in either mode; the field keeps only the latest one.
     */
    DynamicRecyclerAdapter dynamicRecyclerAdapter;
    /**
     * Scratch list in which addMore parks the old table; each call clears it at the end.
     */
    private List<String[][]> sArrL = new ArrayList<String[][]>();
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // A new view is built once together with its holder and grid setup, and a reused view
            // only fetches the holder from its tag.
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = View.inflate(context, R.layout.dynamic_item_layout, null);
                myViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                myViewHolder.llname= (LinearLayout) convertView.findViewById(R.id.llname);
                myViewHolder.ll_rcId= (LinearLayout) convertView.findViewById(R.id.ll_rc2Id);
                myViewHolder.pl= (TextView) convertView.findViewById(R.id.pl);
                myViewHolder.dangzang= (TextView) convertView.findViewById(R.id.dangzang);

                myViewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.gd_shop_cart);
                myViewHolder.heng= convertView.findViewById(R.id.hengmood);
                // Shown by default; the Mood_Dynamic_one branch below hides it only at position 0.
                myViewHolder.heng.setVisibility(View.VISIBLE);
                myViewHolder.danziTvtt = (TextView) convertView.findViewById(R.id.danziTvtt);
                myViewHolder.sayanything_tv = (TextView) convertView.findViewById(R.id.sayanything_tv);
                myViewHolder.data = (TextView) convertView.findViewById(R.id.data);
                myViewHolder.headImage= (CircleImageView) convertView.findViewById(R.id.head_imagec);
                myViewHolder.recyclerView = (RecyclerView) ViewHolder.get(convertView, R.id.gd_shop_cart);
                //设置布局管理器
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                myViewHolder.recyclerView.setLayoutManager(layoutManager);
                //             设置分割线
                myViewHolder.recyclerView.addItemDecoration(new DividerItemDecoration(context, 0, 5));
                myViewHolder.recyclerView.addItemDecoration(new DividerItemDecoration(context, 1, 5));
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            clsBase clsBase=new clsBase();
            // Column 12 is split into the list the grid shows; if this throws, the outer catch
            // skips the rest of the binding and the view is returned partly filled.
            sArrRow= clsBase.funSplitByString_(rows[position][12]);

            // Each mode gets a fresh DynamicRecyclerAdapter built from the split list and column
            // 0, and the two differ only in the tag string passed first; any other who leaves the
            // grid's earlier adapter in place.
            if(who!=null){
                if("Mood_Dynamic_one".equals(who)){
                    myViewHolder.ll_rcId.setVisibility(View.VISIBLE);
                    dynamicRecyclerAdapter = new DynamicRecyclerAdapter(context, "DynamicAdapter",sArrRow,rows[position][0]);
                    myViewHolder.recyclerView.setAdapter(dynamicRecyclerAdapter);
                }
                else if("Mood_Dynamic_two".equals(who)){
                    myViewHolder.ll_rcId.setVisibility(View.VISIBLE);
                    dynamicRecyclerAdapter = new DynamicRecyclerAdapter(context, "Mood_Dynamic_two",sArrRow,rows[position][0]);
                    myViewHolder.recyclerView.setAdapter(dynamicRecyclerAdapter);
                }
            }
            // Both branches are needed, since a view reused from position 0 would otherwise keep
            // the line hidden.
            if("Mood_Dynamic_one".equals(who)){
                //心情界面需要去掉第一个横线
                if(position==0){
                    myViewHolder.heng.setVisibility(View.GONE);
                }
                else{
                    myViewHolder.heng.setVisibility(View.VISIBLE);
                }
            }

            //昵称赋值
            myViewHolder.name.setText(rows[position][1]);
            //心情赋值
            myViewHolder.danziTvtt.setText(rows[position][3]);
            //发布时间赋值
            myViewHolder.data.setText(rows[position][6]);
            //看简评 评论
            myViewHolder.pl.setText(rows[position][9]);
            //说点什么
            myViewHolder.sayanything_tv.setText(rows[position][10]);
            //点赞
            myViewHolder.dangzang.setText(rows[position][8]);


            // 头像加载
            clsDataBase db = new clsDataBase();
             // Loads the avatar from columns 5 and 4 through MainActivity's UI handler, so
             // MainActivity.getInstance() must be available whenever rows are bound.
             db.funLoadImage(context, myViewHolder.headImage, MainActivity.getInstance().mUIHandler, "", "",
                rows[position][5], rows[position][4]);

           //文字背景设置
            if("2".equals(rows[position][2])){
                Drawable drawable = context.getResources().getDrawable(R.drawable.woman);
                Drawable danzi = context.getResources().getDrawable(R.drawable.main_fenred_background);

                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myViewHolder.danziTvtt.setCompoundDrawables(drawable, null, null, null);
                myViewHolder.danziTvtt.setBackground(danzi);
            }
            else if("1".equals(rows[position][2])){
                Drawable danzi = context.getResources().getDrawable(R.drawable.main_blue_background);
                Drawable drawable = context.getResources().getDrawable(R.drawable.man);

                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myViewHolder.danziTvtt.setCompoundDrawables(drawable, null, null, null);
                myViewHolder.danziTvtt.setBackground(danzi);
            }

            //ListView点赞
            myViewHolder.dangzang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                   // Each tap gets its own reply handler, which records this row and view just
                   // before the shared reply code runs.
                   final TextView tapView = (TextView) v;
                   clsHandler tapHandler = new clsHandler(context, new clsHandler.HandlderCallBack() {
                       @Override
                       public void funThreadNoticeLoadView(String sFunNumber) {
                           likeCallBack.funThreadNoticeLoadView(sFunNumber);
                       }

                       @Override
                       public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
                           likeCallBack.funThreadNoticThreadEnd(clsCb);
                       }

                       @Override
                       public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {
                           likeCallBack.funThreadNoticImagview(sTagId, sPicType, sPicNm);
                       }

                       @Override
                       public void funThreadNoticTextview(TextView _TextView, String sTagId, String sPicType, String sPicNm) {
                           likeCallBack.funThreadNoticTextview(_TextView, sTagId, sPicType, sPicNm);
                       }

                       @Override
                       public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
                           // Setting these when the reply arrives, not at tap time, lets two
                           // overlapping taps on different rows each update their own row.
                           positionZang = position;
                           likeCountView = tapView;
                           likeCallBack.funThreadNoticNowData(sFunNumber, bTrue, sArrData);
                       }
                   });
                        clsChildThread clst=new clsChildThread();
                        //动态点赞
                        clst.funCurrentDataThreadStart(context,tapHandler.mUIHandler, App.getInstance(), "", "750",  rows[position][7] + (char) 1+rows[position][0]);
                }
            });

            //是否点赞
            if("0".equals( rows[position][7])){
                // Column 7 equal to "0" shows the outline icon and the neutral colour, and any
                // other value, even an empty one, shows the liked state. Both branches set the
                // drawable, so a reused view never keeps another row's state.
                Drawable drawable= context.getResources().getDrawable(R.mipmap.like);
                 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myViewHolder.dangzang.setCompoundDrawables(drawable, null, null, null);
                myViewHolder.dangzang.setTextColor(context.getResources().getColor(R.color.dianznull));
            }
           else{
                Drawable drawable= context.getResources().getDrawable(R.mipmap.liker);
                 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myViewHolder.dangzang.setCompoundDrawables(drawable, null, null, null);
                myViewHolder.dangzang.setTextColor(context.getResources().getColor(R.color.near_shop_time_bg));
            }

            //说点什么
            myViewHolder.sayanything_tv.setOnClickListener(new View.OnClickListener() {
                // A tap on the text opens the post detail, using "731" page data when column 4
                // differs from the stored user id and "730" when it matches, with column 0 as the
                // fourth element.
                @Override
                public void onClick(View v) {
                    try {
                        // Column 4 is compared as text with the user id turned into a string; a
                        // null column 4 throws here and is caught below, so nothing opens.
                        if (!rows[position][4].equals(PrefUtils.getInstance().getUserId() + "")) {
                            //查看他人动态
                            String[] sArrData = {"731", "0", "1",  rows[position][0] + "", "动态详情", ""};
                            // Mood_Dynamic_two hands the page data to app and switches the host's
                            // form by its first element. Mood_Dynamic_one starts PageActivity with
                            // the array under "sArrPageData" inside the "bundle" extra.
                            if("Mood_Dynamic_two".equals(who)){
                                app.SetNextParam(sArrData);
                                app.setReType("1");
                                app.getPageAct().funFormSwitch(sArrData[0]);
                            }
                            else if("Mood_Dynamic_one".equals(who)){
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("sArrPageData", sArrData);
                                context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                            }

                        } else {
                            //查看自己动态
                            String[] sArrData = {"730", "0", "1",  rows[position][0] + "", "动态详情", ""};
                            if("Mood_Dynamic_two".equals(who)){
                                app.SetNextParam(sArrData);
                                app.setReType("1");
                                app.getPageAct().funFormSwitch(sArrData[0]);
                            }
                          else if("Mood_Dynamic_one".equals(who)){
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("sArrPageData", sArrData);
                                context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }});


            //进心情详情
            myViewHolder.ll_rcId.setOnClickListener(new View.OnClickListener() {
                // Same routing as the text tap, for a tap on the image grid area.
                @Override
                public void onClick(View v) {
                    try {
                        if (!rows[position][4].equals(PrefUtils.getInstance().getUserId() + "")) {
                            //查看他人动态
                            String[] sArrData = {"731", "0", "1",  rows[position][0] + "", "动态详情", ""};
                            if("Mood_Dynamic_two".equals(who)){
                                app.SetNextParam(sArrData);
                                app.setReType("1");
                                app.getPageAct().funFormSwitch(sArrData[0]);
                            }
                            else if("Mood_Dynamic_one".equals(who)){
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("sArrPageData", sArrData);
                                context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                            }

                        } else {
                            //查看自己动态
                            String[] sArrData = {"730", "0", "1",  rows[position][0] + "", "动态详情", ""};
                            if("Mood_Dynamic_two".equals(who)){
                                app.SetNextParam(sArrData);
                                app.setReType("1");
                                app.getPageAct().funFormSwitch(sArrData[0]);
                            }
                            else if("Mood_Dynamic_one".equals(who)){
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("sArrPageData", sArrData);
                                context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }});

              //点击昵称，进动态详情
               myViewHolder.llname.setOnClickListener(new View.OnClickListener() {
                        // Only Mood_Dynamic_one opens a page from the name; in Mood_Dynamic_two a
                        // tap here opens nothing, and the name area only takes the long click set
                        // below on the user's own rows.
                        @Override
                  public void onClick(View v) {

                        try {
                            if(who!=null){
                            if("Mood_Dynamic_one".equals(who)){
                                if (!rows[position][4].equals(PrefUtils.getInstance().getUserId() + "")) {
                                    //查看他人动态
                                    String[] sArrData = {"731", "0", "1",  rows[position][0] + "", "动态详情", ""};
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArray("sArrPageData", sArrData);
                                        context.startActivity(new Intent(context,PageActivity.class).putExtra("bundle", bundle));
                                }
                                else {
                                    //查看自己动态
                                    String[] sArrData = {"730", "0", "1",  rows[position][0] + "", "动态详情", ""};
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArray("sArrPageData", sArrData);
                                        context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                                }
                           }
                       else if("Mood_Dynamic_two".equals(who)){
                            }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            myViewHolder.pl.setOnClickListener(new View.OnClickListener() {
                // Same routing again, for a tap on the comment count text.
                @Override
                public void onClick(View v) {
                    try {
                        if (!rows[position][4].equals(PrefUtils.getInstance().getUserId() + "")) {
                            //查看他人动态
                            String[] sArrData = {"731", "0", "1",  rows[position][0] + "", "动态详情", ""};
                            if("Mood_Dynamic_two".equals(who)){
                                app.SetNextParam(sArrData);
                                app.setReType("1");
                                app.getPageAct().funFormSwitch(sArrData[0]);
                            }
                            else if("Mood_Dynamic_one".equals(who)){
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("sArrPageData", sArrData);
                                context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                            }

                        } else {
                            //查看自己动态
                            String[] sArrData = {"730", "0", "1",  rows[position][0] + "", "动态详情", ""};
                            if("Mood_Dynamic_two".equals(who)){
                                app.SetNextParam(sArrData);
                                app.setReType("1");
                                app.getPageAct().funFormSwitch(sArrData[0]);
                            }
                          else  if("Mood_Dynamic_one".equals(who)){
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("sArrPageData", sArrData);
                                context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    }});

               //点击头像
              myViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                  // In Mood_Dynamic_one the avatar opens a "725" page built from column 4 instead
                  // of column 0, titled 我的动态. Mood_Dynamic_two routes to the detail page like the
                  // other taps.
                  @Override
                  public void onClick(View v) {

                      try {
                          if (who != null) {
                              if ("Mood_Dynamic_one".equals(who)) {
                                  //查看该用户的动态
                                  String[] sArrData = {"725", "0", "1",  rows[position][4], "我的动态", ""};
                                      Bundle bundle = new Bundle();
                                      bundle.putStringArray("sArrPageData", sArrData);
                                      context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                              }
                              else if ("Mood_Dynamic_two".equals(who)) {
                                  if (!rows[position][4].equals(PrefUtils.getInstance().getUserId() + "")) {
                                      //查看他人动态
                                      String[] sArrData = {"731", "0", "1",  rows[position][0] + "", "动态详情", ""};
                                      app.SetNextParam(sArrData);
                                      app.setReType("1");
                                      app.getPageAct().funFormSwitch(sArrData[0]);
                                  } else {
                                      //查看自己动态
                                      String[] sArrData = {"730", "0", "1", rows[position][0] + "", "动态详情", ""};

                                      app.SetNextParam(sArrData);
                                      app.setReType("1");
                                      app.getPageAct().funFormSwitch(sArrData[0]);
                                  }
                              }
                          }
                      }catch (Exception e){
                              e.printStackTrace();
                          }
                      }

              });
            try{
                if(who!=null){
                  if("Mood_Dynamic_two".equals(who)){
                      if(rows[position]!=null){
                          // Long-click deletion is offered only on the signed-in user's own rows
                          // in Mood_Dynamic_two.
                          if(rows[position][4].equals(PrefUtils.getInstance().getUserId() + "")) {
                              myViewHolder.ll_rcId.setOnLongClickListener(new View.OnLongClickListener() {
                                  @Override
                                  public boolean onLongClick(View v) {
                                      try {

                                    if(rows[position]!=null) {
                                        // Passes column 0 to MyMoodFragment.instance, which must
                                        // be set when the long click fires.
                                        MyMoodFragment.instance.setDelect(rows[position][0]);
                                    }
                                      }catch (Exception e){
                                          e.printStackTrace();
                                      }
                                  // Returning true consumes the long press, so no click is
                                  // delivered after it.
                                  return true;
                                  }
                              });
                              myViewHolder.llname.setOnLongClickListener(new View.OnLongClickListener() {
                                  @Override
                                  public boolean onLongClick(View v) {
                                      try {

                                          if(rows[position]!=null) {
                                              MyMoodFragment.instance.setDelect(rows[position][0]);
                                          }
                                      }catch (Exception e){
                                          e.printStackTrace();
                                      }
                                      return true;
                                  }
                              });
                          } else {
                              // Cleared on other users' rows, because a reused view may still
                              // carry the delete listener from an own row.
                              myViewHolder.ll_rcId.setOnLongClickListener(null);
                              myViewHolder.llname.setOnLongClickListener(null);
                          }
                      }
                  }
                }

            }catch(Exception e){
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned even when binding threw partway, so the list always gets a view.
        return convertView;
    }


//清空数据
    public void clear() throws Exception {
        // Dropping the table makes getCount return 0; the next addMore then takes its argument as
        // the whole table.
        rows=null;
    }

    //加载更多，设置Adapter数据源
    public void addMore(String[][] fun) throws Exception {
        // Appends fun after the current rows in a new array sized by the sum, so 10 old rows and 5
        // new give 15. fun[0] sets the width, so fun needs at least one row.
        if(rows!=null){
            // The old table is parked in sArrL and read back as sArrL.get(0) by the copy loops.
            sArrL.add(rows);
            //总数据条数
            int sun=sArrL.get(0).length + fun.length;
            String[][] funs=new String[sun][fun[0].length];
            for(int i=0;i<sArrL.get(0).length;i++){
                // Old rows copy only as many columns as the first old row has; any extra width
                // that fun brings stays null in them.
                for(int j=0;j<sArrL.get(0)[0].length;j++) {
                    funs[i][j]=sArrL.get(0)[i][j];
                }
            }
            for(int i=sArrL.get(0).length;i<sArrL.get(0).length + fun.length;i++) {
                for(int j=0;j<fun[0].length;j++) {
                    // Subtracting the old length maps each new slot back to fun's index: with 10
                    // old rows, slot 10 takes fun[0].
                    funs[i][j]=fun[i-sArrL.get(0).length][j];
                }
            }
            rows=funs;
            sArrL.clear();
        }else{
            // With no current table, fun itself becomes the table without a copy, so later like
            // writes change the caller's array too.
            rows=fun;
            sArrL.clear();
        }
    }
    //删除指定位置的一条数据
    public void selectOne(String nub) throws Exception {
        if(rows!=null){
            // Builds a table one row shorter. A null table is left as is, and a non-numeric nub
            // makes Integer.valueOf throw NumberFormatException to the caller.
            String[][] funs=new String[rows.length-1][rows[0].length];
            // Removing the only row leaves an empty, non-null table whatever nub is, and nub is
            // never parsed.
            if(funs.length==0){
                rows = funs;
            }else{
                // Removing the last index just copies every earlier row.
                if(Integer.valueOf(nub)==rows.length-1){
                    for(int i=0;i<funs.length;i++) {
                        for(int j=0;j<rows[0].length;j++) {
                            funs[i][j]=rows[i][j];
                        }
                    }
                    rows = funs;
                }else{
                    if(funs.length>0) {
                        // Rows after nub move up one slot, and rows up to nub copy to the same
                        // slot, after which rows[nub+1] overwrites rows[nub]. With four rows and
                        // nub "1", the result is rows 0, 2 and 3.
                        for(int i=0;i<rows.length;i++) {
                            if(Integer.valueOf(nub)<i) {
                                for(int j=0;j<rows[0].length;j++) {
                                    funs[i-1][j]=rows[i][j];
                                }
                            }else {
                                for(int j=0;j<rows[0].length;j++) {
                                    funs[i][j]=rows[i][j];
                                }
                            }
                        }
                        rows = funs;
                    }
                }
            }
        }
    }
     /**
      * Set only by the four-argument constructor and used for page switching in Mood_Dynamic_two.
      */
     App app;
    /**
     * Caches a row's child views in the row's tag so that reused rows skip findViewById.
     */
    class MyViewHolder {
        private TextView name, dangzang, sayanything_tv,danziTvtt,data,pl,
                nameTwo;
        private CircleImageView headImage;
        private RecyclerView recyclerView;
        private View heng;
        private LinearLayout llname,ll_rcId;
 private ImageView imageTwo;

    }
}
