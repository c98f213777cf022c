/*
 * Holds four String upload settings, each null until assigned; extends BaseEntry.
 */
package com.garlaria.question.question_student.entity;

public class UploadParams extends BaseEntry {

    public String uploadUrl;
    public String fileUrl;
    public String uid;
    public String sd;
}
