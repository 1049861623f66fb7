package com.bramevia.malls.buy.entity;

/**
 * The answer of app/latest: ynew "1" when a newer version exists, its version (an integer as
 * text), the file url and the change log.
 */
public class UpdateEntity {
    /**
     * Only "1" means a newer version; null or any other text means none.
     */
    private String ynew;
    /**
     * As text, "10" sorts before "9", so parse version to an integer before comparing.
     */
    private String version;
    private String url;
    private String log;

    public String getYnew() {
        return ynew;
    }

    public void setYnew(String ynew) {
        this.ynew = ynew;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
