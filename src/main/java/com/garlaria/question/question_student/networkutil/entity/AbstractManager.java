/*
 * Base class for loaders of one entity type, which fetch either from a SharedPreferences store
 * named by TAG or from the server, in either order of priority. Subclasses supply the raw response
 * through getResponseString and turn it into an object through parseJson. Both return null here,
 * so a manager that overrides neither always yields null.
 */
package com.garlaria.question.question_student.networkutil.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * 用于存取数据实体类
 */
public abstract class AbstractManager<T> {
	public String TAG = "DEFAULT_TAG";
	public Context context;
	public boolean needCache = true;
	public Bundle bundle;

	public AbstractManager(Context context) {
		this.context = context;
	}
	
	/**
	 * 先从本地缓存获取数据，若无则从服务器获取数据
	 * @return
	 */
	public T getDataLocalPriority(Bundle b){
		this.bundle = b;
		T data = getDataFromLocal(b);
		if(data == null){
			data = getDataFromServer(b);
		}
		return data;
	}
	
	/**
	 * 先从服务器获取数据，若无则从本地缓存获取数据
	 * @return
	 */
	public T getDataServerPriority(Bundle b){
		this.bundle = b;
		T data = getDataFromServer(b);
		if(data == null){
			data = getDataFromLocal(b);
		}
		return data;
	}
	
	/**
	 * 从本地缓存获取数据
	 * @return
	 */
	public T getDataFromLocal(Bundle b){
		this.bundle = b;
		// TAG names both the preferences file and the key. A missing entry passes an empty string
		// to parseJson, which has to return null for it so that the server fallback runs.
		return parseJson(getSharedPreferences().getString(TAG, ""));
	}
	
	/**
	 * 从服务器获取数据，根据具体情况将数据缓存到本地
	 * @return
	 */
	public T getDataFromServer(Bundle b){
		this.bundle = b;
		String responseString = getResponseString(b);
		T data = parseJson(responseString);
		// Only a body that parses to a non-null object is saved, so a failed request leaves the
		// earlier cached copy in place.
		if(data != null && needCache)
			save(responseString);
		return data;
	}
	
	/**
	 * 将服务器请求返回的数据存到本地
	 * @param responseString
	 */
	protected void save(String responseString) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(TAG, responseString);
        editor.commit();
    }
	
	/**
	 * 情空本地缓存数据
	 */
	public void clear(){
		SharedPreferences.Editor editor= getSharedPreferences().edit();
		editor.clear();
		editor.commit();
	}

    /**
     * 可自定义本地存储池
     * @return
     */
	protected SharedPreferences getSharedPreferences(){
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }
	
	/**
	 * 实际操作时在此方法里获取实体类请求对应的服务器数据
	 * @param b
	 * @return
	 */
	 protected String getResponseString(Bundle b){
		return null;
	}
	
	/**
	 * 解析获取到的json数据
	 * @param responseString
	 * @return
	 */
	 protected T parseJson(String responseString){
		return null;
	}
}
