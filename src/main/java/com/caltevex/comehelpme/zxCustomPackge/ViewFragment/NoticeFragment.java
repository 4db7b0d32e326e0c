package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.InputManager;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler.HandlderCallBack;
import com.caltevex.comehelpme.zxCustomPackge.customview.IMMListenerRelativeLayout;
import com.caltevex.comehelpme.zxCustomPackge.customview.InputWindowListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//消息主页面
public class NoticeFragment extends BaseActivity implements TextWatcher,OnClickListener,OnPageChangeListener{
	private String[] TITLE = {"商家通知","回复我的"};
	private ViewPager mViewPager;
	private View view;
	private TextView nullredTv,redUnmTv,lucktv,raintv;
	public LinearLayout redrainll,luckredll;
	private TextView fenxiangTv,bangxiaoTiemTv1,bangxiaoTiemTv2;
	private IMMListenerRelativeLayout noticell;
	public EditText mEditChat;
	public String[] myData;
	private TextView mTextSend;
	private String inputAfterText;
	private boolean resetText;
	private String[] sArrTv;
	private int cursorPos;
	private View luckV,rainV;
	public LinearLayout editll;
	public InputManager imm;
	private String plnm,noticenm,plnr;//回复需要使用的评论noticenm编号,评论回复内容
	ArrayList<String[][]> funNub400;
	private RedInfoTabAdapter adapter;
	private Notice_AskMeFragment notice_askMeFragment;
	public static NoticeFragment instance=null;
	//TODO:加载520
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticelayout);
		App.getInstance().addActivity(this);
		try {
			new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("520"), "520", "");
			// The adapter's fragments are built with this instance, so it must be set before
			// analysis520 creates the adapter.
			instance = this;
			analysis520();
			initTitle();
			setHideMenu();
			setBaseTitle("商家通知中心");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//TODO:重载数据
	public void setfun520(){
		new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("520"), "520", "");
	}
	//TODO:520 handler启动
	clsHandler Handler = new clsHandler(this, new HandlderCallBack() {
		@Override
		public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
		}
		
		@Override
		public void funThreadNoticTextview(TextView textView, String sTagId,
				String sPicType, String sPicNm) {
		}
		
		@Override
		public void funThreadNoticNowData(String sFunNumber, boolean bTrue,String[] sArrTmpData) {
			try {
				if(bTrue){
					if(sArrTmpData!=null){
					if("520".equals(sFunNumber)){
						// raintv is bound in analysis520, so a 520 reply that arrives before the
						// views exist is dropped.
						if(raintv!=null){
							if(sArrTmpData.length>1){
								// myData[0] holds the shop notice count and myData[1] the reply
								// count; the tab and page code reads both, so they stay unset
								// until the first 520 reply arrives.
								myData=clsBase.funSplitBychar(sArrTmpData[1],1);
						setTitRed(myData[0],"商家通知", lucktv);
						setTitHui(myData[1],"回复我的", raintv);
							}
					}
					}else{
						if("550".equals(sFunNumber)){
							//TODO:550 回复返回值
							if(sArrTmpData!=null){
								if(sArrTmpData.length>1){
								String[] sArrs=clsBase.funSplitBychar(sArrTmpData[1], 1);
								// A status of "0" with a message opens the failure dialog, and "1"
								// shows a success toast; any other reply is ignored.
								if("0".equals(sArrs[0])){
									if(sArrs.length>1){
										startActivity(new Intent(NoticeFragment.this,DialogActivity.class).putExtra("msg", sArrs[1]).putExtra("title", "回复失败").putExtra("isnoticepl", true));//提示框
										
									}
								}else{
									if("1".equals(sArrs[0])){
										ToastUtils.makeText(NoticeFragment.this, "成功");
									}
								}
								}
							}
						}
					}
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void funThreadNoticImagview(String sTagId, String sPicType,
				String sPicNm) {
		}

		@Override
		public void funThreadNoticeLoadView(String sFunNumber) {
			try {
				// This rebuilds the view bindings and creates a fresh pager adapter each time it
				// is called.
				analysis520();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});
	
	private void analysis520() throws Exception {
		try{
		imm = InputManager.getInstances(this);
		noticell = (IMMListenerRelativeLayout) findViewById(R.id.noticell);
		noticell.setListener(new InputWindowListener() {
			
			@Override
			public void show() {
			}
			
			@Override
			public void hidden() {
				if (editll != null) {
					editll.setVisibility(View.GONE);
				}
			}
		});
		mEditChat = (EditText) findViewById(R.id.edt_home_serch);
		mTextSend = (TextView) findViewById(R.id.chat_send);
		mTextSend.setOnClickListener(this);
		mEditChat.setOnClickListener(this);
		mEditChat.addTextChangedListener(this);
		editll=(LinearLayout) findViewById(R.id.editll);
		//初始化viewpager数据
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		redrainll=(LinearLayout) findViewById(R.id.redrainll);
		raintv=(TextView) findViewById(R.id.rainnTv);
		lucktv=(TextView) findViewById(R.id.luckTv);
		luckV=findViewById(R.id.luckview);
		rainV=findViewById(R.id.rainview);
		luckredll=(LinearLayout) findViewById(R.id.luckredll);
		
		redrainll.setOnClickListener(this);
		luckredll.setOnClickListener(this);
		
			initDatas();
			mViewPager.setAdapter(adapter);
			mViewPager.setOnPageChangeListener(this);
		noticell.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideALlSoftInput();
				editll.setVisibility(View.GONE);
				// Returning false lets the touch still reach the child views after the keyboard is
				// hidden.
				return false;
			}
		});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//TODO:初始化FragmentPagerAdapter
	private void initDatas() {
		adapter = new RedInfoTabAdapter(getSupportFragmentManager());
	}
	
	/**
	 * Two fixed pages: position 0 is shop notices and position 1 is replies to me. The tab titles
	 * follow the same order as TITLE.
	 */
	class RedInfoTabAdapter extends FragmentPagerAdapter{
			Fragment[] FragmentArr = new Fragment[2];
		    FragmentManager fm;
		    String[] sArrBoolean = new String[2];
		public RedInfoTabAdapter(FragmentManager fm) {
			super(fm);
			this.fm=fm;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			try{
			if (position == 0) {
				fragment = new Notice_ShopNoticeFragment(instance);
				//页面标志
				sArrBoolean[0] = "1";
			} 
			if (position == 1) {
				fragment = new Notice_AskMeFragment(instance);
				notice_askMeFragment = (Notice_AskMeFragment) fragment;
				sArrBoolean[1] = "1";
			}
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position % TITLE.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
		 /**
         * Return the Fragment associated with a specified position.
         *
         * @param container
         * @param position
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();
            // When the FragmentManager restores a fragment by tag, getItem is skipped and the flag
            // stays unset. That fragment is then swapped for a new one bound to the current
            // instance, under the same tag.
            if (!"1".equals(sArrBoolean[position])) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                if (position == 0) {
                    fragment = new Notice_ShopNoticeFragment(instance);
                }
                if (position == 1) {
                    fragment = new Notice_AskMeFragment(instance);
                    notice_askMeFragment = (Notice_AskMeFragment) fragment;
                }
                ft.add(container.getId(), fragment, fragmentTag);
                ft.attach(fragment);
                ft.commit();
            }
            return fragment;
        }
		
		}
	
	//设置通知数量
	 public void setNubData(boolean who){
		 if(who==false){
			 myData[1]=0+"";
			 setTitRed(myData[1],"回复我的", raintv);
		 }else{
			 // Each call lowers the shop notice count by one. Integer.valueOf throws if myData[0]
			 // is not numeric.
			 int shopCount=Integer.valueOf(myData[0])-1;
			 myData[0]=shopCount+"";
			 setTitRed(myData[0],"商家通知", lucktv);
		 }
	 }
	 
	 /**
	  * Runs of spaces collapse to one, and a trailing space is dropped because charAt(i+1) throws
	  * and is caught. For example, "a  b " becomes "a b", and "  a" keeps one leading space as "
	  * a".
	  */
	 public static String replaceBlank(String string) throws Exception{
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<string.length();i++){
				if(string.charAt(i)!=' '){
					sb.append(string.charAt(i));
				}
				try{
				if(string.charAt(i) == ' ' && string.charAt(i+1)!=' '){
					sb.append(' ');
				}
				}catch(Exception e){
					
				}
			}
			return sb.toString();
		}
	 
	 //判断字符串中有几个换行符
	 public static int getNub(String str) throws Exception{
		    // "\r\n" counts as two matches, because \r and \n are matched one at a time.
		    String regEx = "\\r|\\n";
		    Pattern p = Pattern.compile(regEx);
		    Matcher m = p.matcher(str);
		    int i = 0;
		    while (m.find()) {
		      i++;
		    }
		    return i;
		  }
	 
	//对TextView设置不同样式
		@SuppressLint("ResourceAsColor")
		@SuppressWarnings("deprecation")
		private void setTitRed(String nub, String tit, TextView tv) {
			// Both titles are four characters long, so the span split at index 4 falls just before
			// "(". For example, "商家通知(3)" has length 7, with the title at 0–4 and "(3)" at 4–7.
			int count = Integer.valueOf(nub);
			if (count == 0) {
				tv.setText(tit);
				tv.setTextColor(this.getResources().getColor(
						R.color.brand_sred));
			} else {
				String hf = tit + "(" + nub + ")";
				int lengf = hf.length();
				SpannableString styledTexth = new SpannableString(hf);
				styledTexth.setSpan(new TextAppearanceSpan(this, R.style.style6),
						0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				styledTexth.setSpan(new TextAppearanceSpan(this, R.style.style6),
						4, lengf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(styledTexth, TextView.BufferType.SPANNABLE);
			}
		}
		
		//TODO:new 文本监听
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				// The send button shows only when the text is non-blank after trimming.
				String text = s.toString().trim();
				if (text.length() > 0) {
					mTextSend.setVisibility(View.VISIBLE);
				} else {
					mTextSend.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//TODO:判断是否有表情
		public static boolean containsEmoji(String source) {
			int len = source.length();
			for (int i = 0; i < len; i++) {
				char codePoint = source.charAt(i);

				// Any char outside the listed ranges counts as an emoji, and the first one found
				// ends the scan.
				if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
					return true;
				}
			}
			return false;
		}
		/**
		 * 检测是否有emoji字符
		 * 
		 * @param codePoint
		 * @return
		 */
		private static boolean isEmojiCharacter(char codePoint) {
			// A char never exceeds 0xFFFF, so the last range never matches. Surrogate halves
			// 0xD800–0xDFFF fall outside every range.
			return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
					|| (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
					|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
					|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.chat_send:
				try{
					String plnr = mEditChat.getText().toString();
					int nub = getNub(plnr);
					// With more than one line break, breaks become spaces, runs collapse, then
					// every space becomes a newline. For example, "a b\nc\nd" becomes
					// "a\nb\nc\nd".
					if(nub>1){
						plnr=replaceBlank(plnr.replaceAll("\\r|\\n", " ")).replaceAll(" ", "\n");
					}else{
						plnr=replaceBlank(plnr);
					}
					// The payload is noticenm, plnm and the text, separated by char 1. noticenm
					// and plnm come from the last getFocus call.
					new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler,
							App.getInstance(), new clsBase().funGetYmnm("550"), "550",
							noticenm+(char)1+plnm+(char)1+plnr);
						mEditChat.setText("");
						// Focus is removed here and given back only by getFocus, so the field
						// cannot be typed into until a reply target is chosen.
						mEditChat.setFocusable(false);
						mEditChat.setFocusableInTouchMode(false);
						mEditChat.requestFocus();
						imm.hideSoftInput(mEditChat);
						editll.setVisibility(View.GONE);
					
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case R.id.luckredll://选择商家通知
				try {
					if(imm!=null){
						imm.hideALlSoftInput();
						// 0 is View.VISIBLE.
						if(editll.getVisibility()==View.VISIBLE){
							editll.setVisibility(View.GONE);
						}
					}
					setTitRed(myData[0],"商家通知", lucktv);
					setTitHui("0","回复我的", raintv);
					rainV.setVisibility(View.GONE);
					luckV.setVisibility(View.VISIBLE);
					mViewPager.setCurrentItem(0);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case R.id.redrainll://选择回复我的
				try {
					luckV.setVisibility(View.GONE);
					rainV.setVisibility(View.VISIBLE);
					mViewPager.setCurrentItem(1);
					setTitRed("0","回复我的", raintv);
					setTitHui(myData[0],"商家通知", lucktv);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		public void onPageScrollStateChanged(int state) {
			
		}
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		/**
		 * Paging and tab clicks must leave the same state: the active tab shows myData[0], and the
		 * reply tab count is shown as 0.
		 */
		public void onPageSelected(int position) {
			try {
			if(position==0){
				setTitRed(myData[0],"商家通知", lucktv);
				setTitHui("0","回复我的", raintv);
				rainV.setVisibility(View.GONE);
				luckV.setVisibility(View.VISIBLE);
				if(imm!=null){
					imm.hideALlSoftInput();
					if(editll.getVisibility()==View.VISIBLE){
						editll.setVisibility(View.GONE);
					}
				}
			}else{
				setTitRed("0","回复我的", raintv);
				setTitHui(myData[0],"商家通知", lucktv);
				luckV.setVisibility(View.GONE);
				rainV.setVisibility(View.VISIBLE);
				// The reply page is refreshed only once getItem has created it.
				if(notice_askMeFragment!=null){
					notice_askMeFragment.set522();}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	//TODO:   获取焦点之后的编辑框显示出来
			public void getFocus(String plnm,String noticenm,String hfname) throws Exception{
					// These ids are kept for the next send; the reply text itself is read from the
					// edit box at send time.
					this.plnm=plnm;
					this.noticenm=noticenm;
					
						editll.setVisibility(View.VISIBLE);	
						mEditChat.setFocusable(true);
						mEditChat.setFocusableInTouchMode(true);
						mEditChat.requestFocus();
						mEditChat.setHint("回复："+hfname);
						imm.totleShowSoftInput();
						
			}
			
			//TODO:对TextView设置不同样式
				private void setTitHui(String nub,String tit,TextView tv) {
					// Same layout as setTitRed, but the title uses style7 and a zero count shows
					// textcolor1.
					int count=Integer.valueOf(nub);
					if(count==0){
						tv.setText(tit);
						tv.setTextColor(this.getResources().getColor(
								R.color.textcolor1));	
					}else{
					String hf=tit+"("+nub+")";
					int lengf=hf.length();
					SpannableString styledTexth = new SpannableString(hf);
					styledTexth.setSpan(new TextAppearanceSpan(this, R.style.style7),
							0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledTexth.setSpan(new TextAppearanceSpan(this, R.style.style6), 4, lengf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv.setText(styledTexth, TextView.BufferType.SPANNABLE);
					}
					}
				
				//暂停时隐藏软键盘
				@Override
				protected void onPause() {
					super.onPause();
					try{
					setHideSoftInput();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				protected void onDestroy() {
					super.onDestroy();
					if (instance == this) {
						instance = null;
					}
				}
				
				//TODO:隐藏软键盘
				public void setHideSoftInput() throws Exception {
					// imm is set in analysis520, so it can still be null here if onCreate failed
					// before that point.
					if (imm != null) {
						imm.hideSoftInput(mEditChat);
					}
				}
}
