/*
 * A plain holder filled by the parser; only the download URL and the version code have getters,
 * and the other fields are set but never read back.
 */
package org.garrotra.framework.updatepluginlib.model;

/**
 * 新版本信息；更新流程只用到下载地址和版本号
 */
public class Update {

    private String updateUrl;
    /**
     * Part of the download file name, so two updates with the same code share one file path.
     */
    private int versionCode;
    private String versionName;
    private String updateContent;
    private boolean forced;
    private boolean ignore;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }
}
