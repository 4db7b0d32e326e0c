/*
 * Sets up and holds process-wide state for the app. onCreate starts the thread pools, preferences,
 * image loader, HTTP client, map, share, push and chat SDKs, the Baidu location client, the user
 * database and the crash handler, and stores the app as the static instance returned by
 * getInstance. Location results go from requestLocationInfo through MyLocationListenner into the
 * static latitude, lontitude, city and jiedao fields, and out as a broadcast on LOCATION_BCR.
 * Contact data goes from updateContact or saveContact through getHxUserInfo to the server, then
 * into the chat helper and UserDao. The other members track open activities so they can be
 * finished together, and keep page-navigation values behind plain getters and setters.
 */
package com.caltevex.comehelpme.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.HanziToPinyin;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.caltevex.comehelpme.db.UserDao;
import com.caltevex.comehelpme.easemob.AppHXSDKHelper;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.SequenceImage;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.ui.friend.FriendListActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.SessionIdUtils;
import com.caltevex.comehelpme.utils.SharePreferenceUtil;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsQueueThread;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.Header;
import org.json.JSONException;

public class App extends Application {
    /**
     * Intent action of every broadcast that sendBroadCast sends; a receiver must register for this
     * action and read the "address" extra.
     */
    public static String LOCATION_BCR = "location_bcr";
    public static int screenH, screenW;
    /**
     * The three pools are null until onCreate builds them as fixed pools of HIGH_POOL_SIZE,
     * NORMAL_POOL_SIZE and LOW_POOL_SIZE threads (2, 4 and 4); the cast works because
     * Executors.newFixedThreadPool returns a ThreadPoolExecutor.
     */
    public static ThreadPoolExecutor mHighPool;
    public static ThreadPoolExecutor mNormalPool;
    public static ThreadPoolExecutor mLowPool;
    public final static int HIGH_POOL_SIZE = 2;
    public final static int NORMAL_POOL_SIZE = 4;
    public final static int LOW_POOL_SIZE = 4;
    public static boolean OK = true;
    public static String CITYHELP = "\u5e2e\u9500\u5546";

    /**
     * Shared by the whole process: onCreate writes default coordinates and each location callback
     * overwrites them, so readers see the defaults until the first fix.
     */
    public static double latitude;
    public static double lontitude;

    public static String address;
    public static String jiedao;
    /**
     * Written only by onReceiveLocation, so it stays null until the first location callback
     * arrives.
     */
    public static String city;

    /**
     * 百度定位回调
     */
    public LocationClient mLocationClient = null;
    /**
     * Registered on mLocationClient in onCreate; it gets results only after requestLocationInfo
     * has started the client.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Set in onCreate, so getSharePreferenceUtil returns null if it is called before the
     * application is created.
     */
    private static SharePreferenceUtil sharePreferenceUtil;

    /**
     * 百度定位密钥
     */
    public static final String locSDKKey = "YOUR_BAIDU_LOCATION_AK";
    /**
     * 全局唯一实例
     */
    private static App instance;

    /**
     * 抢单线程集合
     */
    public Queue<String> QUEUE = new LinkedList<>();
    private Boolean DEVELOPER_MODE = true;
    /**
     * 是否是测试版本
     **/
    public static boolean isTiaoShi = false;
    public static boolean BanBen = false;

    /**
     * 是否已经免登
     **/
    public static boolean isFreeLogin = false;
    public static boolean isKuanJia = true;
    public static boolean isHelpVity = true;
    public static boolean isSlime = true;
    public static boolean isDingDan = true;
    public static boolean isHelperShow = true;
    public static boolean isShowRemingView = true;
    public static boolean isNotice = true;
    public static boolean isBanner = true;
    public static boolean isNoticeMainNb = true;
    public static boolean isRedPackback = true;
    public static boolean isFendTishi = true;
    public static boolean isArea = true;
    public static boolean isMood = true;

    //测试信息
    private int nXcCeshi;

