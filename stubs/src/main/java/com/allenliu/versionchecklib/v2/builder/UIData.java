// Small working replacement of versionchecklib v2 (com.allenliu.versionchecklib, not served by any registry); only the members this app calls.
package com.allenliu.versionchecklib.v2.builder;

/** Title, text and download address shown by the update dialog. */
public class UIData {

    private String title = "提示";
    private String content = "";
    private String downloadUrl;

    private UIData() {
    }

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
