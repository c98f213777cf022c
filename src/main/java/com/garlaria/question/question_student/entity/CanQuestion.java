/*
 * Holds the answer listing the names offered for one choice, as a result code, a message and a
 * list of name beans. Only the inner bean is Serializable and the outer envelope is not, so the
 * list can be passed on without this object.
 */
package com.garlaria.question.question_student.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /Common/CanQuestion: AppendData[{Name}], the labels of the isSchool 0/1 choice.
 */
public class CanQuestion {
    private int ResultType;
    private String Message;
    /**
     * Null until set. An ArrayList of these beans serializes as a whole only because each element
     * is Serializable.
     */
    private List<AppendDataBean> AppendData;

    public int getResultType() {
        return ResultType;
    }

    public void setResultType(int ResultType) {
        this.ResultType = ResultType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<AppendDataBean> getAppendData() {
        return AppendData;
    }

    public void setAppendData(List<AppendDataBean> AppendData) {
        this.AppendData = AppendData;
    }

    /**
     * Serializable: the list travels to V2QuestiontionActivity as an Intent extra.
     */
    public static class AppendDataBean implements Serializable {
        private String Name;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
