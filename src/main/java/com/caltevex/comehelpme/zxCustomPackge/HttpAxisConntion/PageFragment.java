package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.LogTool;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public abstract class PageFragment extends Fragment implements InfaceFragmentSon{

	protected String sYmnm;
	private static PageFragment instance;
	private ProgressDialog pd ;
	private Hashtable mSumbitNumberMap = new Hashtable();
	private boolean bLoadFragmentSet = false;
	private View mKeyboardRoot = null;
	private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener = null;

	//父类定义成员变量
	protected View v = null;
	protected Vector<InfaceFragmentSon> vector = new  Vector<InfaceFragmentSon>();
	protected LayoutInflater lyinflater = null;
	protected Context ctx = null;
	protected App cPd = null;
	protected Activity Activiy = null;
	protected ImageView KeyboardView = null; //键盘偏移覆盖隐藏焦点的字体
	LinearLayout lyTmpLayout = null;//键盘头上的主体
	RelativeLayout ryTmpLayout = null;//键盘头上的主体
	int nHeiht = 0; //键盘偏移值
	protected LinearLayout lymain = null;

	protected String   sFunNumber;
	protected String[] sArrData = null;
	protected String[] sArrDataTmp= null;
	protected ArrayList<String> Alist = null;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//保留 fragment 实例，配置变化时不重建
		setRetainInstance(true);
	}
	
	public static PageFragment getInstance(){
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(!bLoadFragmentSet){
			funLoadFragmentSet();
			bLoadFragmentSet = true;
		}else{
			Activiy = getActivity();
			pd = new ProgressDialog(cPd.getPageAct());
		}
		instance = this;
		v = inflater.inflate(R.layout.content_layout, container, false);
		lyinflater = inflater;
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		funRemoveAllView();
	}


	protected void funRemoveAllView(){
		lymain = (LinearLayout)v.findViewById(R.id.content_mainly);
		lymain.removeAllViews();
	}


	//2调用本地缓存数据
	protected ArrayList<String> funGetLocalData(String[] sArrData){
		return new clsDataBase().funGetCshsj(ctx,sArrData[0], sArrData[1], sArrData[2], sArrData[3], sArrData[4]);
	}

	//2调用本地缓存数据
	protected ArrayList<String[][]> funGetLocalDataArr(String[] sArrData){
		return new clsDataBase().funGetCshsjArr(ctx,sArrData[0], sArrData[1], sArrData[2], sArrData[3], sArrData[4]);
	}

	protected void funGetBitmapByService(ImageView imgTmp,String sImgTag,String sPicType,String sPicNm){
		if(imgTmp == null){
			imgTmp = (ImageView)lymain.findViewWithTag(sImgTag);
			if(imgTmp == null)
				return;
		}
		new clsDataBase().funLoadImage(ctx,imgTmp,mUIHandler,sYmnm,sImgTag,sPicType,sPicNm);
		LogTool.d("新框架日志","页面："+sYmnm+" 的PageFragment发起线程请求");
	}

	protected void funSetTextValueByService(TextView TextViewTmp,String sTextTag,String sPicType,String sPicNm){
		TextView view = TextViewTmp;
		if(TextViewTmp==null&&sTextTag!=null){
			view = (TextView)lymain.findViewWithTag(sTextTag);
		}
		new clsDataBase().funLoadText(ctx,view,mUIHandler,sYmnm,sTextTag,sPicType,sPicNm);
	}

    //运行缓存本地数据
    protected void funLoadDataToLocal(String[] sArrData) {
        sFunNumber = sArrData[0];
		new clsChildThread().funLocalCacheThreadStart(ctx,mUIHandler, cPd, sYmnm,sFunNumber, sArrData);
	}


	//5运行提交功能
	protected void funSubmitDataToService(String sFunNumber,String sParams,int nType,String sMsg){
		if(nType == 1){
			pd.setMessage(sMsg);
			pd.setCancelable(true);
			pd.show();
		}
		//在主线程查看所提交的功能号是否已经提交
		if(mSumbitNumberMap.get(sFunNumber)==null ){
			new clsChildThread().funCurrentDataThreadStart(ctx,mUIHandler, cPd, sYmnm,sFunNumber, sParams);
			mSumbitNumberMap.put(sFunNumber, "T");
		}
	}

	protected void funKeyBoardByEditText(final ScrollView scrollView){
		if(scrollView.getChildAt(0) instanceof LinearLayout)
			lyTmpLayout = (LinearLayout)scrollView.getChildAt(0);
		if(scrollView.getChildAt(0) instanceof RelativeLayout)
			ryTmpLayout = (RelativeLayout)scrollView.getChildAt(0);
		if( KeyboardView==null)
			KeyboardView = new ImageView(ctx);
		final View mRoot = Activiy.getWindow().getDecorView();
		funRemoveKeyboardListener();
		mKeyboardRoot = mRoot;

		//监听view状态change
		mKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
                // 获取当前界面可视部分
                mRoot.getWindowVisibleDisplayFrame(r);
                // 获取屏幕的高度
                int screenHeight = mRoot.getRootView()
                        .getHeight();
                // 此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;


                if (heightDifference > 100) {
                	LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(cPd.getPageAct().nScreenWidth,heightDifference);
                	if(KeyboardView.getParent()==null){
                		if(lyTmpLayout!=null)
                			lyTmpLayout.addView(KeyboardView,lyParam);
                		else if(ryTmpLayout!=null)
                			ryTmpLayout.addView(KeyboardView,lyParam);
                	}
                	nHeiht = r.top+heightDifference ;
					scrollView.scrollTo(0, nHeiht);
                }else{
                	if(KeyboardView.getParent()!=null){
						if(lyTmpLayout!=null)
	                		lyTmpLayout.removeView(KeyboardView);
	                	else if(ryTmpLayout!=null)
	                		ryTmpLayout.removeView(KeyboardView);

                		scrollView.scrollTo(0, - nHeiht);
                    	nHeiht = 0 ;
                	}
                }
            }
        };
		mRoot.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);


	}


	private void funRemoveKeyboardListener(){
		if(mKeyboardListener != null && mKeyboardRoot != null)
			mKeyboardRoot.getViewTreeObserver().removeGlobalOnLayoutListener(mKeyboardListener);
		mKeyboardListener = null;
		mKeyboardRoot = null;
	}

	//为类设置初始值
		private void funLoadFragmentSet( ){
			Activiy = getActivity();
			ctx = Activiy.getApplicationContext();
			cPd = (App) Activiy.getApplication();
			sFunNumber = cPd.getPageAct().sNowGnqqh;
			sYmnm = new clsBase().funGetYmnm(sFunNumber);
			cPd.setYmnm(sYmnm);
			 //取出解码数据  //头部返回是否显示
			sArrData = cPd.getNextParam();//取数据
			cPd.setDqymsfbl(sArrData[2]);
			if(sArrData[2].equals("1")){
				String sValue =sFunNumber+'\u0002'+sArrData[1]+'\u0002' +"0"+'\u0002' +sArrData[3]+'\u0002' +sArrData[4];
				cPd.addReturnYmcs(sValue);
			}
			pd = new ProgressDialog(cPd.getPageAct());
			LogTool.d("新框架日志","已进入页面："+sYmnm);
		}

	public boolean funHeadLeftBtnFunction(){
		return true;
	}

	public void funHeadRightBtnFunction(){
	}

	public boolean funOnKeyDown( int keyCode, KeyEvent event){
		 return true;
	}
	@Override
	public void notifyObserver1s(String sFunNumber) {
		funThreadNoticeLoadView(sFunNumber);
	}

	@Override
	public void notifyObserver3s(String sFunNumber, boolean bTrue,String[] sArr) {
		funThreadNoticNowData(sFunNumber, bTrue ,sArr);
	}




	@Override
	public void notifyObserver2s(String sTagId, String sTpLx,String sTpnm) {
		ImageView imgTmp = (ImageView)lymain.findViewWithTag(sTagId);
		if(imgTmp!=null){
			new clsDataBase().funLoadPicView(ctx,imgTmp, sTpLx, sTpnm);
			LogTool.d("新框架日志","页面："+sYmnm+" 的Image显示图片 图片类型："+sTpLx +"图片内码："+sTpnm);
		}
	}
	@Override
	public void notifyObserver4s(TextView TextViewTmp,String sTagId, String sTpLx,String sTpnm) {
		TextView textView = TextViewTmp;
		if(textView==null){
			textView = (TextView)lymain.findViewWithTag(sTagId);
		}
		new clsDataBase().funLoadTextView(ctx,textView, sTpLx, sTpnm);
		LogTool.d("新框架日志","页面："+sYmnm+" 的Image显示图片 图片类型："+sTpLx +"图片内码："+sTpnm);

		funThreadNoticTextview(textView,sTagId,sTpLx,sTpnm);

	}


	@Override
	public void notifyObserver5s(clsConnectBean clsCb) {
		//内部
		funThreadNoticThreadEnd(clsCb);
	}



	//这里是UI处理线程返回的函数
	public Handler mUIHandler =new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(!msg.obj.equals(null)){
				clsConnectBean clsCb = (clsConnectBean) msg.obj;
				//返回表判断制订
				if(clsCb.issReturnChangeType()){
					//解析条件
					if(clsCb.getnAccessType() == 1){
						sArrDataTmp = clsCb.getsArrParam();
						//加载多个页面
						if(sArrDataTmp.length ==6 ){
							if( TextUtils.isEmpty(sArrDataTmp[5])  ||  sArrDataTmp[5].equals("0")  ){
								//当前界面开启线程
								notifyObserver1s(clsCb.getsFunNm()+"");
							}
						}
					}
					else if(clsCb.getnAccessType() == 2){
						sArrDataTmp = clsCb.getsArrParam();
						if(sArrDataTmp.length ==6){
							sArrDataTmp[3]=sArrDataTmp[3] +(char)1+ " ";//添加一个无意字符
							 String sArr[] =sArrDataTmp[3].split(String.valueOf((char)1));
							 if(sArr.length ==4){
								 //当前界面本身通信
								 LogTool.d("新框架日志","PageFragment页面中的页面内码："+sYmnm+"  与线程返回的页面内码："+clsCb.getsYmnm());
								 if(clsCb.getObjView() instanceof ImageView){
									 ImageView ImgView=(ImageView) clsCb.getObjView();
									 new clsDataBase().funLoadPicView(ctx, ImgView, sArr[0], sArr[1]);
								 }
								 LogTool.d("新框架日志","页面："+sYmnm+" 的Image显示图片 图片类型："+sArr[0]+"图片内码："+sArr[1]);
							 }

						}

					}
					else if(clsCb.getnAccessType() == 3){
						sArrDataTmp  =clsCb.getsReturnArrData();
						if(sArrDataTmp ==null){
							sArrDataTmp = new String[1];
							sArrDataTmp[0]="服务器无数据返回";
							notifyObserver3s(clsCb.getsFunNm(),false ,sArrDataTmp );
						}
						//返回值 出错的情况
						else if(sArrDataTmp.length==1){
							notifyObserver3s(clsCb.getsFunNm(),false ,sArrDataTmp );
						}
						//数据库操作，单个返回值为“1”
						else if("1".equals(sArrDataTmp[0])){
							notifyObserver3s(clsCb.getsFunNm(),true ,sArrDataTmp );
						}
						else{
							notifyObserver3s(clsCb.getsFunNm(),false ,sArrDataTmp );
						}

							//提交功能 删除提交线程的缓存表判断标志
							mSumbitNumberMap.remove(clsCb.getsFunNm());
							pd.dismiss();
					}
					else if(clsCb.getnAccessType() == 4){
						sArrDataTmp = clsCb.getsArrParam();
						if(sArrDataTmp.length ==6 ){
							sArrDataTmp[3]=sArrDataTmp[3] +(char)1+ " ";//添加一个无意字符
							 String sArr[] =sArrDataTmp[3].split(String.valueOf((char)1));
							 if(sArr.length ==4){
								 if(clsCb.getObjView() instanceof TextView){
									 TextView textView = (TextView) clsCb.getObjView();
									 new clsDataBase().funLoadTextView(ctx,textView,sArr[0],sArr[1]);
								 }else{
									 notifyObserver4s(null,sArrDataTmp[2],sArr[0],sArr[1]);
								 }
							 }
						}

					}
				}
				//提示框的显示
				else{
					notifyObserver5s(clsCb);
				}
			}
		}
	};

	@Override
	public void onDestroyView() {
		new clsImageUse().funDeleteAllViewMery(lymain);
		funRemoveKeyboardListener();
		super.onDestroyView();
	}

}
