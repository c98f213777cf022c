/*
 * Hashes a fixed salt followed by the input with MD5 and returns 32 lowercase hex characters, or
 * null if the digest cannot be computed.
 */
package com.garlaria.question.question_student.util;

import java.security.MessageDigest;

public class User_MyMD5 {
	private static String skey="YOUR_SIGN_SALT";

	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    /**
     * MD5计算
     */
    public static String MD5Encode(String origin) {
    	origin=skey + origin;
    	MessageDigest md=null;
    	try {
    		md= MessageDigest.getInstance("MD5");
    		md.update(origin.getBytes());
    		byte[] byteArrary = md.digest();
    		int n = byteArrary.length;
    		// The output has two characters per digest byte, which is 32 for MD5's 16 bytes.
    		char[] resultCharArray = new char[n * 2];
    		int index = 0;
    		for (int i = 0; i < n; i++) {
    			byte b = byteArrary[i];
    			//转换为16进制，这部分是核心
    			resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
    			resultCharArray[index++] = hexDigits[b & 0xf];
    		}
    		return new String(resultCharArray);
    	} catch (Exception e) {
    		return null;
    	}
    }
}
