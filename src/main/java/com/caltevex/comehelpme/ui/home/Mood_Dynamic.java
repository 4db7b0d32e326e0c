package com.caltevex.comehelpme.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.ui.home.adapter.DynamicAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util.ImageFetcher;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.view.ImageChooseActivity;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MoodSend_Fragment;
import com.caltevex.comehelpme.zxCustomPackge.customview.MoodPopupWindow;

import java.io.File;
import java.util.HashMap;

public class Mood_Dynamic extends Fragment implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {


    private ListView lv_dynamic;   //动态列表
    public String[][] sArrs;  //数据源

    private DynamicAdapter adapter;

    private LinearLayout layout;
    private TextView textView;
    private ProgressDialog pd;
    public static BGARefreshLayout mRefreshLayout;  //刷新控件
    private TextView danziTvtt;

    private static Mood_Dynamic instance;

    private View view;  //主界面

    private MoodPopupWindow mPopWindow;   //弹出层

    private int page;   //当前第几页
    private LinearLayout dynamicnull;
    private View viewHead;  //head部分
    private CircleImageView head_imagec;
    private TextView numtv;
    private View luckV;
    private View rainV;
    private ImageFetcher mHelper;
    private File file;     //相机保存地址
    private Uri photoUri;  //相机保存地址
    private SharedPreferences sp;
    public static Mood_Dynamic getInstance() {
        return instance;
    }



    private TextView mymood;   //我的说说

    public GetNearUserInfo getNearUserInfo;





    public Mood_Dynamic() {
    }


