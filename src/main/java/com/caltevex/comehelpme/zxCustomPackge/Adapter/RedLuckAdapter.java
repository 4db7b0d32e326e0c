/*
 * Shows a list of red-packet rows from a two-dimensional string array and drives what happens when
 * a row's button is tapped. Column 0 of a row picks the action: "1" opens a full-screen popup and
 * "2" goes straight to page "335" with a caret-joined payload. In the popup, tapping the open
 * image sends request "420" in the background with column 1 as its parameter. The result comes
 * back to mCHandler, which switches to page "420" on success and closes the popup. The popup's
 * views are shared fields that each initpop call replaces, and the popup is anchored on hengImage
 * from the row most recently built.
 */
package com.caltevex.comehelpme.zxCustomPackge.Adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ViewHolder;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.Arrays;

public class RedLuckAdapter extends BaseAdapter{
	private Context context;
    private String[][] fun410;
    private TextView ping_tv;
	private ProgressBar progressBar1;
	private PopupWindow popupWindow;
	private ImageView chai_image;
	private ImageView closeImage;
	private ImageView hengImage;
	private ImageView shopimg;
	private ImageView red_background;
	private TextView trytv;
	/**
	 * The no-argument Handler is bound to the Looper of the thread that builds the adapter, so
	 * results from clsChildThread and clsDataBase calls given mCHandler run there; the access type
	 * of the clsConnectBean picks the branch, and any exception is only printed.
	 */
	public Handler mCHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.obj != null) {
					clsConnectBean clsCb = (clsConnectBean) msg.obj;
					if (clsCb.issReturnChangeType()) {
						// For type 4 with a six-slot request, the popup texts are reread from
						// local storage.
						if (clsCb.getnAccessType() == 4) {
							String sArrDataTmp[] = clsCb.getsArrParam();
							if (sArrDataTmp.length == 6) {
								try {
									funTextViewSetValue();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						else if (clsCb.getnAccessType() == 3) {
							// Only function "420" is handled. The popup is closed for a null
							// reply, a one-element reply, a first element other than "1", and
							// after the page switch.
							if (clsCb.getsFunNm().equals("420")) {

								String sArrDataTmp[] = clsCb.getsReturnArrData();
								LogTool.d("420返回", Arrays.toString(sArrDataTmp));
								if (sArrDataTmp == null) {
									String sStrError[] = new String[1];
									sStrError[0] = "服务器无数据返回";
									popupWindow.dismiss();
								} else if (sArrDataTmp.length == 1) {
									LogTool.d("测试数据返回2",sArrDataTmp[0]);

									popupWindow.dismiss();
								} else {
									LogTool.d("测试数据返回3",""+sArrDataTmp.length);

									// 返回正常
									if ("1".equals(sArrDataTmp[0])){
										LogTool.d("数据返回420", Arrays.toString(sArrDataTmp));

										if (sArrDataTmp[1].equals(null)){


										}else {
											LogTool.d("数据返回420拆分", Arrays.toString(clsBase.funSplitBychar(sArrDataTmp[1], 1)));
											// The two returned fields are joined with character
											// code 2 into slot 3, following the same six-slot
											// shape as the "2" button branch: function id first,
											// payload fourth, caption fifth.
											String sparam[] = {"420", "0", "0",
													sArrDataTmp[1] + "\2" + sArrDataTmp[2], "领取红包",""};
											// The parameters and return type are stored on App
											// before the switch is requested with the same
											// function id.
											App.getInstance().SetNextParam(sparam);
											App.getInstance().setReType("1");
											App.getInstance().getPageAct().funFormSwitch(sparam[0]);
											popupWindow.dismiss();
										}
									}else {
										popupWindow.dismiss();
									}
								}
							}
						}
						// 如果类型为2，那么返回的是图片
						else if (clsCb.getnAccessType() == 2) {
							// 拿到传入的数组，判断是否为标记为链接后面带图片类型的信息
							String sArrDataTmp[] = clsCb.getsArrParam();
							if (sArrDataTmp.length == 6) {

								// A separator and a space are appended because String.split drops
								// trailing empty strings. For example, three fields "a\1b\1c"
								// become "a\1b\1c\1 " and split into four parts, so the length
								// check below accepts exactly three fields, and the first two are
								// used.
								sArrDataTmp[3] = sArrDataTmp[3] + (char) 1 + " ";
								String sTpnm[] = sArrDataTmp[3].split(String.valueOf((char) (1)));
								if (sTpnm.length == 4) {
									if (clsCb.getObjView() instanceof ImageView) {
										ImageView ImgView = (ImageView) clsCb.getObjView();
										new clsDataBase().funLoadPicView(context, ImgView, sTpnm[0], sTpnm[1]);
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
	};
    
    public RedLuckAdapter(final Context context,String[][] fun410) {
    	this.context=context;
    	this.fun410=fun410;
	}

	@Override
	public int getCount() {
		// A null array, as left by clear, gives an empty list.
		return fun410!=null?fun410.length:0;
	}

	@Override
	public Object getItem(int position) {
		return fun410!=null?fun410[position]:0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {
			// A new layout is inflated on every call, so convertView is never reused. hengImage is
			// overwritten with each new row's view.
			convertView=View.inflate(context, R.layout.redluckitem_layout, null);
			final ImageView redImage= (ImageView) ViewHolder.get(convertView, R.id.red);
				hengImage= (ImageView) ViewHolder.get(convertView, R.id.heng);
			TextView name= (TextView) ViewHolder.get(convertView, R.id.name);
			TextView gettime= (TextView) ViewHolder.get(convertView, R.id.gettime);
			TextView cometime= (TextView) ViewHolder.get(convertView, R.id.cometime);
			Button caibt= (Button) ViewHolder.get(convertView, R.id.caibt);
				// Columns 2 to 5 are texts and 6 to 9 are image-loading pairs, so each row needs
				// at least ten columns. A shorter row throws, the exception is caught, and the
				// partly filled view is still returned.
				name.setText(fun410[position][2]);
			gettime.setText(fun410[position][3]);
			cometime.setText(fun410[position][4]);
			caibt.setText(fun410[position][5]);
			caibt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						// Any other value in column 0 makes the button do nothing.
						if ("1".equals(fun410[position][0])){
							initpop(position);
						}else if ("2".equals(fun410[position][0])){

							String currentTime = System.currentTimeMillis() + "";
							// For example, id "A7" at time 1234 gives "1^1234^ddddd^A7"; slot 5 of
							// the array below stays null.
							String mydata = "1^" + currentTime + "^ddddd^" + fun410[position][1];


							String[] sArrData = new String[6];
							sArrData[0] = "335";
							sArrData[1] = "0";
							sArrData[2] = "1";
							sArrData[3] = mydata;
							sArrData[4] = "拆红包";
							App.getInstance().SetNextParam(sArrData);
							App.getInstance().setReType("1");
							App.getInstance().getPageAct().funFormSwitch(sArrData[0]);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}


				}
			});
			// Each row gets its own clsHandler, and its mUIHandler receives both image-load
			// callbacks.
			clsHandler Handler = new clsHandler(context);
			new clsDataBase().funLoadImage(context, redImage, Handler.mUIHandler, "", "", fun410[position][6], fun410[position][7]);
			new clsDataBase().funLoadImage(context, hengImage, Handler.mUIHandler, "", "", fun410[position][8], fun410[position][9]);
		} catch (Exception e) {
			e.printStackTrace();
		}


		return convertView;
	}

	private void initpop(final int position) throws Exception {
		View view= LayoutInflater.from(context).inflate(R.layout.popup_read_pack, null);
		// The popup is focusable and fills the parent. A non-null background lets outside touches
		// and the back key dismiss it on older Android releases.
		popupWindow= new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		chai_image= (ImageView) view.findViewById(R.id.chai_image);

		progressBar1= (ProgressBar) view.findViewById(R.id.progressBar1);
		shopimg= (ImageView) view.findViewById(R.id.shopimg);
		ping_tv= (TextView) view.findViewById(R.id.shoptv);
		trytv= (TextView) view.findViewById(R.id.tips);
		closeImage= (ImageView) view.findViewById(R.id.closeimg);
		red_background= (ImageView) view.findViewById(R.id.red_background);

		// hengImage only supplies the window to show in and comes from the last getView call.
		popupWindow.showAtLocation(hengImage, Gravity.BOTTOM, 0, 0);

		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		// The image is disabled and the progress bar is shown even when no request was sent. It
		// stays that way until the next initpop builds a new popup.
		chai_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String szxOrderId = fun410[position][1];
					if (szxOrderId != null && (!"".equals(szxOrderId))) {

						String sParam = szxOrderId;
						new clsChildThread().funCurrentDataThreadStart(context, mCHandler, App.getInstance(), "", "420", sParam);
					}
				chai_image.setClickable(false);
				progressBar1.setVisibility(View.VISIBLE);
			}
		});



		new clsDataBase().funLoadImage(context, chai_image, mCHandler, "", "", "10", "50");
		new clsDataBase().funLoadImage(context, red_background, mCHandler, "", "", "10", "40");
		new clsDataBase().funLoadImage(context, shopimg, mCHandler, "", "", "10", "220");
		// The text is loaded under the same "10"/"230" pair that funTextViewSetValue reads
		// locally, which fills the texts right away.
		new clsDataBase().funLoadText(context, null, mCHandler, "11", "", "10", "230");
		funTextViewSetValue();
	}

	/**
	 * The stored value is split on '^', and it needs at least two parts. For example, "A^B" puts A
	 * in ping_tv and B in trytv. The texts are fields set by initpop, so this must run after a
	 * popup is built; errors propagate to the caller.
	 */
	protected void funTextViewSetValue() throws Exception {
		String sStrlocal = new clsDataBase().getLocalTextValue(context,"10","230");
		if (sStrlocal !=null && !"".equals(sStrlocal)){


			String[] sStrlocals = sStrlocal.split("\\^");
			for (String s:sStrlocals){
				LogTool.d("====>>"+s);

			}
			trytv.setText(sStrlocals[1]);
			ping_tv.setText(sStrlocals[0]);



		}
	}

	/**
	 * Neither clear nor addMore notifies the list, so callers must call notifyDataSetChanged
	 * themselves; addMore replaces the rows rather than appending.
	 */
	public void clear() throws Exception{
		fun410=null;
    }
    public void addMore(String[][] fun)throws Exception{
    	this.fun410=fun;
    }
}
