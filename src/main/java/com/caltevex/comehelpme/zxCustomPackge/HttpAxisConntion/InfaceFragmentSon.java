/*
 * Declares callbacks that carry UI updates: a TextView with its data and two flag strings, two
 * image names with a width, a message with a boolean and a string array, a loading message, and a
 * finished clsConnectBean. Each notifyObserver method takes the same parameters as one
 * funThreadNotic method.
 */
package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.widget.TextView;

public interface InfaceFragmentSon {
	public void funThreadNoticTextview(TextView eTextview, String sData, String sBackMkNm, String sIfInputFlag);
	public void funThreadNoticImagview(String sEaglpename, String sBjpPencName, String switdh);
	public void funThreadNoticNowData(String sMainMessages, boolean bfun, String[] sNetarrcur);
	public void funThreadNoticeLoadView(String sMainMessages);
	public void funThreadNoticThreadEnd(clsConnectBean sNetRecBean);

	public void notifyObserver1s(String sMainMessages);
	public void notifyObserver2s(String sEaglpename, String sBjpPencName ,String switdh);
	public void notifyObserver3s(String sMainMessages, boolean bfun, String[] sNetarrcur);
	public void notifyObserver4s(TextView eTextview, String sData, String sBackMkNm, String sIfInputFlag) ;
	public void notifyObserver5s(clsConnectBean sNetRecBean);
}