    clsHandler Handler=new clsHandler(getActivity(), new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {
        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrTmpData) {
            try{
                if(mRefreshLayout!=null){
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                }
                if(bTrue){
                    if(sArrTmpData!=null){

                        if("710".equals(sFunNumber)){   //获取未读数
                            if(numtv!=null&& sArrTmpData.length>1){
                                if("0".equals(sArrTmpData[0])){
                                    if(viewHead!=null&& lv_dynamic.getHeaderViewsCount()>0){
                                        lv_dynamic.removeHeaderView(viewHead);  //避免刷新头部的时候重复添加
                                        viewHead.setVisibility(View.GONE);
                                    }
                                }else{
                                    if("".equals(sArrTmpData[1])&& viewHead!=null&& lv_dynamic.getHeaderViewsCount()>0){
                                        lv_dynamic.removeHeaderView(viewHead);  //避免刷新头部的时候重复添加
                                        viewHead.setVisibility(View.GONE);
                                    }else{
                                        String[] sArr= clsBase.funSplitBychar(sArrTmpData[1],1);
                                        clsDataBase db=new clsDataBase();
                                        db.funLoadImage(getActivity(), head_imagec, Handler.mUIHandler, "", "", sArr[2], sArr[1]);
                                        numtv.setText(sArr[0]+" 条信息");
                                        if(lv_dynamic.getHeaderViewsCount()<=0) {
                                            viewHead.setVisibility(View.VISIBLE);
                                            lv_dynamic.addHeaderView(viewHead);  //避免刷新头部的时候重复添加
                                        }
                                    }
                                }
                            }else{
                                if(viewHead!=null&& lv_dynamic.getHeaderViewsCount()>0){
                                    lv_dynamic.removeHeaderView(viewHead);  //避免刷新头部的时候重复添加
                                    viewHead.setVisibility(View.GONE);
                                }
                            }
                        }else if("720".equals(sFunNumber)){
                            if(pd!=null){
                                pd.dismiss();
                            }
                            if(sArrTmpData!=null){
                                if(sArrTmpData.length>1){
                                    sArrs= clsBase.funConvertNetData(sArrTmpData[1]);

                                    if(sArrs!=null){
                                        if(sArrs.length>0){
                                            if(page==1){
                                                dynamicnull.setVisibility(View.GONE);
                                            }
                                            if(adapter!=null){
                                                if(page==1){
                                                    adapter.clear();
                                                }
                                                adapter.addMore(sArrs);
                                                adapter.notifyDataSetChanged();
                                            }else{
                                                adapter = new DynamicAdapter(getActivity(), "Mood_Dynamic_one",sArrs);
                                                lv_dynamic.setAdapter(adapter);
                                            }

                                            if(sArrs.length<10){
                                                if(lv_dynamic.getFooterViewsCount()==0){
                                                    if(textView==null){
                                                        layout=new LinearLayout(getActivity());
                                                        textView=new TextView(getActivity());
                                                        textView.setText("已经全部加载完毕");
                                                        LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                                                        layoutParamsWW.setMargins(0, 20,0, 10);  //设置位置
                                                        textView.setLayoutParams(layoutParamsWW);
                                                        textView.setTextSize(13f);
                                                        textView.setGravity(Gravity.CENTER);     //局中
                                                        layout.addView(textView);
                                                    }
                                                    lv_dynamic.addFooterView(layout);//如果数据不超过10条则显示已经全部加载完毕
                                                }
                                            }else if(layout!=null&& lv_dynamic.getFooterViewsCount()!=0){
                                                lv_dynamic.removeFooterView(layout);
                                            }

                                        }else{    //如果返回可转换对象为空值的话
                                            if(page==1){  //第一页
                                                dynamicnull.setVisibility(View.VISIBLE);
                                                if(adapter!=null){
                                                    if(page==1){
                                                        adapter.clear();
                                                    }
                                                    sArrs=new String[0][0];
                                                    adapter.addMore(sArrs);//往适配器里面传入长度为0的空值，即清空之前的适配器，
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }else{        //如果数组为空值的话
                                        if(page==1){  //第一页
                                            dynamicnull.setVisibility(View.VISIBLE);
                                            if(adapter!=null){
                                                if(page==1){
                                                    adapter.clear();
                                                }
                                                sArrs=new String[0][0];
                                                adapter.addMore(sArrs);//往适配器里面传入长度为0的空值，即清空之前的适配器，
                                                adapter.notifyDataSetChanged();
                                            }
                                            if(lv_dynamic!=null){
                                                if(lv_dynamic.getFooterViewsCount()!=0){  //当footview不是空值的时候，才执行removeFootview方法
                                                    if(layout!=null){
                                                        lv_dynamic.removeFooterView(layout);
                                                    }
                                                }
                                            }
                                        }else{
                                            if(lv_dynamic.getFooterViewsCount()==0){
                                                if(textView==null){
                                                    layout=new LinearLayout(getActivity());
                                                    textView=new TextView(getActivity());
                                                    textView.setText("已经全部加载完毕");
                                                    LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                                                    layoutParamsWW.setMargins(0, 40,0, 10);  //设置位置
                                                    textView.setLayoutParams(layoutParamsWW);
                                                    textView.setTextSize(13f);
                                                    textView.setGravity(Gravity.CENTER);     //局中
                                                    layout.addView(textView);
                                                }
                                                lv_dynamic.addFooterView(layout);//如果数据不超过10条则显示已经全部加载完毕
                                            }
                                        }
                                    }
                                }else if(page==1){  //第一页
                                    dynamicnull.setVisibility(View.VISIBLE);
                                    if(adapter!=null){
                                        if(page==1){
                                            adapter.clear();
                                        }
                                        sArrs=new String[0][0];
                                        adapter.addMore(sArrs);//往适配器里面传入长度为0的空值，即清空之前的适配器，
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }else{
                    if("710".equals(sFunNumber)){   //获取未读数显示头
                    }
                    if("720".equals(sFunNumber)){
                        if(pd!=null){
                            pd.dismiss();
                        }
                    }
                    if(sArrTmpData.length>0){
                        ToastUtils.makeText(getActivity(), sArrTmpData[0]);
                    }
                }


            }catch (Exception ex){
                ex.printStackTrace();
            }

        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
        }

        @Override
        public void funThreadNoticImagview(String sTagId,String sPicType, String sPicNm) {
        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {
        }

    });


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try{
            page=1;
            if(savedInstanceState!=null&& photoUri==null){
                photoUri=savedInstanceState.getParcelable("photoUri");
            }
            //初始化主界面的布局
            view= LayoutInflater.from(getActivity()).inflate(R.layout.dynamic_layout, null);
            lv_dynamic= (ListView) view.findViewById(R.id.lv_dynamic);
            dynamicnull= (LinearLayout) view.findViewById(R.id.dynamicnull);
            mRefreshLayout=(BGARefreshLayout) view.findViewById(R.id.redrefresh);

            danziTvtt= (TextView) view.findViewById(R.id.danziTvtt);
            danziTvtt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        mPopWindow = new MoodPopupWindow(getActivity(), Mood_Dynamic.this,"Mood_Dynamic_one",0);
                        mPopWindow.showAtLocation(Mood_Dynamic.this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
            //实现刷新回调
            mRefreshLayout.setDelegate(this);
            //初始化刷新样式
            BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(),true);
            //刷新样式加在刷新控件上
            mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

            mymood= (TextView) view.findViewById(R.id.mymood);
            mymood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        String[] sArrData={"725","0","1",""+PrefUtils.getInstance().getUserId(),"我的动态",""};
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("sArrPageData", sArrData);
                        startActivity(new Intent(getActivity(),
                                PageActivity.class).putExtra("bundle", bundle));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            //**********************************************头提示部分******************************
            viewHead=((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dynamic_head_layout, null);
            head_imagec=(CircleImageView) viewHead.findViewById(R.id.head_imagec);
            numtv=(TextView) viewHead.findViewById(R.id.numtv);
            clsChildThread aClsChildThread = new clsChildThread();
            aClsChildThread.funCurrentDataThreadStart(getActivity(), Handler.mUIHandler, App.getInstance(), "","710","");

            viewHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        String[] sArrData={"711","0","1",""+page,"未读",""};
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("sArrPageData", sArrData);
                        startActivity(new Intent(getActivity(),
                                PageActivity.class).putExtra("bundle", bundle));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            //**********************************************头提示部分结束部分******************************
            //网络请求   //获取动态列表
            clsChildThread clsChildThread = new clsChildThread();
            clsChildThread.funCurrentDataThreadStart(getActivity(), Handler.mUIHandler, App.getInstance(), "","720","0"+ '\u0001'+ 1);

            //进行加载，假装下
            pd = new ProgressDialog(getActivity());
            pd.setMessage("请稍等...");
            pd.setCancelable(true);
            pd.show();

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(photoUri!=null){
            outState.putParcelable("photoUri", photoUri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新数据
        if(mRefreshLayout!=null){
            mRefreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        //刷新数据的请求
        if( CommonUtils.isNetWorkConnected(getActivity())){
            page=1;

            clsChildThread clsChildThread = new clsChildThread();
            clsChildThread.funCurrentDataThreadStart(getActivity(), Handler.mUIHandler, App.getInstance(), "","720","0"+ '\u0001'+ 1);

            clsChildThread aClsChildThread = new clsChildThread();
            aClsChildThread.funCurrentDataThreadStart(getActivity(), Handler.mUIHandler, App.getInstance(), "","710","");

            //刷新动态未读
            clsChildThread bClsChildThread = new clsChildThread();
            bClsChildThread.funCurrentDataThreadStart(getActivity(),MainActivity.getInstance().mDataHandler, App.getInstance(), "","700","");
        }else{
            bgaRefreshLayout.endRefreshing();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        try{
            if(sArrs!=null){
                if(sArrs.length==0){   //如果一开始就没东西的话，就禁止加载更多了
                    return false;
                }else{   //有东西的话才能加载更多
                    if(sArrs.length<10){   //如果初始加载的东西没有10个就禁止加载更多
                        return  false;
                    }else{
                        page++;
                        //加载更多  //获取动态列表
                        clsChildThread clsChildThread = new clsChildThread();
                        clsChildThread.funCurrentDataThreadStart(getActivity(), Handler.mUIHandler, App.getInstance(), "","720","0"+ '\u0001'+ page);
                        return true;
                    }
                }
            }else{
                return false;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View view) {

        try{
            switch (view.getId()) {
                case R.id.btnEditTone:    //从相册取照片
                    try{
                        Intent intent = new Intent(getActivity(), ImageChooseActivity.class);
                        intent.putExtra("buck_name", "相册总量");
                        intent.putExtra("can_add_image_size", 6);
                        intent.putExtra("who", "Mood_Dynamic");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

                        sp = getActivity().getSharedPreferences("myApp", getActivity().MODE_PRIVATE);
                        String pref_temp_image = "";
                        sp.edit().putString("pref_temp_images", pref_temp_image).commit();

                        if (mPopWindow != null) {
                            mPopWindow.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.btnRecord:   //照相
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    file =new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis()+"camera"+".jpg");
                    photoUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent,1);
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                    break;

                case R.id.btnCancel:

                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                    break;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void getColumnData() throws Exception {

        String image_path = null;
        ContentResolver testcr = getActivity().getContentResolver();
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};
        Cursor cur = testcr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        int _id ;
        System.out.println("do this");
        cur.moveToFirst();
        int _idColumn = 0;
        int dataColumn = 0;
        while (!cur.isAfterLast()) {
            _idColumn = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            dataColumn = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            _id = cur.getInt(_idColumn);
            image_path = cur.getString(dataColumn);
            System.out.println(cur.getPosition() + "position----------------------");
            System.out.println("path" + image_path + "=====================");
            HashMap<String, String> hash = new HashMap<String, String>();
            hash.put("id", String.valueOf(_id));
            hash.put("path", image_path);
            Log.i("MoodDebug", "_id = " + _id);
            Log.i("MoodDebug", "image_path = " + image_path);
            cur.moveToNext();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            //从相机回来的时候
            //检查当前 Activity 的处理结果再决定是否处理返回的 data 数据
            //检查返回结果是哪一个进行新增
            if(resultCode== Activity.RESULT_OK && requestCode==1  &&this != null){
                Uri uri=null;
                if(data!=null&& data.getData()!=null){
                    uri=data.getData();
                }else if(photoUri!=null){
                    uri=photoUri;
                }
                Intent intent = new Intent(getActivity(), MoodSend_Fragment.class);
                intent.putExtra("who", "0"+ '\u0006'+uri.toString()+ '\u0001');
                startActivity(intent);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

}
