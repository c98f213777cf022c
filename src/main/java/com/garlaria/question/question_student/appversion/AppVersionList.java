/*
 * One version entry: the numeric version, the download address and the display name.
 */
package com.garlaria.question.question_student.appversion;

public class AppVersionList {
    public int Version;
    public String DownloadUrl;
    public String VersionName;
}
