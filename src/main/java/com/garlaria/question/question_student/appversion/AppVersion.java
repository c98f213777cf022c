/*
 * Holds the server's version reply: its result code, message and a list of version entries.
 */
package com.garlaria.question.question_student.appversion;

import java.util.ArrayList;
import java.util.List;

public class AppVersion {
    public String Message;
    public int ResultType;
    public List<AppVersionList> tempList = new ArrayList<>();
}
