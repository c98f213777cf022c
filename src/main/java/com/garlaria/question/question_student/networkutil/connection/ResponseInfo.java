/*
 * Wraps one HTTP response: its body text, an OK or ERROR state, and optionally a QCache slot keyed
 * by the request URL. Callers fill in the body and state, then call isResponseOK, which checks the
 * JSON success flag. On success it stores the body in the cache; on failure it falls back to the
 * cached copy.
 */
package com.garlaria.question.question_student.networkutil.connection;

import android.content.Context;

import com.garlaria.question.question_student.networkutil.cache.QCache;

import org.json.JSONObject;

/**
 * 响应数据的封装类
 */
public class ResponseInfo {
	public static final String ERROR_INFO = "服务器正在维护，请稍候尝试";
	public String responseString;
	public State responseState = State.ERROR;
	private Context context;
	private String keyUrl;
	private boolean saveCache;
	
	public static String getErrorInfo(){
		return errorInfo;
	}
	
	public static void clearErrorInfo(){
		errorInfo = null;
	}
	
	/**
	 * This field is static, so all instances share it and it holds the message from whichever
	 * failure was recorded last.
	 */
	private static String errorInfo;

	public ResponseInfo(){}
	
	public ResponseInfo(Context context, String keyUrl, boolean saveCache) {
		this.context = context;
		this.keyUrl = keyUrl;
		this.saveCache = saveCache;
	}
	/**
	 * 请求失败时，记录错误信息以作提示
	 * @param error
	 */
	public void setResponseErrorInfo(String error){
		responseString = null;
		responseState = State.ERROR;
		errorInfo = error;
	}

	/**
	 * 	请求时有返回数据时调用，补充数据信息
	 * @param responseString
	 */
	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
	/**
	 * 	请求完成时调用，补充状态信息
	 * @param responseState
	 */
	public void setResponseState(State responseState) {
		this.responseState = responseState;
	}
	
	/**
	 * 请求已完成时调用，判断返回结果是否正确
	 * @return
	 */
	public boolean isResponseOK(){
		// Example: with state OK and body {"success":false} the result is false and errorInfo is
		// set. If saveCache is on and a cached body exists, the result becomes true and errorInfo
		// is cleared.
		boolean success = responseState == State.OK && !hasError();
		if(success && saveCache)
			QCache.put(context, keyUrl, responseString);
		else if(saveCache){
			responseString = QCache.get(context, keyUrl);
			if(responseString != null){
				clearErrorInfo();
				success = true;
			}else{
				success = false;
			}
				
		}
		return success;
	}
	
	/**
	 * 判断返回结果是否包含错误，由每一条返回字段的success构成
	 * @return
	 */
	private boolean hasError(){
		try {
			JSONObject json = new JSONObject(responseString);
			boolean error = !json.getBoolean("success");
			if(error)
				errorInfo = json.getString("error_msg")+" "+json.getString("error_detail");
			return error; 
		} catch (Exception e) {
			// A body that is not JSON, or has no success key, counts as no error, so with state OK
			// it passes.
			return false; 
		}
	}
	
	/**
	 * 此处用枚举变量表示请求完成时的状态
	 */
	public enum State{
		OK, ERROR
	}
	
}
