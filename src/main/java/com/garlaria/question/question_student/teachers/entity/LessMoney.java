/*
 * Wraps the balance response, with ResultType and Message at the top and the amount in
 * AppendDataBean. Only the inner bean implements Serializable, so pass getAppendData() into an
 * Intent, not the LessMoney wrapper.
 */
package com.garlaria.question.question_student.teachers.entity;

import java.io.Serializable;

/**
 * /pw/money/getmoney: AppendData{Money}, the balance for expert appointments.
 */
public class LessMoney {
    private int ResultType;
    private String Message;
    private AppendDataBean AppendData;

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

    public AppendDataBean getAppendData() {
        return AppendData;
    }

    public void setAppendData(AppendDataBean AppendData) {
        this.AppendData = AppendData;
    }

    /**
     * Serializable: passed on to the top-up screen as the Intent extra "bean".
     */
    public static class AppendDataBean implements Serializable {
        /**
         * A double, so fractional amounts survive parsing. It reads 0.0 when the key is missing,
         * which looks the same as a real zero balance.
         */
        private double Money;

        public double getMoney() {
            return Money;
        }

        public void setMoney(double Money) {
            this.Money = Money;
        }
    }
}
