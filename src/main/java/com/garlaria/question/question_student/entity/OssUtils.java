/*
 * Builds unique storage keys for uploaded images and audio: a folder, a date directory, then oss_
 * plus a random UUID and an extension.
 */
package com.garlaria.question.question_student.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 阿里云oss服务器的工具类
 */
public class OssUtils {

  //阿里云参数
  public static String Endpoint ="http://oss-cn-shanghai.aliyuncs.com";

    /**
     * SimpleDateFormat is not thread-safe, so both key methods that share this instance are
     * synchronized.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

    /**
     * 获取图片的唯一标识 ossObjectKey
     */
    public static synchronized String getImageObjectKey(){
        UUID uuid = UUID.randomUUID();
        Date date = new Date(System.currentTimeMillis());
        // Key length: 7 + 8 date digits + 1 + 4 + 36 UUID characters + 4 = 60.
        String objectKey = "Images/" + formatter.format(date) + "/" + "oss_" + uuid + ".jpg";
        return objectKey;
    }

    /**
     * 获取音频录音的唯一标识 ossObjectKey
     */
    public static synchronized String getAudioObjectKey(){
        UUID uuid = UUID.randomUUID();
        Date date = new Date(System.currentTimeMillis());
        String objectKey = "Audios/" + formatter.format(date) + "/" + "oss_" + uuid + ".amr";
        return objectKey;
    }
}
