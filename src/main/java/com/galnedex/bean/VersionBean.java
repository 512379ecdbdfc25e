/*
 * Gson fills the private fields by their JSON names from the version check answer, so no setters
 * are needed. When the answer carries no data, data stays null, and isFlag arrives as text rather
 * than a boolean.
 */
package com.galnedex.bean;

/**
 * 版本信息实体类
 */
public class VersionBean {

    private boolean ok;
    private DataBean data;

    public boolean isOk() {
        return ok;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String versionNo;
        private String androidUrl;
        private String androidVersionContent;
        private String isFlag;

        public String getVersionNo() {
            return versionNo;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public String getAndroidVersionContent() {
            return androidVersionContent;
        }

        public String getIsFlag() {
            return isFlag;
        }
    }
}
