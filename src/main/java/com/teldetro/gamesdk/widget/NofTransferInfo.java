/*
 * Carries an id plus a string-keyed map of values between views; toString reads the payment
 * entries from that map. clone copies the map, so a copy can gain or lose keys independently,
 * while the value objects stay shared.
 */
package com.teldetro.gamesdk.widget;

import java.util.HashMap;

/**
 * view跳转信息
 * 主要用于View之间信息共享，sdk中主要使用用于支付信息
 */
public class NofTransferInfo implements Cloneable{
	
	protected int mInfoId;
	
	protected HashMap<String, Object> mHashMap;
	
	public NofTransferInfo(int id){
		mInfoId = id;
		mHashMap = new HashMap<String, Object>();
	}
	
	public int getInfoId(){
		return mInfoId;
	}
	
	public Object addElement(String key, Object valueObject) {
		Object object = null;
		object = mHashMap.remove(key);// 根据Key移除一个Value，如果返回null，则没有
		object = mHashMap.put(key, valueObject);// 如果返回null，则原来HashMap中没有此项，这样就可以将一个新项添加到Hashtable中.
		return object;
	}
	
	public Object getValueByKey(String key) {
		return mHashMap.get(key);// 根据Key查找Value
	}

	public Object removeValueByKey(String key) {
		return mHashMap.remove(key);
	}

	/**
	 * Ends the object's use: the map becomes null, so no other method may be called afterwards.
	 */
	public void clearMap(){
		mHashMap.clear();
		mHashMap = null;
	}

	@Override
	public String toString(){
		return "mOrderType:" + mInfoId 
		        		  + "|cardId:" + getValueByKey("payCardId")
						  + "|cardPass:" + getValueByKey("payCardPassword")
						  + "|coinCount:" + getValueByKey("productCount");
	}

	@Override
	public NofTransferInfo clone() throws CloneNotSupportedException {//浅复制
		NofTransferInfo transferInfo = (NofTransferInfo) super.clone();
			transferInfo.mInfoId = this.mInfoId;
			// Only the map is duplicated; values stored in it are the same objects in both copies.
			transferInfo.mHashMap = (HashMap<String, Object>) this.mHashMap.clone();
		return transferInfo;	
	}	 
}
