/*
 * One reply with text, image and audio, an IsTeacher int, AudioTime, and isPlay defaulting to
 * false.
 */
package com.garlaria.question.question_student.entity;

public class QuestionReplyList {
    public    String   Contents;
    public String Image;
    public String Audio  ;
    public String TCreateTime;
    public  int IsTeacher;
    public  int AudioTime;
    public boolean isPlay = false;
}
