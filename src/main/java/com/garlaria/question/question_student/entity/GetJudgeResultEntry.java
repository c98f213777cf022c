/*
 * Holds a judgement response: a result code and message, plus one AppendDataBean with student and
 * teacher user ids, a score, type fields and comment text. Every member is a direct getter or
 * setter, so unset ints read 0 and strings and AppendData read null.
 */
package com.garlaria.question.question_student.entity;

public class GetJudgeResultEntry {

    private int ResultType;
    private String Message;
    private AppendDataBean AppendData;

    public int getResultType() {
        return ResultType;
    }

    /**
     * The parameter has the same name as the field and shadows it, so this. is required. Without
     * it the value would be assigned to the parameter and ResultType would stay unchanged.
     */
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

    public static class AppendDataBean {
        /**
         * StudentUserId and TeacherUserId are plain ints with no check that they differ or are
         * nonzero.
         */
        private int StudentUserId;
        private int TeacherUserId;
        private int Score;
        private int Type;
        private int TypeId;
        /**
         * CommentTypes, Comments and Names are single strings, not lists; nothing here splits or
         * joins them.
         */
        private String CommentTypes;
        private String Comments;
        private String Names;

        public int getStudentUserId() {
            return StudentUserId;
        }

        public void setStudentUserId(int StudentUserId) {
            this.StudentUserId = StudentUserId;
        }

        public int getTeacherUserId() {
            return TeacherUserId;
        }

        public void setTeacherUserId(int TeacherUserId) {
            this.TeacherUserId = TeacherUserId;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public String getCommentTypes() {
            return CommentTypes;
        }

        public void setCommentTypes(String CommentTypes) {
            this.CommentTypes = CommentTypes;
        }

        public String getComments() {
            return Comments;
        }

        public void setComments(String Comments) {
            this.Comments = Comments;
        }

        public String getNames() {
            return Names;
        }

        public void setNames(String Names) {
            this.Names = Names;
        }
    }
}
