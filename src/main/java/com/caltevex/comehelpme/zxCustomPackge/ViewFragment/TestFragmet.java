/*
 * Builds a test page inside lymain: an inflated goods item with a price text, a full-width image,
 * an edit text and a second image. onActivityCreated first loads the parameters handed over by the
 * previous page, then calls funLoadView. funLoadView builds the widgets only while view is still
 * null, so later calls reuse them. Every call, including the one triggered by
 * funThreadNoticeLoadView, requests the text and bitmap from the service again and starts a fresh
 * child data thread. The thread's handler callback only logs, while this fragment's own
 * funThreadNoticImagview loads a picture into whichever image carries the matching tag.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

public class TestFragmet extends PageFragment implements InfaceFragmentSon
{
	private LinearLayout lyTmp;
	private TextView TmpTxt;
	TextView txt;
	EditText etText;
	ImageView Img;
	ImageView Img1;
	/**
	 * Never assigned in this class, so it stays 0.0 and both images get a top margin of 0.
	 */
	double dTop;
	double dWidth;
	double dHeight;
	private LinearLayout.LayoutParams lyParam;

	/**
	 * Doubles as the first-build flag for funLoadView: null means the widgets have not been
	 * created yet.
	 */
	private View view;

	public TestFragmet()
	{
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// 拿上一个界面传来的参数
		this.funLoadDataToLocal(sArrData);

		// 刷新界面(必须刷新界面)
		this.funLoadView();
	}

	// 自己界面数据展示刷新内容方法
	protected void funLoadView()
	{
		// 从最近的本地数据库获取这个界面的数据
		this.funGetLocalData(sArrData);

		// Must match the tag that funThreadNoticImagview searches for with findViewWithTag, or the
		// loaded picture never reaches Img.
		String sImgTag = "img123";
		// The same pair is passed as the last two arguments of both service requests below.
		String[] sArrTpnm =
		{ "10", "20" };

		// 如果第一次进入此界面需要初始化页面信息和一次性控件(后面多次进入如果是临时添加的，先判断是否为空再说)
		if (view == null)
		{
			// Inflated without a parent, so it only appears once it is added to lymain explicitly.
			this.view = LayoutInflater.from(ctx).inflate(R.layout.main_goods_item, null);
			this.txt = (TextView) view.findViewById(R.id.txt_collection_goods_price);
			this.Img = new ImageView(ctx);
			Img.setTag(sImgTag);
			this.lymain.addView(view);
			view.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
				// Clicking the inflated item submits fixed values through funSubmitDataToService,
				// with the shown progress text.
				funSubmitDataToService("110", "10432", 0,"测试提交中");	

				}
			});
			// 图片宽度占满屏幕，高度占屏幕高度的0.4
			this.dWidth = cPd.getPageAct().nScreenWidth;
			// For example, a screen height of 1920 gives 768.0, which becomes 768 when cast to int
			// for the layout params.
			this.dHeight = cPd.getPageAct().nScreenHeight * 0.4;
			this.lyParam = new LinearLayout.LayoutParams((int) dWidth, (int) dHeight);
			lyParam.setMargins(4, (int) dTop, 0, 0);
			this.lymain.addView(Img, lyParam);

			Img.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 点击跳转

					sArrData = new String[6];
					// The first element is also passed to funFormSwitch as the target. Index 5 is
					// never filled, so it stays null.
					sArrData[0] = "5";
					sArrData[1] = "0";
					sArrData[2] = "1";
					sArrData[3] = "";
					sArrData[4] = "页面2";
					// The parameters and return type are stored on cPd before the switch, so they
					// are in place when the next page loads.
					cPd.SetNextParam(sArrData);
					cPd.setReType("1");
					cPd.getPageAct().funFormSwitch(sArrData[0]);
				}
			});
			etText = new EditText(ctx);
			this.lymain.addView(etText);

			// Img1 gets no tag and no bitmap request, so the tag lookup in funThreadNoticImagview
			// can never reach it.
			Img1 = new ImageView(ctx);
			this.dWidth = cPd.getPageAct().nScreenWidth;
			this.dHeight = cPd.getPageAct().nScreenHeight * 0.4;
			this.lyParam = new LinearLayout.LayoutParams((int) dWidth, (int) dHeight);
			lyParam.setMargins(4, (int) dTop, 0, 0);
			this.lymain.addView(Img1, lyParam);
		}

		// 把界面的数据刷出来

		funSetTextValueByService(txt, "", sArrTpnm[0], sArrTpnm[1]);
		// Runs on every funLoadView call, not only on the first build.
		funGetBitmapByService(Img, sImgTag, sArrTpnm[0], sArrTpnm[1]);

		// 自定义handle

		final clsHandler Hndler = new clsHandler(ctx, new clsHandler.HandlderCallBack()
		{

			@Override
			public void funThreadNoticeLoadView(String sFunNumber)
			{

			}

			@Override
			public void funThreadNoticNowData(String sFunNumber, boolean bIsAgain, String[] sArrData)
			{

				// Compares this page's sYmnm with the first element the thread returned and only
				// logs the result.
				if (sYmnm.equals(sArrData[0]))
				{
					LogTool.d("线程测试", sYmnm + " 一样 ");
				}
				else
				{
					LogTool.d("线程测试", sYmnm + " = " + sArrData[0]);
				}
			}

			@Override
			public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm)
			{

			}

			@Override
			public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm)
			{

			}

			@Override
			public void funThreadNoticThreadEnd(clsConnectBean Conn)
			{

			}

		});

		// 第一个ymnm自己定义
		new clsChildThread().funCurrentDataThreadStart(ctx, Hndler.mUIHandler, cPd, sYmnm, "410", "410");

	}

	// hndler接口实现
	@Override
	public void funThreadNoticeLoadView(String sFunNumber)
	{
		// Because view is already set by now, this re-runs only the refresh part and starts
		// another data thread.
		this.funLoadView();
	}

	@Override
	public void funThreadNoticNowData(String sFunNumber, boolean bIsAgain, String[] sArrData)
	{
		clsBase.funMsgBox(ctx, sFunNumber);
	}

	@Override
	public void funThreadNoticImagview(String sImgTagId, String sPicType, String sPicNm)
	{
		// Returns null when no view under lymain has this tag; in that case nothing is loaded.
		ImageView imgTmp = (ImageView) lymain.findViewWithTag(sImgTagId);
		if (imgTmp != null)
		{
			new clsDataBase().funLoadPicView(ctx, imgTmp, sPicType, sPicNm);
		}

	}

	@Override
	public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm)
	{

	}

	@Override
	public void funThreadNoticThreadEnd(clsConnectBean Conn)
	{

	}

	@Override
	public boolean funOnKeyDown(int keyCode, KeyEvent event)
	{
		// Shows a prompt and returns false; nothing else happens here.
		clsBase.funMsgBox(ctx, "确认返回吗?");
		return false;

	}

	@Override
	public boolean funHeadLeftBtnFunction()
	{
		clsBase.funMsgBox(ctx, "不需要返回了");
		return false;
	}

	@Override
	public void funHeadRightBtnFunction()
	{
		clsBase.funMsgBox(ctx, "页面头右边按钮方法");
	}
}
