/*
 * Builds a scrolling test page: a RelativeLayout in lymain holds a ScrollView with a vertical
 * LinearLayout (a title, two tagged yellow images and a large closing text), plus an EditText
 * pinned to the bottom. onActivityCreated calls funLoadView, which creates these widgets only
 * while scrollView is null. On every call it then requests both bitmaps, starts a child data
 * thread whose handler only logs, and increments the shared nPageCount on the page activity. Both
 * image clicks, a negative nPageCount and the header's right button all store a parameter array on
 * cPd and switch pages through funFormSwitch. Among this fragment's own callbacks, only the image
 * notice does any work.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

public class TestFragmet1 extends PageFragment  implements InfaceFragmentSon
{
	private LinearLayout lyTmp;
	private TextView TmpTxt;
	 ImageView Img;
	 ImageView Img1;
	/**
	 * Never assigned here, so it stays 0.0 and both image top margins are 0.
	 */
	double    dTop;
	 double dWidth;
	 double dHeight;
	LinearLayout lyLayout;
	/**
	 * Null only before the first build; funLoadView uses it to skip re-creating the widgets.
	 */
	ScrollView scrollView;
	private LinearLayout.LayoutParams lyParam;
	public TestFragmet1()
	{
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		//刷新界面(必须刷新界面)
		funLoadView();
		
		
	}
	
	//自己界面数据展示刷新内容方法
	protected void funLoadView()
	{
		//从最近的本地数据库获取这个界面的数据
		funGetLocalData(sArrData);
		
		//获取链接视图地址需要用的ID
		
		String sImgTag="img123";
		// A second, distinct tag so that funThreadNoticImagview can find each image on its own.
		String sImgTag1="img124";
		String[] sArrTpnm={"30", "40"};
		
		
		//第一次进入时初始化
		if(scrollView==null)
		{
			//初始化一次性实用控件
			
			final EditText edText=new EditText(ctx);
			// A ScrollView holds a single direct child, so every scrolling widget goes into
			// lyLayout instead.
			scrollView=new ScrollView(ctx);
			lyLayout=new LinearLayout(ctx);
			scrollView.addView(lyLayout);
			
			//把布局和ScrollView放到RelativeLayout
			RelativeLayout Rl=new RelativeLayout(ctx);
			lymain.addView(Rl);
			lyLayout.setOrientation(LinearLayout.VERTICAL);
			Rl.addView(scrollView);
			
			//增加视图内容
			TextView txtView=new TextView(ctx);
			txtView.setText("ceshiaa");
			txtView.setTextColor(Color.parseColor("#225599"));
			txtView.setTextSize(25);
			lyLayout.addView(txtView);
			
			Img=new ImageView(ctx);
			Img.setTag(sImgTag);	
			Img.setBackgroundColor(Color.YELLOW);
			this.dWidth= cPd.getPageAct().nScreenWidth;
			this.dHeight= cPd.getPageAct().nScreenHeight*0.4;
			this.lyParam= new LinearLayout.LayoutParams((int)dWidth,(int)dHeight);
			lyParam.setMargins(4,(int) dTop, 0, 0);
			this.lyLayout.addView(Img,lyParam);
			
			Img.setOnClickListener(new View.OnClickListener() 
			{					
				@Override
				public void onClick(View v)
				{
					// 点击跳转
					sArrData=new String[6];
					// This handler and Img1's build identical arrays, so both images lead to the
					// same switch. Index 5 stays null.
					sArrData[0]="4";
					sArrData[1]="0";
					sArrData[2]="0";
					sArrData[3]="";
					sArrData[4]="页面1";
					cPd.SetNextParam(sArrData);
					cPd.setReType("1");
					cPd.getPageAct().funFormSwitch(sArrData[0]);
				}
			});


			Img1=new ImageView(ctx);
			Img1.setTag(sImgTag1);	
			Img1.setBackgroundColor(Color.YELLOW);
			this.dWidth= cPd.getPageAct().nScreenWidth;
			this.dHeight= cPd.getPageAct().nScreenHeight*0.4;
			this.lyParam= new LinearLayout.LayoutParams((int)dWidth,(int)dHeight);
			lyParam.setMargins(4,(int) dTop, 0, 0);
			this.lyLayout.addView(Img1,lyParam);	
			
			Img1.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v)
				{
					// 点击跳转
					sArrData=new String[6];
					sArrData[0]="4";
					sArrData[1]="0";
					sArrData[2]="0";
					sArrData[3]="";
					sArrData[4]="页面1";
					cPd.SetNextParam(sArrData);
					cPd.setReType("1");
					cPd.getPageAct().funFormSwitch(sArrData[0]);	
				}
			});			
			
			// Fixed at 100 pixels high and aligned to the bottom of Rl; because it is added after
			// scrollView, it is drawn on top of it wherever the two overlap.
			RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, 100);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			Rl.addView(edText, lp);
			
			TextView txtView1=new TextView(ctx);
			txtView1.setText("底部到了");
			// The size is in scaled pixels, so this text is far taller than the 25 used for the
			// title.
			txtView1.setTextSize(200);
			txtView1.setTextColor(Color.BLUE);
			lyLayout.addView(txtView1);
			
					
			
		}
		
	
		//把界面的数据刷出来
		
		this.funGetBitmapByService(Img, sImgTag,sArrTpnm[0], sArrTpnm[1]);
		// These requests run on every funLoadView call, so a reload asks the service for the
		// bitmaps again.
		this.funGetBitmapByService(Img1, sImgTag1,sArrTpnm[0], sArrTpnm[1]);
		this.funGetBitmapByService(KeyboardView, sImgTag,sArrTpnm[0], sArrTpnm[1]);
		
		// 自定义handle
		final clsHandler Hndler=new clsHandler(ctx, new clsHandler.HandlderCallBack()
		{
			
			@Override
			public void funThreadNoticeLoadView(String sFunNumber)
			{
				
			}
			
			@Override
			public void funThreadNoticNowData(String sFunNumber, boolean bIsAgain,
					String[] sArrData)
			{
				
				
				if(sYmnm.equals(sArrData[0]))
				{
					LogTool.d("线程测试", sYmnm+" 一样 ");
				}
				else
				{
					LogTool.d("线程测试", sYmnm+" = "+sArrData[0]);
				}
			}
			
			@Override
			public void funThreadNoticImagview(String sTagId, String sPicType,
					String sPicNm)
			{
				
			}
			
			@Override
			public void funThreadNoticTextview(TextView textView, String sTagId,
					String sPicType, String sPicNm)
			{
				
			}
			
			@Override
			public void funThreadNoticThreadEnd(clsConnectBean Conn)
			{
				
			}
			
		});
		
		// 第一个ymnm自己定义
		new clsChildThread().funCurrentDataThreadStart(ctx, Hndler.mUIHandler,
				cPd, sYmnm, "410", "410");
		
		
		// nPageCount lives on the shared page activity, so every page that touches it sees the
		// same count. A negative value switches away at once, using the same array as
		// funHeadRightBtnFunction.
		int nI=cPd.getPageAct().nPageCount;
		if(nI<0)
		{
			String[] sArr={"4","0","0","","测试页面4",""};
			cPd.SetNextParam(sArr);
			cPd.setReType("1");
			cPd.getPageAct().funFormSwitch(sArr[0]);
		}
		
		// Runs even after the switch above; for example, a count of 0 becomes 1 after the first
		// load.
		cPd.getPageAct().nPageCount++;
	
		if(cPd.getPageAct().nPageCount>1000)
		{
			
		}
		

	}
	
	// hndler接口实现
		@Override
		public void funThreadNoticeLoadView(String sFunNumber)
		{
			
		}

		@Override
		public void funThreadNoticNowData(String sFunNumber, boolean bIsAgain,
				String[] sArrData)
		{
			
		}

		@Override
		public void funThreadNoticImagview(String sImgTagId, String sPicType,
				String sPicNm)
		{
			// Searches lymain for the tag; an image that is not found means no picture gets
			// loaded.
			ImageView imgTmp=(ImageView)lymain.findViewWithTag(sImgTagId);
			if(imgTmp!=null)
			{
				 new clsDataBase().funLoadPicView(ctx, imgTmp, sPicType, sPicNm);
			}
			
		}

		@Override
		public void funThreadNoticTextview(TextView textView, String sTagId,
				String sPicType, String sPicNm)
		{
			
		}

		@Override
		public void funThreadNoticThreadEnd(clsConnectBean Conn)
		{
			
		}

	@Override
	public void funHeadRightBtnFunction()
	{
		// Unlike the click handlers, this array fills index 5 with an empty string rather than
		// leaving it null.
		String[] sArr={"4","0","0","","测试页面4",""};
		cPd.SetNextParam(sArr);
		cPd.setReType("1");
		cPd.getPageAct().funFormSwitch(sArr[0]);
	}
}