    /**
     * 当前用户nickname,为了苹果推送不是userId而是昵称
     */
    public static String currentUserNick = "";
    /**
     * ==================== 环信 ====================
     */

    public static App getInstance() {
        // Null until onCreate runs; the response callbacks in getHxUserInfo also reach the app
        // through this method.
        return instance;
    }

    /**
     * Built by initClient during onCreate. The sessionid header is read only once, at that moment,
     * so a later change of session id does not reach this client's header unless the header is
     * added again.
     */
    public static AsyncHttpClient client;

    /**
     * Created when the class loads, before onCreate. The contact, id, password and logout methods
     * below only forward to it, so that state lives in the helper and not in App.
     */
    public static AppHXSDKHelper hxSDKHelper = new AppHXSDKHelper();
    /**
     * Assigned at the end of onCreate; updateContact and the getHxUserInfo callbacks read and
     * write contacts through it.
     */
    public UserDao dao;

    /**
     * 环信 获取内存中好友user list
     */
    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }

    /**
     * 环信 设置好友user list 到内存中
     */
    public void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    public void setContact(User user) {
        hxSDKHelper.setContact(user);
    }

    /**
     * Returns the chat id kept by the helper, the same value that setUserName writes.
     */
    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    public void logout(final EMCallBack emCallBack) {
        hxSDKHelper.logout(emCallBack);
    }

    /**
     * ====================环信END====================
     */

    private ImageLoader mImageLoader;

    /**
     * 已经启动的activity
     */
    private List<Activity> activityList;
    /**
     * 已经启动的我要买的相关Activity
     */
    private List<Activity> buyActivityList;

    /**
     * 主页面实例的activity
     */
    public ArrayList<Activity> mainActivity = new ArrayList<>();

    public List<SequenceImage> sequenceImages;

    //测试信息
    private String sUserNickName;
    /**
     * The fields from here on are held for other screens, and are only read or replaced through
     * the getters and setters at the end of the class.
     */
    private PageActivity PageAct;
    //线程类
    private clsQueueThread clsQthread = new clsQueueThread();
    //用户账号
    private String sYhbszh;
    //handler对象
    private Handler handler;
    //原页面code
    private String sYhlsnm;
    //用户名称
    private String sYhnm;
    //原页面名称
    private String sYmnm;
    //队列计数
    private int nThreadUse;
    //线程名字集合
    private ArrayList<String> Alist = new ArrayList<String>();
    //左回退标识
    private String sLeftBtnBz;
    //左回退类别
    private String sReType;
    //左回退返回页面数
    private ArrayList<String> YmList = new ArrayList<String>();
    //左回退参数
    private String[] sNextParam = new String[4];
    //追单来的按钮文字
    private String sDqymsfbl;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
		/*-----------线程池初始化-------------*/
        mHighPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(HIGH_POOL_SIZE);
        mNormalPool = (ThreadPoolExecutor)Executors.newFixedThreadPool(NORMAL_POOL_SIZE);
        mLowPool = (ThreadPoolExecutor)Executors.newFixedThreadPool(LOW_POOL_SIZE);
		/*--------------------------------------*/
        sharePreferenceUtil = new SharePreferenceUtil(this);
        // instance is set before the SDKs and the location client start, so code they trigger can
        // already call getInstance.
        instance = this;
        activityList = new LinkedList<>();
        buyActivityList = new LinkedList<>();
        // The image loader must be initialised before any screen asks it to show an image;
        // getImageLoader relies on this call having been made.
        initImageLoader(getApplicationContext());
        initClient();
        SDKInitializer.initialize(getApplicationContext());
        ShareSDK.initSDK(getApplicationContext());
        /*---------JPush----------*/
        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(getApplicationContext());     		// 初始化 JPush
        /*---------定位初始化----------*/
        mLocationClient = new LocationClient(this); //声明LocationClient类实例
        mLocationClient.setAK(locSDKKey);
        /*定位前的默认位置*/
        latitude = 30.67203;
        lontitude = 104.07884;
        jiedao = "\u4e1c\u534e\u95e8\u8857";
        mLocationClient.registerLocationListener(myListener);
        /*---------地理围栏-----------*/
        mGeofenceClient = new GeofenceClient(this);

        // Roster use and chat debug mode are set only when the helper reports a successful init;
        // on false the chat SDK keeps its defaults.
        if (hxSDKHelper.onInit(getApplicationContext())) {
            LogTool.i("\u73af\u4fe1\u521d\u59cb\u5316\u6210\u529f");
            // 初始化时设置为true,则可以从服务器获取用户联系人
            EMChatManager.getInstance().getChatOptions().setUseRoster(true);
            EMChat.getInstance().setDebugMode(true);
        }
        dao = new UserDao(getApplicationContext());
        CrashHandler.create(this);
    }

    /**
     * 初始化网络连接客户端
     */
    private void initClient() {
        client = new AsyncHttpClient();
        // 30 * 1000 = 30000 milliseconds, applied by the library as its request timeout.
        client.setTimeout(30 * 1000);
        client.addHeader("sessionid", SessionIdUtils.getSessionId());
    }

    public static SharePreferenceUtil getSharePreferenceUtil() {
        return sharePreferenceUtil;
    }

    /**
     * 获取ImageLoader实例
     */

    public ImageLoader getImageLoader() {

        // Caches the library singleton on the first call; it is already configured because
        // onCreate calls initImageLoader first.
        if (mImageLoader == null) {

            mImageLoader = ImageLoader.getInstance();

        }

        return mImageLoader;

    }

    public void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, "ComeHelpMe/Cache");/* 获取本地缓存地址 */
        DiskCache diskCache;
        try {
            // LRU cache in the app's own cache folder, limited to 50 * 1024 * 1024 = 52,428,800
            // bytes and 200 files, with file names made from the hash code of the URL.
            diskCache = new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 200);
        } catch (IOException e) {
            e.printStackTrace();
            // If the LRU cache cannot be opened, the same folder is used with no size or
            // file-count limit, so image loading still has a disk cache.
            diskCache = new UnlimitedDiskCache(cacheDir);
        }
        /***
         * 配置图片加载或者显示的相关配置
         */
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPoolSize(3) // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)// 缓存容量
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(200) // 缓存文件数目
                .diskCache(diskCache)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5000, 30000)) // 连接时间，读取时间
                .writeDebugLogs()
                .build();
        // The configuration above uses three loader threads at priority NORM_PRIORITY - 2 = 3, a
        // memory cache of 2 * 1024 * 1024 = 2,097,152 bytes, and LIFO order, so the most recently
        // queued image loads first. Downloads time out after 5000 ms to connect and 30000 ms to
        // read.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        // The list keeps each activity until removeActivity is called with it; exit finishes the
        // entries but does not remove them.
        activityList.add(activity);
        LogTool.i("\u5f53\u524dactivity\u5f00\u542f\u6570\u91cf\uff1a" + activityList.size());
    }

    /**
     * 添加我要买所有Activity到容器中
     */
    public void addBuyActivity(Activity activity) {
        // Entries here are dropped only by clearClass, which empties the whole list.
        buyActivityList.add(activity);
        LogTool.i("\u5f53\u524dactivity\u5f00\u542f\u6570\u91cf\uff1a" + buyActivityList.size());
    }

    /**
     * 开启主页面，可以存放多个MainActivity
     */
    public void startMainActivity(Activity activity) {
        // Nothing in this class removes entries from mainActivity. closeMainActivity finishes each
        // entry without clearing the list, so the size it logs is the same on every pass.
        mainActivity.add(activity);
        LogTool.i("\u5f53\u524d\u4e3b\u9875\u542f\u52a8\u6b21\u6570\uff1a" + mainActivity.size());
    }

    /**
     * 关闭一系列 MainActivity
     */
    public void closeMainActivity() {
        LogTool.i("\u5f53\u524d\u4e3b\u9875\u5173\u95ed\u6b21\u6570\uff1a" + mainActivity.size());
        for (Activity activity : mainActivity) {
            activity.finish();
            LogTool.i("\u5f53\u524d\u4e3b\u9875\u5173\u95ed\u6b21\u6570\uff1a" + mainActivity.size());
        }
    }

    /**
     * 从容器中移除Activity
     */
    public void removeActivity(Activity activity) {
        // List.remove(Object) drops the first entry equal to the activity; an activity that is not
        // in the list leaves it unchanged.
        activityList.remove(activity);
        LogTool.i("\u5f53\u524dactivity\u5f00\u542f\u6570\u91cf\uff1a" + activityList.size());
    }

    /**
     * 关闭所有Activity
     */
    public void exit() {
        // Finishes every tracked activity but leaves activityList as it is; entries leave the list
        // only through removeActivity.
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    /**
     * 关闭我要买相关界面（主页除外）并清空容器
     */
    public void clearClass() {
        // Finishes every non-null activity except the one whose full class name equals mainName.
        // The clear afterwards drops the kept MainActivity from the list as well, so a later call
        // will not see it.
        for (Activity activity : buyActivityList) {
            if (activity != null) {
                // getLocalClassName is relative to the package, so joining them gives the full
                // name, e.g. "com.caltevex.comehelpme" + "." + "ui.home.MainActivity".
                String activityName = activity.getPackageName() + "." + activity.getLocalClassName();
                String mainName = "com.caltevex.comehelpme.ui.home.MainActivity";
                if (!activityName.equals(mainName)) activity.finish();
            }
        }
        buyActivityList.clear();
    }

    /**
     * 发送文字方法
     */
    public void sendText(String toChatUsername, String content, Integer type, ChatOrderCardData chatOrderCardData) {
        // The content is trimmed only for this check, so "  " has length 0 and shows a toast,
        // while "  hi" is sent with its spaces.
        if (content.trim().length() > 0) {
            //获取会话
            EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
            //创建一条文本消息
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            //设置消息body
            TextMessageBody txtBody = new TextMessageBody(content);
            message.addBody(txtBody);
            // The "type" and "data" attributes travel with the message, and data holds the order
            // card serialised by fastjson, so the receiving side must parse it back from JSON
            // text. The message is added to the local conversation before sendMessage, which gets
            // no callback, so this method never learns whether delivery succeeded.
            message.setAttribute("type", type);
            message.setAttribute("data", JSONObject.toJSONString(chatOrderCardData));
            //设置好友username
            message.setReceipt(toChatUsername);
            //把message添加到会话中
            conversation.addMessage(message);
            //发送消息
            //参数：要发送的消息，信息发送回调
            EMChatManager.getInstance().sendMessage(message, null);
        } else {
            ToastUtils.makeText(getApplicationContext(), "\u6d88\u606f\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        }
    }

    /**
     * 发送文字方法（带空中管家标识）
     */
    public void sendText(String toChatUsername, String content, Integer type, ChatOrderCardData chatOrderCardData, int isAirLines) {
        // Takes the same steps as the four-argument overload, plus one attribute when isAirLines
        // is 1.
        if (content.trim().length() > 0) {
            //获取会话
            EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
            //创建一条文本消息
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            //设置消息body
            TextMessageBody txtBody = new TextMessageBody(content);
            // Only the value 1 adds the attribute; 0 or any other number sends the message without
            // it. The user id becomes a string by being joined with "".
            if (isAirLines == 1) {
                message.setAttribute("isAirLines", PrefUtils.getInstance().getUserId() + "");
            }
            message.addBody(txtBody);
            message.setAttribute("type", type);
            message.setAttribute("data", JSONObject.toJSONString(chatOrderCardData));
            //设置好友username
            message.setReceipt(toChatUsername);
            //把message添加到会话中
            conversation.addMessage(message);
            //发送消息
            //参数：要发送的消息，信息发送回调
            EMChatManager.getInstance().sendMessage(message, null);
        } else {
            ToastUtils.makeText(getApplicationContext(), "\u6d88\u606f\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        }
    }

    public GeofenceClient mGeofenceClient; //地理围栏
    public Vibrator mVibrator;  // 震动
    /**
     * 关闭定位sdk
     */
    public void stopLocationClient() {
        // Both checks make this callable at any time: before the client exists, or while it is
        // stopped, it does nothing.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /*=====================定位相关事件========================*/
    public void requestLocationInfo() {
        // Options are applied on every call, before start, so a restart uses them. requestLocation
        // is called only once the client reports it has started, and the result reaches
        // MyLocationListenner later, through its own callback.
        setLocationOption();
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.start();
        }
		/*----------------开启定位-------------------*/
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        }
    }

    /**
     * 设置相关参数
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);  // 打开gps
        //设置坐标类型
        option.setCoorType("bd09ll");
        option.setServiceName("com.baidu.location.service_v2.9");
        /*可在定位结果中获得POI相关信息*/
        option.setPoiExtraInfo(true);
        /**
         * 返回的定位结果包含地址信息
         */
        option.setAddrType("all");
        /**
         * 设置所需的POI数量
         */
        option.setPoiNumber(10);
        // Cached results are turned off, so each request asks for a new fix.
        option.disableCache(true);//禁止启用缓存定位
        //设置LocationClientOption相关属性
        mLocationClient.setLocOption(option);
    }

    /**
     * 发送地址信息广播
     */
    public void sendBroadCast(String address) {
        // Stopping the client first means each result delivered ends location updates; the next
        // fix needs another requestLocationInfo call.
        stopLocationClient();
        Intent intent = new Intent(LOCATION_BCR);
        intent.putExtra("address", address);
        sendBroadcast(intent);
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result broadcasts a failure message and sets city to a placeholder, but keeps
            // the last coordinates and jiedao.
            if (location == null) {
                sendBroadCast("\u5b9a\u4f4d\u5931\u8d25!");
                city = "\u8bf7\u9009\u62e9";
            }else {
                // With a result the coordinates always change. city comes from the result when
                // that value is non-empty, and jiedao changes only when both city and street are
                // non-empty; otherwise jiedao keeps its previous value.
                latitude = location.getLatitude();
                lontitude = location.getLongitude();

                if (location != null ) {
                    if (!TextUtils.isEmpty(location.getCity())) {
                        city = location.getCity().trim();
                        if (!TextUtils.isEmpty(location.getStreet())) {
                            jiedao = location.getStreet().trim();
                        }
                    } else {
                        city = "\u8bf7\u9009\u62e9";
                    }
                }else {
                    city = "\u8bf7\u9009\u62e9";
                }
                // The broadcast text joins district, street and street number with no separator.
                sendBroadCast(location.getDistrict() + location.getStreet() + location.getStreetNumber());
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
            // Handles coordinates and the broadcast the same way as onReceiveLocation, but leaves
            // city and jiedao unchanged.
            if (poiLocation == null) {
                sendBroadCast("\u5b9a\u4f4d\u5931\u8d25!");
            } else {
                latitude = poiLocation.getLatitude();
                lontitude = poiLocation.getLongitude();
                sendBroadCast(poiLocation.getDistrict() + poiLocation.getStreet() + poiLocation.getStreetNumber());
            }
        }
    }

    /*---------------------获取秘钥-------------------------*/
    public void getKey() {
        // Posts with no parameters. A state of 100 stores the response's "data" string as the key
        // through PrefUtils, an empty string shows a toast instead, and any other state shows the
        // generic error toast.
        Http.post(App.this, Urls.GETKEY, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decoded with the platform default charset, which on Android is UTF-8.
                String data = new String(responseBody);
                LogTool.i("\u83b7\u53d6\u79d8\u94a5-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        org.json.JSONObject object = new org.json.JSONObject(data);
                        String pass = object.getString("data");
                        if (!TextUtils.isEmpty(pass)) {
                            PrefUtils.getInstance().setKey(pass);
                        } else {
                            ToastUtils.makeText(getApplicationContext(), "\u5bc6\u94a5\u4e3a\u7a7a\uff01");
                        }
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failure is only logged here; no key is stored.
                LogTool.d("\u767b\u5f55\u8d85\u65f6\u9519\u8bef", error.toString());
            }
        });
    }

    //对比本地contact列表与环信
    public void updateContact() {
        // An exception for one contact, such as one with no row in the local database, is logged
        // and the loop goes on with the remaining contacts. The refresh runs right after the
        // request is sent, before its response arrives.
        List<String> usernames;
        try {
            // Contact names come from the chat SDK; the local row for each name decides whether
            // the server is asked for that contact's details.
            usernames = EMContactManager.getInstance().getContactUserNames();
            for (int i = 0; i < usernames.size(); i++) {
                try {
                    User user = dao.getUser(usernames.get(i));
                    // Only contacts with an empty nick are fetched again. They use flag 1, so the
                    // response updates their stored row.
                    if (TextUtils.isEmpty(user.getNick())) {
                        getHxUserInfo(usernames.get(i), 1);
                        if (FriendListActivity.getInstance() != null) {
                            FriendListActivity.getInstance().refresh();
                        }
                    }
                    LogTool.i(usernames.get(i) + "---" + user.getNick());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void saveContact(final String hxaccount) {
        // Uses flag 1, so the fetched user goes through the update branch and dao.updateContact
        // rather than dao.saveContact.
        getHxUserInfo(hxaccount, 1);
    }

    //通过环信id请求用户信息，flag 1为更新 2为加入
    public void getHxUserInfo(final String hxaccount, int flag){
        RequestParams params = new RequestParams();
        params.put("hxaccount", hxaccount);
        // On state 100 the parsed user gets its username from hxaccount, its nick from nickname,
        // its avatar from headimg and a header letter, then goes to the chat helper and is written
        // through dao. A flag other than 1 or 2 stores nothing.
        Http.post(getApplicationContext(), Urls.GET_USER_INFO_BY_HXACCOUNT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("\u83b7\u53d6hx\u7528\u6237\u4fe1\u606f-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        UserParser userParser = new UserParser();
                        User user = userParser.parseJSON(data);
                        switch (flag){
                            case 1:
                                // With flag 1 the helper receives the user before username, nick,
                                // avatar and header are filled in; with flag 2 those are filled
                                // first.
                                App.getInstance().setContact(user);
                                user.setUsername(hxaccount);
                                user.setNick(user.getNickname());
                                user.setAvatar(user.getHeadimg());
                                setUserHearder(user.getNick(), user);
                                dao.updateContact(user);
                                LogTool.i("\u66f4\u65b0\u4e00\u4e2a\u7528\u6237\u4fe1\u606f\uff1a"+user.getNick());
                                break;
                            case 2:
                                user.setUsername(hxaccount);
                                user.setNick(user.getNickname());
                                user.setAvatar(user.getHeadimg());
                                setUserHearder(user.getNick(), user);
                                App.getInstance().setContact(user);
                                LogTool.i("\u597d\u53cb\u5217\u8868\u5b58\u5165\u5185\u5b58:" + user.getNickname().toString());
                                dao.saveContact(user);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void setUserHearder(String username, User user) {
        String headerName = null;
        // The header comes from the nick, or from the username when the nick is empty. That name
        // must have at least one character, because its first character is read.
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        // A leading digit gives "#", so "8pm" becomes "#". Otherwise the first character is looked
        // up in HanziToPinyin, and when that returns tokens, the first letter of the first token's
        // target, upper-cased, becomes the header. Anything outside a to z after lower-casing
        // becomes "#". If the lookup returns no tokens, the header is left as it was.
        if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else if (HanziToPinyin.getInstance().get(headerName.substring(0, 1)).size() > 0) {
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                    .toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }

    /*
     * 退出登录，userclient 传 3
     */
    public void exitUserLogin(){
        RequestParams params = new RequestParams();
        // The client type "3" goes as a form parameter, and the user id is appended directly to
        // the URL path.
        params.put("userclient","3");
        Http.post(getApplicationContext(), Urls.EXIT_USER_LOGIN + PrefUtils.getInstance().getUserId(),
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("\u9000\u51fa\u767b\u5f55-->" + data);
                        StateParser parser = new StateParser();
                        try {
                            // The state is parsed, but no state leads to any action here, and this
                            // method does not clear local login data.
                            Integer state = parser.parseJSON(data);
                            switch (state) {
                                case 100:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    public PageActivity getPageAct() {
        return PageAct;
    }

    public void setPageAct(PageActivity pageAct) {
        PageAct = pageAct;
    }

    public String getsUserNickName() {
        return sUserNickName;
    }

    public void setsUserNickName(String sUserNickName) {
        this.sUserNickName = sUserNickName;
    }

    /**
     * Returns the instance created with the field, unless setClsQthread has replaced it.
     */
    public clsQueueThread getClsQthread() {
        return clsQthread;
    }

    public void setClsQthread(clsQueueThread clsQthread) {
        this.clsQthread = clsQthread;
    }

    public String getYhbszh() {
        return sYhbszh;
    }

    protected void setYhbszh(String Yhbszh) {
        this.sYhbszh = Yhbszh;
    }

    public int getXcCeshi() {
        return nXcCeshi;
    }

    protected void setXcCeshi(int XcCeshi) {
        this.nXcCeshi = XcCeshi;
    }

    public Handler getHandler() {
        return handler;
    }

    protected void setHandler(Handler hand) {
        this.handler = hand;
    }

    public int getThreadUse() {
        return nThreadUse;
    }

    public void setThreadUse(int ThreadUse) {
        this.nThreadUse = ThreadUse;
    }

    public String getYhlsnm() {
        return sYhlsnm;
    }

    public void setYhlsnm(String Yhlsnm) {
        this.sYhlsnm = Yhlsnm;
    }

    public String getYhnm() {
        return sYhnm;
    }

    public void setYhnm(String Yhnm) {
        this.sYhnm = Yhnm;
    }

    public String getYmnm() {
        return sYmnm;
    }

    public void setYmnm(String Ymnm) {
        this.sYmnm = Ymnm;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in later calls; inside this
     * class, names are added and removed only by the protected helpers.
     */
    public ArrayList<String> getThreadlist() {
        return Alist;
    }

    protected void addThreadlist(String threadName) {
        Alist.add(threadName);
    }

    protected void deleteThreadlist(String threadName) {
        Alist.remove(threadName);
    }

    public String getLeftBtnBz() {
        return sLeftBtnBz;
    }

    public void setLeftBtnBz(String sLeftBtnBz) {
        this.sLeftBtnBz = sLeftBtnBz;
    }

    public ArrayList<String> getReturnYmcs() {
        return YmList;
    }

    public void addReturnYmcs(String list) {
        YmList.add(list);
    }

    /**
     * remove(Object) drops the first matching string, whereas deleteReturnYmcsByIndex below
     * removes by position.
     */
    public void deleteReturnYmcs(String list) {
        YmList.remove(list);
    }

    public void deleteReturnYmcsByIndex(int nCount) {
        // Because nCount is an int, List.remove(int) is chosen, so this removes the entry at that
        // index. An index outside 0 to size - 1 throws IndexOutOfBoundsException.
        YmList.remove(nCount);
    }

    /**
     * Returns the stored array itself, so writing into it changes the shared value; it starts as
     * four null slots.
     */
    public String[] getNextParam() {
        return sNextParam;
    }

    public void SetNextParam(String[] NextParam) {
        // Replaces the array reference itself; a caller still holding the old array no longer
        // affects what getNextParam returns.
        sNextParam = NextParam;
    }

    public String getDqymsfbl() {
        return sDqymsfbl;
    }

    public void setDqymsfbl(String Dqymsfbl) {
        sDqymsfbl = Dqymsfbl;
    }

    public String getReType() {
        return sReType;
    }

    public void setReType(String ReType) {
        sReType = ReType;
    }
}
