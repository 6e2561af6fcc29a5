/*
 * Holds update and configuration values as private fields behind plain getters and setters, plus a
 * nested Vip record whose getters turn null into an empty string. One static field sits beside the
 * instance data and is shared by all instances. Field declarations are spread between methods;
 * Java places no meaning on that order.
 */
package org.telegram.ours.okhttp.bean.model;

public class UpdateBean {
    private String appId;
    private String apiHash;
    private String versioncode;

    private String offWebsite;

    private String des;

    /**
     * Static and not final, so it belongs to the class, is shared by every instance and can be
     * reassigned from anywhere.
     */
    public static String LATEST_VERSION_URL = "";

    private String sign;

    private String vipExpiredAgentTip;

    private String vipExpiredTitleTip;

    private String telegramFeaturesUrl;

    private String driftingBottleUrl;

    public String getDriftingBottleUrl() {
        return driftingBottleUrl;
    }

    public void setDriftingBottleUrl(String driftingBottleUrl) {
        this.driftingBottleUrl = driftingBottleUrl;
    }

    public Vip getVip() {
        return vip;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }

    /**
     * Stays null until setVip is called, so getVip can return null.
     */
    private Vip vip;


    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    private String fileurl;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getOffWebsite() {
        return offWebsite;
    }

    public void setOffWebsite(String offWebsite) {
        this.offWebsite = offWebsite;
    }


    public String getVipExpiredAgentTip() {
        return vipExpiredAgentTip;
    }

    public void setVipExpiredAgentTip(String vipExpiredAgentTip) {
        this.vipExpiredAgentTip = vipExpiredAgentTip;
    }

    public String getVipExpiredTitleTip() {
        return vipExpiredTitleTip;
    }

    public void setVipExpiredTitleTip(String vipExpiredTitleTip) {
        this.vipExpiredTitleTip = vipExpiredTitleTip;
    }


    /**
     * Static, so a Vip can be created without an enclosing UpdateBean.
     */
    static public class Vip {
        private int ver;
        private String md5;
        private String url;

        public Vip() {

        }

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public String getMd5() {
            // Returns an empty string for an unset value, so callers can call String methods on
            // the result without a null check.
            if(md5 == null){
                return "";
            }
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getUrl() {
            // Same null-to-empty rule as getMd5; setUrl still stores null as given.
            if(url == null){
                return "";
            }
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public void setAppId(String appId){
        this.appId = appId;
    }

    public String getAppId(){
        return this.appId;
    }

    public void setApiHash(String apiHash){
        this.apiHash = apiHash;
    }

    public String getApiHash() {
        return this.apiHash;

    }

    public String getTelegramFeaturesUrl() {
        return telegramFeaturesUrl;
    }

    public void setTelegramFeaturesUrl(String telegramFeaturesUrl) {
        this.telegramFeaturesUrl = telegramFeaturesUrl;
    }
}
