/*
 * Shows the details of one task, fetched by its id, and lets the user try to grab it. onCreate
 * reads typeid and taskid from the intent extras, binds the views and sets labels for the type,
 * then posts GET_TASK_BYID. When the state is 100, the parsed task is stored in getNearTaskById
 * and intData fills the screen. Tapping the grab button starts a chain of requests: getIsTaskId
 * checks that the task is still valid, getMyShopStatus then checks whether the user's shop is
 * open, and only after both does the add-info screen for the task's type open. A single
 * ProgressDialog field spans both requests.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.entity.GetNearTaskById;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetNearTaskDao;
import com.caltevex.comehelpme.jsonparse.GetNearUserInfoDao;
import com.caltevex.comehelpme.jsonparse.GetTaskByIdDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.home.mystore.GuidePage;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSet;
import com.caltevex.comehelpme.ui.home.task.adapter.GridGrabImgAdapter;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicTaskRobGoodsMain extends BaseActivity implements View.OnClickListener{
	private int typeid;
	private int taskid;
	private LinearLayout mLayoutChat,mLayoutMoneyWadest,mLayoutDiscription,mLayoutMemo;

	private TextView mTextNickName,mTextTaskDiscription,mTextPublishTime,mTextTaskAddress,
	mTextTaskName,mTextTaskMoney,mTextTaskType,mTextTaskHot,mTextLimitDay,
	mTextAddressType,mTextDiscripTitle,mTextMemo,robTaskTarget,mTextDistance;
	private CircleImageView mImageHead;
	/**
	 * Stays null until the task request returns state 100 with a parsed task, which is why the
	 * click handlers check it before use.
	 */
	private GetNearTaskById getNearTaskById;
	private TextView[] mTextImg=new TextView[3];
	private TextView robImage1,robImage2,robImage3;
	private ExpandGridView mGridImage;
	private ScrollView mScroview;
	/**
	 * haxcount holds the publisher's chat account from the task response. The chat click reads it
	 * and does nothing while it is empty.
	 */
	private String memo,nickName,taskName,address,brand,num,haxcount;
	private List<Map<String,String>> imglist;
	private GridGrabImgAdapter adapter;
	/**
	 * hours, minuts and secondes are written by sum as a side effect and read by intData right
	 * after each call. distance is the value from the task response, shown in metres below 1000.
	 */
	private int hours,minuts,secondes,distance;
	private boolean istaskvaild=false;
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_rob_goods);
		// getExtras() must be non-null and carry both ints. A missing key reads as 0, which
		// matches no case in intentView's switch.
		typeid = getIntent().getExtras().getInt("typeid");
		taskid = getIntent().getExtras().getInt("taskid");
		initTitle();
		setBaseTitle("任务详情");
		// Views have to be bound before the request is sent, because intData writes into them when
		// the response arrives.
		intentView();
		getGetNearTaskById();
		
	}
	private void intentView() {
		mLayoutMoneyWadest=(LinearLayout)findViewById(R.id.layout_task_user_money);
		mScroview=(ScrollView)findViewById(R.id.scroview_goods);
		mLayoutChat=(LinearLayout)findViewById(R.id.layout_task_people_chat);
		mLayoutChat.setOnClickListener(this);
		mTextLimitDay=(TextView)findViewById(R.id.txt_task_limitsday);
		mGridImage=(ExpandGridView)findViewById(R.id.grid_task_grab_img);
		mTextMemo=(TextView)findViewById(R.id.txt_task_user_memo);
		
		mTextAddressType=(TextView)findViewById(R.id.txt_task_user_addresstype);
		mTextDiscripTitle=(TextView)findViewById(R.id.txt_task_user_discriptitle);
		mLayoutDiscription=(LinearLayout)findViewById(R.id.layout_task_user_discription);
		mLayoutMemo=(LinearLayout)findViewById(R.id.layout_task_user_memo);
		
		mTextTaskAddress=(TextView)findViewById(R.id.txt_task_user_address);
		mTextNickName=(TextView)findViewById(R.id.txt_task_user_name);
		mTextTaskType=(TextView)findViewById(R.id.txt_task_user_type);
		mTextTaskHot=(TextView)findViewById(R.id.txt_task_user_hot);
		mTextDistance=(TextView)findViewById(R.id.txt_task_user_distance);
		mTextTaskName=(TextView)findViewById(R.id.txt_task_user_taskname);
		mTextTaskDiscription=(TextView)findViewById(R.id.txt_task_user_discription);
		mImageHead=(CircleImageView)findViewById(R.id.img_task_user_head);
		mTextTaskMoney=(TextView)findViewById(R.id.txt_task_user_money);
		mTextPublishTime=(TextView)findViewById(R.id.txt_task_user_publishtime);
		TextView	 gLook = (TextView) findViewById(R.id.glook);
		gLook.setOnClickListener(this);
		robTaskTarget=(TextView)findViewById(R.id.rob_task_target);
		robTaskTarget.setOnClickListener(this);
		
		// Type 1 keeps the layout's default type badge and only relabels the text. Types 2 and 3
		// also swap the badge background and text. Every case shows the description block and
		// hides the memo block, and any other typeid leaves the layout as inflated.
		switch (typeid) {
		case 1:
			mLayoutDiscription.setVisibility(View.VISIBLE);
			mLayoutMemo.setVisibility(View.GONE);
			mTextAddressType.setText("收货地址");
			mTextDiscripTitle.setText("商品描述");
			break;
		case 2:
			mLayoutDiscription.setVisibility(View.VISIBLE);
			mLayoutMemo.setVisibility(View.GONE);
			mTextAddressType.setText("服务地址");
			mTextDiscripTitle.setText("备注描述");
			 mTextTaskType.setBackgroundResource(R.drawable.main_service_blue_background);
			 mTextTaskType.setText("服务");
			break;
		case 3:
			mLayoutDiscription.setVisibility(View.VISIBLE);
			mLayoutMemo.setVisibility(View.GONE);
			mTextAddressType.setText("任务地址");
			mTextDiscripTitle.setText("任务备注");
			 mTextTaskType.setBackgroundResource(R.drawable.main_purple_background);
			 mTextTaskType.setText("个性");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called only from the task request's success path, after getNearTaskById is set. Empty text
	 * fields become "" so that the concatenations below never print "null".
	 */
	public void intData(){
		if(TextUtils.isEmpty(getNearTaskById.getMoneyrewardset())){
			mLayoutMoneyWadest.setVisibility(View.GONE);
		}
		// 加载图片
		if (!TextUtils.isEmpty(getNearTaskById.getHeadimg())) {
			App.getInstance().getImageLoader().displayImage(
					getNearTaskById.getHeadimg(),
					mImageHead, UIUtils.getDisplayImageHead());
		}
		
		if(TextUtils.isEmpty(getNearTaskById.getMemo())){
			memo="";
		}else{
			memo=getNearTaskById.getMemo();
		}
		if(TextUtils.isEmpty(getNearTaskById.getNickname())){
			nickName="";
		}else{
			nickName=getNearTaskById.getNickname();
		}
		if(TextUtils.isEmpty(getNearTaskById.getTaskbrand())){
			brand="";
		}else{
			// The brand and quantity pieces carry their own leading comma, so for type 1 a name
			// "A" with quantity 2 and brand "B" shows as "A,数量2,品牌B".
			brand=",品牌"+getNearTaskById.getTaskbrand();
		}
		if(TextUtils.isEmpty(getNearTaskById.getTaskname())){
			taskName="";
		}else{
			taskName=getNearTaskById.getTaskname();
		}
		if(TextUtils.isEmpty(getNearTaskById.getAddress())){
			address="";
		}else{
			address=getNearTaskById.getAddress();
		}
		if(getNearTaskById.getTasknum()==0){
			num="";
		}else{
			num=",数量"+getNearTaskById.getTasknum();
		}
		
		// sum(endtime, starttime) receives now as its start and the task's valid-until time as its
		// end, so a positive result means the task has not expired yet.
		String endtime=DateFormat.getStringDate(System.currentTimeMillis());
		String starttime=	DateFormat.getStringDate(getNearTaskById.getTaskvalidtime());
		
		// When the whole-day difference is 0, hours and minutes from the same call decide the
		// text. For 2h15m left, days=0 and hours=2 give "2小时后到期". For 30 minutes past, Java
		// division truncates toward zero, so days=0, hours=0 and minuts=-30, and the text reads
		// expired. If parsing fails, days stays 0 and the fields keep their earlier values.
		if(sum(endtime, starttime)==0){
			if(hours<=0){
				if(minuts<=0){
					mTextLimitDay.setText("任务已经到期");
				}else{
					mTextLimitDay.setText(minuts+"分后到期");
				}
				
			}else{
				mTextLimitDay.setText(hours+"小时后到期");
			}
		}else{
			// With at least one whole day left, e.g. 1 day 3h 20m (98,400,000 ms), days=1 and the
			// text is "1天后到期". A negative day count, such as -1 with -2 hours, sums below zero and
			// shows expired.
			if(sum(endtime, starttime)+hours+minuts<0){
				mTextLimitDay.setText("任务已经到期");
			}else{
					mTextLimitDay.setText(sum(endtime, starttime)+"天后到期");
			}
			
		}
		
		mTextMemo.setText(memo);
					mTextTaskAddress.setText(address);
					mTextNickName.setText(nickName);
					// Memo text goes both into the memo row, which intentView hides for every
					// known type, and into the description row below.
					mTextTaskHot.setText("热度"+getNearTaskById.getHot());
					if(typeid==3||typeid==2){
						mTextTaskName.setText(taskName);
					}else {
						mTextTaskName.setText(taskName+num+brand);
					}
					
					// The reward row is hidden when the reward is empty, but its text is still set
					// here.
					mTextTaskMoney.setText("¥"+getNearTaskById.getMoneyrewardset().toString());
					  long  delay = System.currentTimeMillis() - getNearTaskById.getPublishtime(); 
					  distance = getNearTaskById.getDistance();
					mTextPublishTime.setText("发布于 "+DateFormat.formatDuring(delay));
			if (distance < 1000) {
					mTextDistance.setText(distance + "米  ");
				} else {
					// Integer division truncates, so 2500 shows as "2公里".
					mTextDistance.setText(distance / 1000 + "公里  ");
				}
			if(!TextUtils.isEmpty(memo)){
				mTextTaskDiscription.setText(memo);
			}else{
				mTextTaskDiscription.setHint("该任务无商品描述");
			}
					
			
					   imglist = getNearTaskById.getTaskimages();
					  
					  // The grid adapter is rebuilt from the task's image maps on each successful
					  // load. Scrolling back to the top afterwards keeps the view at the header
					  // once the grid has expanded.
					  adapter = new GridGrabImgAdapter(imglist,PublicTaskRobGoodsMain.this);
					   mGridImage.setAdapter(adapter);
		mScroview.smoothScrollTo(0, 0);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_task_people_chat:
			// Chat opens only when the "ISHXLN" preference is true and the publisher's chat
			// account has arrived. Otherwise the user sees a maintenance toast and
			// LoginActivity.loginHx() is called.
			if(App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")){
				if(!TextUtils.isEmpty(haxcount)){
					startActivity(new Intent(this, ChatActivity.class)
					.putExtra("userId", haxcount));
				}
			}else{
				ToastUtils.makeText(this, "通讯系统维护中");
				LoginActivity.loginHx();
			}
			
			break;
		case R.id.rob_task_target:
			// A getIsHaveShop() value of 1 sends the user to a prompt with request code 1, whose
			// result onActivityResult handles. Any other value starts the validity check for this
			// task.
			if(PrefUtils.getInstance().getIsHaveShop()==1	){
				startActivityForResult(new Intent(this, DialogActivity.class)
				.putExtra("behelper", true)
				.putExtra("istitle", false)
				.putExtra("msg", "想要抢任务?成为"+App.CITYHELP+"才可以！"), 1);
			}else{
				if(getNearTaskById!=null){
					getIsTaskId(getNearTaskById.getApptaskinfoid());
				}
			}
			
			break;
		case R.id.glook://查看更多
			if (getNearTaskById != null) {
				// Opens TaskSearchHistory for the publisher's userid, so more tasks from the same
				// user can be browsed.
				startActivity(new Intent(this,TaskSearchHistory.class).putExtra("userid",getNearTaskById.getUserid()));
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * Sends the task id with the stored longitude and latitude, presumably so the server can
	 * return the distance. Only state 100 with a non-null parse reaches intData. State 120 calls
	 * App.getInstance().getKey(), 101 toasts the server's error text, and any other state shows a
	 * generic error toast.
	 */
	public void getGetNearTaskById(){
		RequestParams params=new RequestParams();
		params.put("taskid", ""+taskid);
		params.put("lon",  ""+App.lontitude+"");
		params.put("lat",  ""+App.latitude+"");
		Http.post(this, Urls.GET_TASK_BYID, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				GetNearTaskDao dao=new GetNearTaskDao();
				LogTool.i("通过id查询任务"+data);
				StateParser parser = new StateParser();
				GetTaskByIdDao dao1=new GetTaskByIdDao();
				 try {
					Integer state=parser.parseJSON(data);
					 if(state==100){
						 getNearTaskById=dao1.parseJSON(data);
					 	if(getNearTaskById!=null){
					 		haxcount=getNearTaskById.getHxaccount();
					 		intData();
					 	}
					 }else if(state==120){
							App.getInstance().getKey();
						}else if(state==101){
							ErrorParser error=new ErrorParser();
						    ToastUtils.makeText(PublicTaskRobGoodsMain.this,error.parseJSON(data) );
					        }else{
					     ToastUtils.makeTextError(getApplicationContext());
				       }
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// A network failure is only logged, so the screen keeps its unfilled layout.
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. Request 1 comes from the grab prompt and needs a non-null
		// extras bundle, and a "flag" of 1 opens GuidePage. Request 10 comes from the closed-shop
		// prompt in getMyShopStatus and opens MyStoreSet.
		switch(resultCode){

		case RESULT_OK:
			if(requestCode==1){
				if(data.getExtras().getInt("flag")==1){
					//成为城市帮
					startActivity(new Intent(this, GuidePage.class));
				}
			}
			if(requestCode==10){
				startActivity(new Intent(this,MyStoreSet.class));
			}

			break;

		}
	}
	/**
	 * Both strings are parsed with the pattern yyyy-MM-dd HH:mm:ss, and end minus start is split
	 * into whole days plus leftover hours, minutes and seconds. Only the days are returned; the
	 * other parts are stored in the fields. Any exception is caught and printed, and 0 is returned
	 * without touching the fields.
	 */
	public int sum(String start, String end) { 
		int days=0;
		String dateStart = start;   
		String dateStop = end;  
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");      
		try{
			Date d1 = format.parse(dateStart);  
			Date d2 = format.parse(dateStop);  
			long diff = d2.getTime() - d1.getTime();  
			long diffSeconds = diff / 1000 % 60;
			long diffMinutes = diff / (60 * 1000) % 60;
			// Each part keeps the sign of diff, because Java's / and % truncate toward zero, so a
			// past time yields all-negative parts rather than a borrowed positive remainder.
			long diffHours = diff / (60 * 60 * 1000) % 24;
			long diffDays = diff / (24 * 60 * 60 * 1000);
			days=Integer.parseInt(diffDays+"");
			minuts=Integer.parseInt(diffMinutes+"");
			hours=Integer.parseInt(diffHours+"");
			secondes=Integer.parseInt(diffSeconds+"");
			System.out.print("两个时间相差：");  
			System.out.print(diffDays + " 天, ");  
			System.out.print(diffHours + " 小时, ");  
			System.out.print(diffMinutes + " 分钟, ");  
			System.out.print(diffSeconds + " 秒.");
			
			LogTool.i("两个时间相差：");  
			LogTool.i(diffDays + " 天, ");  
			LogTool.i(diffHours + " 小时, ");  
			LogTool.i(diffMinutes + " 分钟, ");  
			LogTool.i(diffSeconds + " 秒.");     
		} catch (Exception e){
			e.printStackTrace();
		}  
		return days;
	}  
	
	/**
	 * The dialog created here is kept in pd and stays open if the task is valid, so
	 * getMyShopStatus can dismiss it. Every other outcome dismisses it here.
	 */
	public void getIsTaskId(int taskid){
		pd=new ProgressDialog(this);
		pd.setCancelable(true);
		pd.setMessage("请稍等...");
		pd.show();
		RequestParams params=new RequestParams();
		params.put("taskid",""+taskid);
		Http.post(this, Urls.IS_TASK_VAILD, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("判断任务是否有效"+data);
				StateParser parser = new StateParser();
				try {
					Integer state=parser.parseJSON(data);
					if(state==100){
						JSONObject jsonObject1 = new JSONObject(data).getJSONObject("data");
						   int vaild=jsonObject1.getInt("isvalid");
						   int taskstatus=jsonObject1.getInt("taskstatus");
						LogTool.i("isvalid"+vaild);
						// Counts as valid only when isvalid is 1 and taskstatus is 1 or 2.
						// Otherwise a "task expired" message dialog opens with no request code.
						if(vaild==1){
							if(taskstatus==1||taskstatus==2){
								istaskvaild=true;
							}
						}
						if(istaskvaild){
							getMyShopStatus();
						}else{
							pd.dismiss();
							startActivity(new Intent(PublicTaskRobGoodsMain.this, DialogActivity.class)
							.putExtra("istitle", false)
							.putExtra("msg", "任务已经失效"));
						}
						
					}else if(state==120){
						pd.dismiss();
						App.getInstance().getKey();
					}else if(state==101){
						pd.dismiss();
						ErrorParser error=new ErrorParser();
					    ToastUtils.makeText(PublicTaskRobGoodsMain.this,error.parseJSON(data) );
				        }else{
				        	pd.dismiss();
				     ToastUtils.makeTextError(getApplicationContext());
			       }
				} catch (JSONException e) {
					pd.dismiss();
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				pd.dismiss();
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}
	/**
	 * Sends the shop id from PrefUtils. When state is 100, the progress dialog closes and
	 * iscloseshop decides what happens next: 1 opens the add-info screen matching the task's type
	 * id (goods and services share one screen with a different "type" label, type 3 uses its own
	 * screen), while any other value opens a prompt with request code 10.
	 */
	public void getMyShopStatus(){
		RequestParams params = new RequestParams();
		params.put("myshopid",  "" + PrefUtils.getInstance().getAppshopid());
		Http.post(this, Urls.GET_MY_SHOP_STATUS, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("查询附近人小店状态-->" + data);
						StateParser parser = new StateParser();
						GetNearUserInfoDao dao=new GetNearUserInfoDao();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								JSONObject jsonObject1 = new JSONObject(
										data).getJSONObject("data");
								int iscloseshop = jsonObject1.getInt("iscloseshop");
								LogTool.i("isvalid" + iscloseshop);
								pd.dismiss();
								if(iscloseshop==1){
									if(getNearTaskById.getTasktypeid()==1){
										   startActivity(new Intent(PublicTaskRobGoodsMain.this,PublicTaskRobGoodsAddInfo.class).putExtra("type", "添加商品").putExtra("taskid",getNearTaskById.getApptaskinfoid()));	
										   }
									   if(getNearTaskById.getTasktypeid()==2){
										   startActivity(new Intent(PublicTaskRobGoodsMain.this,PublicTaskRobGoodsAddInfo.class).putExtra("type", "添加服务").putExtra("taskid",getNearTaskById.getApptaskinfoid()));	
										   }
									   if(getNearTaskById.getTasktypeid()==3){
										   startActivity(new Intent(PublicTaskRobGoodsMain.this,PublicTaskRobSpecialAddInfo.class).putExtra("taskid",getNearTaskById.getApptaskinfoid()));	
										   }
								}else{
									//0帮城关闭开店
									startActivityForResult(new Intent(PublicTaskRobGoodsMain.this, DialogActivity.class)
									.putExtra("istitle", false)
									.putExtra("msg", "帮城闭店中,是否开店?"), 10);
								}

							} else if (state == 120) {
								// Non-100 states mirror getIsTaskId's handling, and each branch
								// closes the dialog shown there.
								pd.dismiss();
								App.getInstance().getKey();
							} else if (state == 101) {
								pd.dismiss();
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(PublicTaskRobGoodsMain.this,
										error.parseJSON(data));
							} else {
								pd.dismiss();
								ToastUtils.makeTextError(PublicTaskRobGoodsMain.this);
							}

						} catch (JSONException e) {
							pd.dismiss();
							e.printStackTrace();
						}
						
						
					}
				});
	}
}
