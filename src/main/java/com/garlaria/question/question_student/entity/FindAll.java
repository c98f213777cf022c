/*
 * Holds a paged list response: a result code and message at the top, and an AppendDataBean with
 * page numbers and an Items list of ItemsBean user rows. All members are direct getters and
 * setters with no checks or copies, so unset ints read 0 and AppendData and Items read null until
 * set.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

public class FindAll {
    private int ResultType;
    private String Message;
    private AppendDataBean AppendData;

    public int getResultType() {
        return ResultType;
    }

    public void setResultType(int resultType) {
        ResultType = resultType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public AppendDataBean getAppendData() {
        return AppendData;
    }

    public void setAppendData(AppendDataBean appendData) {
        AppendData = appendData;
    }

    public static class AppendDataBean {
        /**
         * Page, TotalPage and Total are stored independently. Setting Total to 40 does not change
         * TotalPage, which stays 0 until set.
         */
        private int Page;
        private int TotalPage;
        private int Total;
        private List<ItemsBean> Items;

        public int getPage() {
            return Page;
        }

        public void setPage(int page) {
            Page = page;
        }

        public int getTotalPage() {
            return TotalPage;
        }

        public void setTotalPage(int totalPage) {
            TotalPage = totalPage;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int total) {
            Total = total;
        }

        /**
         * Returns the stored list itself, null until setItems runs, and changes made through it
         * alter this bean.
         */
        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> items) {
            Items = items;
        }

        /**
         * Static, so rows are created without an enclosing bean and placed into the list by the
         * caller.
         */
        public static class ItemsBean {
            /**
             * Id and UserId are separate ints; nothing here requires them to match or to be
             * nonzero.
             */
            private int Id;
            private int UserId;
            private String UserName;
            private String Head;
            private String SchoolName;
            private String UserDesc;
            private String UserExplain;

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int userId) {
                UserId = userId;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String userName) {
                UserName = userName;
            }

            public String getHead() {
                return Head;
            }

            public void setHead(String head) {
                Head = head;
            }

            public String getSchoolName() {
                return SchoolName;
            }

            public void setSchoolName(String schoolName) {
                SchoolName = schoolName;
            }

            public String getUserDesc() {
                return UserDesc;
            }

            public void setUserDesc(String userDesc) {
                UserDesc = userDesc;
            }

            public String getUserExplain() {
                return UserExplain;
            }

            public void setUserExplain(String userExplain) {
                UserExplain = userExplain;
            }
        }
    }
}
