/*
 * Extends BaseEntry with public question fields. The reply list starts empty, while Audios, Infos
 * and Images are single strings that nothing here splits.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;

public class GetQuestionsHisDetail extends BaseEntry {
    public String Id;
    public String SubjectText;
    public String KnowledgeName;
    public String CreateTime;
    public String Audios;
    public String Infos;
    public String Images;
    public int AudiosTime;
    public int isCollect;
    public ArrayList<QuestionReplyList> QuestionReplyList=new ArrayList<>();
}
