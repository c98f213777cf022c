/*
 * Holds the filter options for a course search, grouped under four headings. Each heading has its
 * own bean class with the same three members: a key, a display value and a choose flag that starts
 * false and is set only by callers. The four bean types share no common type, so code that handles
 * every heading has to repeat itself once per class.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

/**
 * /Student/FDWCourse/GetSearchData: AppendData{Subject, States, NearDay, IsEnter}, each a list of {Key, Value}; choose marks the picked filter (local only).
 */
public class Choose {
    private int ResultType;
    private String Message;
    /**
     * Null until set, because nothing here creates the inner object.
     */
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
     * Each of the four lists is null until set, never an empty list by default. A missing heading
     * must therefore be checked before iterating.
     */
    public static class AppendDataBean {
        private List<SubjectBean> Subject;
        private List<StatesBean> States;
        private List<NearDayBean> NearDay;
        private List<IsEnterBean> IsEnter;

        public List<SubjectBean> getSubject() {
            return Subject;
        }

        public void setSubject(List<SubjectBean> Subject) {
            this.Subject = Subject;
        }

        public List<StatesBean> getStates() {
            return States;
        }

        public void setStates(List<StatesBean> States) {
            this.States = States;
        }

        public List<NearDayBean> getNearDay() {
            return NearDay;
        }

        public void setNearDay(List<NearDayBean> NearDay) {
            this.NearDay = NearDay;
        }

        public List<IsEnterBean> getIsEnter() {
            return IsEnter;
        }

        public void setIsEnter(List<IsEnterBean> IsEnter) {
            this.IsEnter = IsEnter;
        }

        /**
         * Key and Value are both strings, so numeric keys are kept as text, and comparing them
         * needs equals rather than ==.
         */
        public static class SubjectBean {
            private String Key;
            private String Value;
            /**
             * Starts false on each new bean. Setting it on one entry does not clear it on the
             * others, so keeping one pick per heading is up to the caller. For example, marking
             * entry 2 after entry 0 leaves both true until entry 0 is reset.
             */
            private boolean choose;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public boolean isChoose() {
                return choose;
            }

            public void setChoose(boolean choose) {
                this.choose = choose;
            }
        }

        /**
         * Same shape as SubjectBean but a separate type, so a list of one cannot be assigned where
         * a list of the other is expected.
         */
        public static class StatesBean {
            private String Key;
            private String Value;
            private boolean choose;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public boolean isChoose() {
                return choose;
            }

            public void setChoose(boolean choose) {
                this.choose = choose;
            }
        }

        /**
         * The same three members again; its choose flag is independent of the flags under the
         * other headings.
         */
        public static class NearDayBean {
            private String Key;
            private String Value;
            private boolean choose;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public boolean isChoose() {
                return choose;
            }

            public void setChoose(boolean choose) {
                this.choose = choose;
            }
        }

        /**
         * The last of the four headings; like the others, its Key and Value are plain strings with
         * no checks.
         */
        public static class IsEnterBean {
            private String Key;
            private String Value;
            private boolean choose;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public boolean isChoose() {
                return choose;
            }

            public void setChoose(boolean choose) {
                this.choose = choose;
            }
        }
    }
}
