/*
 * Wraps one private SharedPreferences file named "comehelpme" behind a lazily created singleton,
 * holding login, profile, shop, wallet and notification settings under fixed string keys. Callers
 * go through getInstance(), which builds the instance from the App context on first use and hands
 * out a fresh editor on every call. Every setter writes through that shared editor and commits at
 * once. Getters read straight from the preferences, and each supplies its own default for an
 * absent key, so a missing value may come back as null, an empty string, "0" or a number.
 */
package com.caltevex.comehelpme.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltevex.comehelpme.app.App;

public final class PrefUtils {
	public static final String PREFERENCE_NAME = "comehelpme";
	/**
	 * Static, so it is set by the first construction and shared by every later getInstance()
	 * caller.
	 */
	private static SharedPreferences mSharedPreferences;
	private static PrefUtils mPrefUtilsByChat;
	/**
	 * Replaced on every getInstance() call and shared by all holders of the instance; setters rely
	 * on it being non-null, which getInstance() ensures before returning.
	 */
	private static SharedPreferences.Editor editor;

	/**
	 * Private, so the only way in is getInstance(), and the preferences object exists before any
	 * getter or setter runs.
	 */
	private PrefUtils(Context cxt) {
		mSharedPreferences = cxt.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The context is used only to open the preferences file and is not stored.
	 */
	public static PrefUtils getInstance() {
		if (mPrefUtilsByChat == null)
			mPrefUtilsByChat = new PrefUtils(App.getInstance());
		// A new editor is taken even when the instance already exists, so each call drops the
		// previous editor reference.
		editor = mSharedPreferences.edit();
		return mPrefUtilsByChat;
	}

	public void setSessionId(String sessionid) {
		editor.putString("sessionid", sessionid);
		// commit() writes synchronously; its boolean result is ignored here and in every other
		// setter.
		editor.commit();
	}

	public void setExitFlat(String flat){
		editor.putString("ExitFlat", flat);
		editor.commit();
	}

	public String getExitFlat(){
		return mSharedPreferences.getString("ExitFlat", null);
	}

	public void setShowFlat(String flat){
		editor.putString("ShowFlat", flat);
		editor.commit();
	}

	public String getShowFlat(){
		return mSharedPreferences.getString("ShowFlat", null);
	}

	public void setNoMiPass(String password){
		editor.putString("passWord_NoMi",password);
		editor.commit();
	}

	public String getSessionId() {
		return mSharedPreferences.getString("sessionid", null);
	}

	public void setUrl(String url) {
		editor.putString("url", url);
		editor.commit();
	}

	public String getUrl() {
		return mSharedPreferences.getString("url", null);
	}

	public void setIsShowWorkBench(boolean isShowWorkBench) {
		editor.putBoolean("isShowWorkBench", isShowWorkBench);
		editor.commit();
	}

	public boolean getIsShowWorkBench() {
		return mSharedPreferences.getBoolean("isShowWorkBench", false);
	}

	public void setUserId(int userid) {
		editor.putInt("userid", userid);
		// Logs the id before committing; getUserId logs it again on each read.
		LogTool.i("setuserid", "" + userid);
		editor.commit();
	}

	public int getUserId() {
		// Read once for the log and again for the return value; both reads fall back to 0 when no
		// user id is stored.
		int userid = mSharedPreferences.getInt("userid", 0);
		LogTool.i("getuserid", "" + userid);
		return mSharedPreferences.getInt("userid", 0);
	}

	public void setPeopleShopid(String peopleshopid) {
		editor.putString("peopleshopid", peopleshopid);
		editor.commit();
	}
	
	public void setSapploGinuuid(String sapploginuuid) {
		editor.putString("sapploginuuid", sapploginuuid);
		editor.commit();
	}
	
	public String getSapploGinuuid() {
		// Unlike most string getters here, an absent value yields an empty string rather than
		// null.
		return mSharedPreferences.getString("sapploginuuid", "");
	}

	public String getPeopleShopid() {
		return mSharedPreferences.getString("peopleshopid", "");
	}

	public void setAppshopId(String appshopId) {
		// Stored under the literal key "setAppshopId", which getAppshopid() reads back, so the two
		// must keep the same string.
		editor.putString("setAppshopId", appshopId);
		editor.commit();
	}
	
	public String getInventeryKey(){
		return mSharedPreferences.getString("inventeryKey", "");
	}

	public void setIsActivation(Integer isActivation){
		// OpenWallet writes 2 here when the wallet-create reply has state 100.
		editor.putInt("isactivation", isActivation);
		editor.commit();
	}

	public Integer getIsActivation(){
		// Defaults to 1 when never set, so 2 shows that setIsActivation(2) has run.
		return mSharedPreferences.getInt("isactivation", 1);
	}

	public void setInventeryKey(String inventerKey){
		editor.putString("inventeryKey", inventerKey);
		editor.commit();
	}

	public String getAppshopid() {
		return mSharedPreferences.getString("setAppshopId", "");
	}

	public void setIsauth(int isauth) {
		editor.putInt("isAuth", isauth);
		editor.commit();
	}
	
	/**
	 * @return Whether to set the personal and store information.
	 *         Returns 2 means has been set completed
	 */
	public int getIsHaveShop() {
		// Defaults to 1; the key is spelled "ishaveshop" in both this getter and setIsHavaShop.
		return mSharedPreferences.getInt("ishaveshop", 1);
	}

	public void setIsHavaShop(int ishavashop) {
		editor.putInt("ishaveshop", ishavashop);
		editor.commit();
	}
	public Integer getIsauth() {
		return mSharedPreferences.getInt("isAuth", 1);
	}
	/**
	 * @return Whether to show tips
	 */
	public int getIsTip() {
		// Defaults to 2, unlike the neighbouring int flags, which default to 1.
		return mSharedPreferences.getInt("istip", 2);
	}

	public void setIsTip(int istip) {
		editor.putInt("istip", istip);
		editor.commit();
	}

	public void setPassword(String password) {
		editor.putString("password", password);
		editor.commit();
	}

	public void setMd5Password(String passwordMd5) {
		editor.putString("passwordMd5", passwordMd5);
		editor.commit();
	}

	public String getPassword() {
		return mSharedPreferences.getString("password", null);
	}

	public String getMd5Password() {
		return mSharedPreferences.getString("passwordMd5", null);
	}

	public void setAccount(String account) {
		editor.putString("account", account);
		editor.commit();
	}

	public String getAccount() {
		return mSharedPreferences.getString("account", null);
	}

	public void setNick(String nick) {
		editor.putString("nick", nick);
		editor.commit();
	}

	public String getNick() {
		return mSharedPreferences.getString("nick", null);
	}

	public void setSex(String Sex) {
		editor.putString("sex", Sex);
		editor.commit();
	}

	public String getSex() {
		return mSharedPreferences.getString("sex", null);
	}

	public void setAddress(String address) {
		editor.putString("address", address);
		editor.commit();
	}

	public String getAddress() {
		return mSharedPreferences.getString("address", null);
	}

	public void setAge(String age) {
		editor.putString("age", age);
		editor.commit();
	}

	public String getAge() {
		return mSharedPreferences.getString("age", null);
	}

	public void setPhone(String phone) {
		editor.putString("phone", phone);
		editor.commit();
	}

	public String getPhone() {
		return mSharedPreferences.getString("phone", null);
	}

	public void setKey(String key) {
		editor.putString("key", key);
		editor.commit();
	}

	public String getKey() {
		return mSharedPreferences.getString("key", null);
	}

	public void setShowTeachAnim(boolean isShowTeachAnim) {
		editor.putBoolean("isShowTeachAnim", isShowTeachAnim);
		editor.commit();
	}

	public boolean getIsShowTeachAnim() {
		// Defaults to true, so the animation shows until setShowTeachAnim(false) has been stored.
		return mSharedPreferences.getBoolean("isShowTeachAnim", true);
	}

	public void setHeadUrl(String url) {
		editor.putString("headurl", url);
		editor.commit();
	}
	
	public void setLogAccount(String logAccount) {
		editor.putString("logaccount", logAccount);
		editor.commit();
	}
	
	public String getLogAccount() {
		return mSharedPreferences.getString("logaccount", null);
	}

	public String getHeadUrl() {
		return mSharedPreferences.getString("headurl", null);
	}

	/**
	 * 1未重置密码 2已重置密码
	 * @param sType
	 */
	public void setResetPaw(String sType){
		// putString returns the same editor, so chaining commit() behaves like the two-statement
		// form used above.
		editor.putString("resetpaw", sType).commit();
	}
	public String getResetPaw(){
		// Default "1" means a fresh install reads as not yet reset.
		return mSharedPreferences.getString("resetpaw","1");
	}

	/*************************************
	 *           Notification            *
	 *************************************/
	public void setNotificationNum(int num) {
		editor.putInt("notificationNum", num).commit();
	}

	public int getNotificationNum() {
		return mSharedPreferences.getInt("notificationNum", 0);
	}


	//自动回复
	public void setFlagNoti(String flag) {
		editor.putString("flag", flag).commit();
	}

	public String getFlagNoti() {
		return mSharedPreferences.getString("flag", "0");
	}

	//自动回复机器人
	public void setFlagMana(String flag) {
		editor.putString("manager", flag).commit();
	}

	public String getFlagMana() {
		return mSharedPreferences.getString("manager", "0");
	}

	//声音
	public void setNotiSound(boolean sound) {
		editor.putBoolean("sound", sound).commit();
	}

	public boolean getNotiSound() {
		// Sound and vibration both default to true, so notifications sound and vibrate until
		// turned off.
		return mSharedPreferences.getBoolean("sound", true);
	}

	//震动
	public void setNotiVirble(boolean vibrate) {
		editor.putBoolean("virble", vibrate).commit();
	}

	public boolean getNotiVirble() {
		return mSharedPreferences.getBoolean("virble", true);
	}

	//自动回复机器人页面
	public void setFlagManaPage(String flag) {
		editor.putString("managerPage", flag).commit();
	}

	public String getFlagManaPage() {
		return mSharedPreferences.getString("managerPage", "0");
	}
	public void setImgInfo(String imgInfo) {
		editor.putString("imgInfo", imgInfo).commit();
	}

	public String getImgInfo() {
		return mSharedPreferences.getString("imgInfo", "0");
	}
	//名称设置
	public void setNameInfo(String nameInfo) {
		editor.putString("nameInfo", nameInfo).commit();
	}

	public String getNameInfo() {
		return mSharedPreferences.getString("nameInfo", "0");
	}
	public void setSelectedInfo(String selectIndex) {
		editor.putString("selectIndex", selectIndex).commit();
	}

	public String getSelectedInfo() {
		return mSharedPreferences.getString("selectIndex", "0");
	}

	public int getIsAirLines(){
		// Returns -1 when nothing has been stored.
		return mSharedPreferences.getInt("isAirlines", -1);
	}

	public void setIsAirLines(int airlines) {
		editor.putInt("isAirlines", airlines);
		editor.commit();
	}

	//分享用的url
	public void setShareUrl(String shareUrl) {
		editor.putString("shareUrl", shareUrl).commit();
	}

	public String getShareUrl() {
		return mSharedPreferences.getString("shareUrl", "0");
	}

	//圈子返佣比例
	public void setCommission(String commission) {
		editor.putString("commission", commission).commit();
	}

	public String getCommission() {
		// Stored as text; with nothing saved, the rate reads as "0.5".
		return mSharedPreferences.getString("commission", "0.5");
	}

	public void setRedPackageMoney(String msgId,String money){
		// The message id itself is the key, in the same file as every other setting, so one amount
		// is kept per id and a later call replaces it; an id equal to an existing key such as
		// "sex" would share that entry.
		editor.putString(msgId,money).commit();
	}
	public String getRedPackageMoney(String msgId){
		// Empty string when no amount was saved for that id.
		return mSharedPreferences.getString(msgId,"");
	}

}
