/*
 * Holds the answer that carries temporary storage credentials: a result code, a message and an
 * inner object with a key id, a key secret, a security token and an expiry. The values are kept as
 * received and returned unchanged; nothing here checks or refreshes them.
 */
package com.garlaria.question.question_student.entity;

/**
 * /AliOss/Get: AppendData{AccessKeyId, AccessKeySecret, SecurityToken, Expiration}, the STS token for the OSS client.
 */
public class Oss {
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

    public static class AppendDataBean {
        private String AccessKeyId;
        /**
         * Held in memory as a plain string. toString is not overridden, so printing the bean shows
         * its class name and hash rather than this value.
         */
        private String AccessKeySecret;
        private String SecurityToken;
        /**
         * The expiry is kept as the raw string from the answer and is not parsed. Any check
         * against the current time has to parse it first.
         */
        private String Expiration;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String AccessKeyId) {
            this.AccessKeyId = AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String AccessKeySecret) {
            this.AccessKeySecret = AccessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String SecurityToken) {
            this.SecurityToken = SecurityToken;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String Expiration) {
            this.Expiration = Expiration;
        }
    }
}
