package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.GetMyShopSetInfo;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.GetShopData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetMyShopSetInfoDao;
import com.caltevex.comehelpme.jsonparse.GetNearUserInfoDao;
import com.caltevex.comehelpme.jsonparse.GetShopDataDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.helper.HelperMainActivity;
import com.caltevex.comehelpme.ui.home.mystore.CursorDSLV;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.ui.home.mystore.SetShopNotice;
import com.caltevex.comehelpme.ui.home.mystore.SetShopSigne;
import com.caltevex.comehelpme.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.CityShopSetListApater;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class ShopSetFragment extends PageFragment implements InfaceFragmentSon, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    ArrayList<String[][]> shopDataGroups;
    private static ShopSetFragment instance;
    private  View view;
    private RelativeLayout typeSet;
    private RelativeLayout cityTell;
    private RelativeLayout shopsetrl;
    private LinearLayout redrainll;
    private LinearLayout luckredll;
    private View rainV;
    private View luckV;
    private boolean isLookCity=false;
    private ExpandListView expandListView;
    private CityShopSetListApater cityShopSetListApater;

    private String [][]sArrTv;
    private ScrollView mScrollView;
    private TextView helptell;
    private TextView shopfen;
    private TextView setfen;
    private TextView settell;
    private TextView sex;
    private TextView shopset;
    private TextView near_people_content;
    private TextView near_people_name;
    private TextView near_people_time;
    private ImageView shopsetfen;
    private CircleImageView people_head;
    private RoundRectImageView iv_near_people_goods;
    private String[]TITLE={"手气红包","红包雨"};
    private BGARefreshLayout rl_modulename_refresh_shopset;
    private BGANormalRefreshViewHolder refreshViewHolder;
    public GetNearUserInfo getNearUserInfo;
    private GetShopData getShopData;
    private int goodsNum;
    private int ProxyNum;
    private GetMyShopSetInfo getMyShopSetInfo;
    private boolean isOpen;   //设置是否开店的全局变量
    private String goodId;
    public Handler mDaUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!msg.obj.equals(null)) {
                clsConnectBean clsCb = (clsConnectBean) msg.obj;
                if (clsCb.getnAccessType() == 1) {
                    sArrDataTmp = clsCb.getsArrParam();
                    if (sArrDataTmp.length == 6
                            && (TextUtils.isEmpty(sArrDataTmp[5]) || sArrDataTmp[5].equals("0"))) {
                        notifyObserver1s("" + clsCb.getsFunNm());
                    }
                } else if (clsCb.getnAccessType() == 2) {
                    sArrDataTmp = clsCb.getsArrParam();
                    if (sArrDataTmp.length == 6) {
                        // field 3 holds picture type and name separated by the 0x01 character
                        sArrDataTmp[3] = sArrDataTmp[3] + '\u0001' + " ";
                        String[] sArrTpnm = sArrDataTmp[3].split(String.valueOf('\u0001'));
                        if (sArrTpnm.length == 4 && clsCb.getObjView() instanceof ImageView) {
                            ImageView ImgView = (ImageView) clsCb.getObjView();
                            new clsDataBase().funLoadPicView(ctx, ImgView, sArrTpnm[0], sArrTpnm[1]);
                        }
                    }
                }
            }
        }
    };
    public static ShopSetFragment getInstance() {
        return instance;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getShopData();
                        getMyshopWindow();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            funLoadDataToLocal(sArrData);
            instance = this;
            funLoadView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (rl_modulename_refresh_shopset!=null){
                rl_modulename_refresh_shopset.beginRefreshing();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void funLoadView() throws Exception {
        analysis510();
    }
    private void analysis510() throws Exception {
        shopDataGroups=funGetLocalDataArr(sArrData);
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.shopset_layout, null);
            expandListView = (ExpandListView) view.findViewById(R.id.city_list_recomed_goodgoods);
            rl_modulename_refresh_shopset = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh_shopset);
            rl_modulename_refresh_shopset.setDelegate(this);
            refreshViewHolder = new BGANormalRefreshViewHolder(App.getInstance(), true);
            rl_modulename_refresh_shopset.setRefreshViewHolder(refreshViewHolder);
            shopsetrl=(RelativeLayout)view.findViewById(R.id.shopsetrl);
            shopsetrl.setOnClickListener(this);
            cityTell=(RelativeLayout)view.findViewById(R.id.yjgssrl);
            cityTell.setOnClickListener(this);
            typeSet=(RelativeLayout)view.findViewById(R.id.xsddrl);
            typeSet.setOnClickListener(this);

            iv_near_people_goods = (RoundRectImageView) view.findViewById(R.id.iv_near_people_goods);
            funGetBitmapByService(iv_near_people_goods, "", "10", "580");
            iv_near_people_goods.setOnClickListener(this);

            helptell=(TextView)view.findViewById(R.id.yjghsTv);
            shopfen=(TextView)view.findViewById(R.id.xsddTv);
            setfen=(TextView)view.findViewById(R.id.danziTv);
            settell=(TextView)view.findViewById(R.id.nearTv);
            sex=(TextView)view.findViewById(R.id.danziTvtt);
            shopset=(TextView)view.findViewById(R.id.xgggv);
            near_people_content=(TextView)view.findViewById(R.id.near_people_content);
            near_people_name=(TextView)view.findViewById(R.id.near_people_name);
            near_people_time=(TextView)view.findViewById(R.id.near_people_time);

            shopsetfen=(ImageView)view.findViewById(R.id.shopsetImage);
            people_head=(CircleImageView)view.findViewById(R.id.near_people_head);


          mScrollView=(ScrollView)view.findViewById(R.id.scrollableLayout);
            mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            mScrollView.setFocusable(true);
            mScrollView.setFocusableInTouchMode(true);
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocusFromTouch();
                    return false;
                }
            });



            RelativeLayout.LayoutParams ryParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            ryParams.setMargins(0, 0, 0, 0);
            lymain.addView(view, ryParams);
        }
        if (shopDataGroups!=null){
            sArrTv=shopDataGroups.get(3);
            cityShopSetListApater=new CityShopSetListApater(ctx,sArrTv);
            expandListView.setAdapter(cityShopSetListApater);
            setDatas();
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setRefreshDatas() throws Exception{

        helptell.setText(shopDataGroups.get(0)[0][4]);
        settell.setText(shopDataGroups.get(0)[0][5]);
        shopfen.setText(shopDataGroups.get(0)[1][4]);
        setfen.setText(clsBase.funReplaceIntColor(shopDataGroups.get(0)[1][5],"#ff0000"));
        shopset.setText(shopDataGroups.get(1)[0][4]);

        near_people_content.setText(shopDataGroups.get(2)[0][4]);
        near_people_name.setText(shopDataGroups.get(2)[0][8]);
        near_people_time.setText(shopDataGroups.get(2)[0][9] + "  " + shopDataGroups.get(2)[0][5]);
        sex.setText(shopDataGroups.get(2)[0][6]);
        if ("2".equals(shopDataGroups.get(2)[0][7])){
            Drawable drawable = getResources().getDrawable(R.drawable.woman);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sex.setCompoundDrawables(drawable, null, null, null);
        } else if ("1".equals(shopDataGroups.get(2)[0][7])){
            Drawable drawable = getResources().getDrawable(R.drawable.man);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sex.setCompoundDrawables(drawable, null, null, null);
        }
        if ("".equals(shopDataGroups.get(2)[0][10])){
            iv_near_people_goods.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.tianjiaci));
        }else {
            funGetBitmapByService(iv_near_people_goods,"",shopDataGroups.get(2)[0][12],shopDataGroups.get(2)[0][10]);
        }
        funGetBitmapByService(people_head,"","20020",shopDataGroups.get(2)[0][11]);

        funGetBitmapByService(shopsetfen,"",shopDataGroups.get(1)[0][5],shopDataGroups.get(1)[0][6]);
        sArrTv=null;
        sArrTv=shopDataGroups.get(3);
        if (cityShopSetListApater==null){
            cityShopSetListApater=new CityShopSetListApater(ctx,sArrTv);
            expandListView.setAdapter(cityShopSetListApater);
            rl_modulename_refresh_shopset.endRefreshing();
        }else {
            cityShopSetListApater.setFun510(sArrTv);
            cityShopSetListApater.notifyDataSetChanged();
            rl_modulename_refresh_shopset.endRefreshing();
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setDatas() throws Exception{

        helptell.setText(shopDataGroups.get(0)[0][4]);
        settell.setText(shopDataGroups.get(0)[0][5]);
        shopfen.setText(shopDataGroups.get(0)[1][4]);
        setfen.setText(clsBase.funReplaceIntColor(shopDataGroups.get(0)[1][5],"#ff0000"));
        shopset.setText(shopDataGroups.get(1)[0][4]);

        near_people_content.setText(shopDataGroups.get(2)[0][4]);
        near_people_name.setText(shopDataGroups.get(2)[0][8]);
        near_people_time.setText(shopDataGroups.get(2)[0][9] + "  " + shopDataGroups.get(2)[0][5]);
        sex.setText(shopDataGroups.get(2)[0][6]);
        if ("2".equals(shopDataGroups.get(2)[0][7])){
            Drawable drawable = getResources().getDrawable(R.drawable.woman);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                sex.setCompoundDrawables(drawable, null, null, null);
        } else if ("1".equals(shopDataGroups.get(2)[0][7])){
            Drawable drawable = getResources().getDrawable(R.drawable.man);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sex.setCompoundDrawables(drawable, null, null, null);
        }
      if ("".equals(shopDataGroups.get(2)[0][10])){
          iv_near_people_goods.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                  R.mipmap.tianjiaci));
      }else {
          funGetBitmapByService(iv_near_people_goods,"",shopDataGroups.get(2)[0][12],shopDataGroups.get(2)[0][10]);
      }
        funGetBitmapByService(people_head,"","20020",shopDataGroups.get(2)[0][11]);

        funGetBitmapByService(shopsetfen,"",shopDataGroups.get(1)[0][5],shopDataGroups.get(1)[0][6]);


    }

    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {
      try {
          shopDataGroups=funGetLocalDataArr(sArrData);

            if (shopDataGroups!=null){
                setRefreshDatas();
            }
      }catch (Exception e){
          e.printStackTrace();
      }
    }

    @Override
    public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {

    }

    @Override
    public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {
        try {
            funGetBitmapByService(null,sTagId,sPicType,sPicNm);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
        try {
            rl_modulename_refresh_shopset.endRefreshing();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yjgssrl:

                if (getMyShopSetInfo!=null){
                    startActivityForResult(new Intent(ctx,SetShopNotice.class).putExtra("notice",getMyShopSetInfo.getShopnotice()),10);
                }else {
                    startActivityForResult(new Intent(ctx,SetShopNotice.class).putExtra("notice",""),10);
                }
                break;
            case R.id.iv_near_people_goods:
                if (getNearUserInfo!=null){
                    startActivityForResult(new Intent(ctx, MainGoodsSearch.class)
                            .putExtra("isC", true).putExtra("flag", true)
                            .putExtra("myshopid", getNearUserInfo.getAppmyshopid()),3);
                }else {
                    startActivityForResult(new Intent(ctx, MainGoodsSearch.class)
                            .putExtra("isC", true).putExtra("flag", true)
                            .putExtra("myshopid", 0),3);
                }
                break;
            case R.id.layout_shopwindow_add:
                if (getNearUserInfo!=null){
                    startActivityForResult(new Intent(ctx, MainGoodsSearch.class)
                            .putExtra("isC", true).putExtra("flag", true)
                            .putExtra("myshopid", getNearUserInfo.getAppmyshopid()),3);
                }else {
                    startActivityForResult(new Intent(ctx, MainGoodsSearch.class)
                            .putExtra("isC", true).putExtra("flag", true)
                            .putExtra("myshopid", 0),3);
                }
                break;
            case R.id.xsddrl:
                startActivity(new Intent(ctx, CursorDSLV.class));
                break;
            case R.id.shopsetrl:
                if (getMyShopSetInfo!=null){
                    startActivityForResult(new Intent(ctx,SetShopSigne.class).putExtra("img",getMyShopSetInfo.getShopsignset()),11);
                }else {
                    startActivityForResult(new Intent(ctx,SetShopSigne.class).putExtra("img",""),11);
                }

                break;
        }


    }

    public void findShopSetInfo() throws Exception{
        LogTool.i("获取小店设置信息1",""+ PrefUtils.getInstance().getUserId());
        Http.post(ctx, Urls.FIND_SHOP_SETINFO+ PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String data=new String(responseBody);
                LogTool.i("获取小店设置信息"+data);
                GetMyShopSetInfoDao dao=new GetMyShopSetInfoDao();
                StateParser parser=new StateParser();

                try {
                    Integer state=parser.parseJSON(data);
                    if (state==100){
                        getMyShopSetInfo=dao.parseJSON(data);
                        if (getMyShopSetInfo.getIscloseshop()==1){
                            isOpen=false;
                        }else {
                            isOpen=true;
                        }
                        if (isOpen){
                            startActivityForResult(new Intent(ctx,DialogActivity.class).
                                            putExtra("msg","你的店铺目前处于闭店状态，是否选择开店？").putExtra("title","闭店提示"),2);
                        }

                    }else if (state==120){
                        App.getInstance().getKey();
                    }else if (state==101){
                        ErrorParser errorParser=new ErrorParser();
                        ToastUtils.makeText(ctx, errorParser.parseJSON(data));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

                LogTool.i("ComeHelpMe",error.toString());
            }


        });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        try {
            funLoadDataToLocal(sArrData);

            funGetBitmapByService(shopsetfen,"",shopDataGroups.get(1)[0][5],shopDataGroups.get(1)[0][6]);
            if ("".equals(shopDataGroups.get(2)[0][10])){
                iv_near_people_goods.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.tianjiaci));
            }else {
                funGetBitmapByService(iv_near_people_goods,"",shopDataGroups.get(2)[0][12],shopDataGroups.get(2)[0][10]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }
    /**
     * 设置橱窗商品
     */
    public void alertSetShowGoods(final int id) throws Exception{
        RequestParams params=new RequestParams();
        LogTool.i("goodsid"+id);
        params.put("goodsid",""+id);
        goodId=""+id;
        setWindowGoods(params);
    }

    private void setWindowGoods(RequestParams params) throws Exception{
        Http.post(ctx, Urls.SET_SHOP_SHOW_GOODS+PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String data = new String(responseBody);
                LogTool.i("设置橱窗商品-->" + data);

                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        try {
                            setDataI();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ctx, error.parseJSON(data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    private void getMyshopWindow() throws Exception {
        RequestParams params=new RequestParams();
        params.put("userid",""+PrefUtils.getInstance().getUserId());
        params.put("lon",""+App.lontitude);
        params.put("lat",""+App.latitude);
        Http.post(ctx, Urls.GET_NEAR_USERINFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取附近的人的详细信息-->" + data);

                StateParser parser = new StateParser();
                GetNearUserInfoDao dao = new GetNearUserInfoDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getNearUserInfo = dao.parseJSON(data);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ctx, error.parseJSON(data));
                    }else {
                        ToastUtils.makeTextError(ctx.getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
    public void setDataI() throws Exception{
        LogTool.d("goodid"+goodId);
        funGetBitmapByService(iv_near_people_goods,"",shopDataGroups.get(2)[0][12],goodId);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode==Activity.RESULT_OK){
                if (requestCode==2){
                    onPenStore();   //设置是否开店的方法
                }else if (requestCode==3){
                    new clsChildThread().funLocalCacheThreadStart(ctx,mDaUIHandler,cPd,sYmnm,sFunNumber,sArrData);
                }else if (requestCode==13){
                    startActivity(new Intent(getActivity(), HelperMainActivity.class));
                }else if (requestCode==10){
                    settell.setText("已设置");   //设置小店公告成功
                    findShopSetInfo();
                }else if (requestCode==11){
                    findShopSetInfo();

                    funGetBitmapByService(shopsetfen,"",shopDataGroups.get(1)[0][5],shopDataGroups.get(1)[0][6]);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onPenStore() throws Exception{


        if (getShopData.getShelves() == 0) {
            startActivityForResult(new Intent(getActivity(), DialogActivity.class).putExtra("gotoghs", "gotoghs").putExtra("msg",
                    "帮城里空空如也，无法开店营业快去招募一些供货商吧").putExtra("title", "提示"),13);

        } else if (getShopData.getSaleshop() == 0){
            startActivityForResult(new Intent(getActivity(), DialogActivity.class).putExtra("gotoghs", "gotoghs").putExtra("msg",
                    "帮城里空空如也，无法开店营业快去招募一些供货商吧").putExtra("title", "提示"),13);
        }else {
            ToastUtils.makeText(ctx, "已开店");
            RequestParams params=new RequestParams();
            params.put("iscloseshop","1");
            setShopStatus(params);
        }
    }
    public void getShopData() throws Exception{
        Http.post(ctx, Urls.GET_SHOP_DATA+PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String data=new String(responseBody);
                LogTool.i("获取小店首页数据"+data);
                GetShopDataDao dao=new GetShopDataDao();
                StateParser parser=new StateParser();

                try {
                    Integer state=parser.parseJSON(data);
                    if (state==100){
                        getShopData=dao.parseJSON(data);
                        goodsNum=getShopData.getShelves();
                        ProxyNum=getShopData.getSaleshop();
                        if (isLookCity){
                            lookGoods();
                        }else {
                            setStorty();
                        }
                        isLookCity=false;

                    }else if (state==120){
                        App.getInstance().getKey();
                    }else if (state==101){
                        ErrorParser errorParser=new ErrorParser();
                        ToastUtils.makeText(ctx, errorParser.parseJSON(data));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

                LogTool.i("ComeHelpMe",error.toString());
            }


        });
    }
    private void setStorty() throws Exception {
        if (goodsNum==0){
            startActivityForResult(new Intent(getActivity(), DialogActivity.class).putExtra("gotoghs", "gotoghs").putExtra("msg",
                    "帮城里空空如也，无法开店营业快去招募一些供货商吧").putExtra("title", "提示"),13);
        }else {
            try {
                findShopSetInfo();
            }catch (Exception e){
                e.printStackTrace();
            }  // 调用设置是否开店的方法

        }

    }
    public void setShopStatus(RequestParams params) throws Exception{
        Http.post(ctx, Urls.SET_SHOP_STATUS+ PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String data = new String(responseBody);
                LogTool.i("设置小店是否开店" + data);

                StateParser parser = new StateParser();

                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {



                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ctx, error.parseJSON(data));
                    }else {
                        ToastUtils.makeTextError(ctx.getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void funHeadRightBtnFunction() {
        super.funHeadRightBtnFunction();
        if (App.isNotice){
            isLookCity=true;
            try {
                getShopData();
            }catch (Exception e){
                e.printStackTrace();
            }
            }


    }

    /**
     * 跳转到进城预览页面
     */
    public void lookGoods() throws Exception{
        if (goodsNum==0){
            startActivity(new Intent(getActivity(), DialogActivity.class).putExtra("isnum","0").putExtra("msg",
                    "当前还没有上架商品，无法预览帮城").putExtra("title", "提示"));
        }else {
            startActivity(new Intent(getActivity(), MyStoreSelfDetail.class).
                    putExtra("userid", PrefUtils.getInstance().getUserId()).
                    putExtra("appmyshopid", PrefUtils.getInstance().getAppshopid()).putExtra("flag", false).
                    putExtra("fromMystore", 5));
        }
    }

}
