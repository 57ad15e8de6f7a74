/*
 * Holds the ad settings that RemoteDataLoader.fetchAdConfig parses from the server reply, as plain
 * fields with getters and setters. Because it is Serializable, a filled instance can travel in
 * Intent extras or a Bundle.
 */
package app.remote;

import java.io.Serializable;

public class AdConfig implements Serializable {
    String admobBanner;
    String admobInter;
    String startappPubId;
    String startappAppId;
    String admobAppId;
    /**
     * Stays 0 until set. fetchAdConfig fills the admob ids only when the server sends 1 here.
     */
    int activeAds;
    /**
     * The three flags start as false rather than null, so unboxing their getters does not throw
     * when the server never filled them; a setter passed null undoes that.
     */
    Boolean returnAds = false;
    Boolean splashAds = false;
    Boolean autoInter = false;


    public String getAdmobBanner() {
        return admobBanner;
    }

    public void setAdmobBanner(String admobBanner) {
        this.admobBanner = admobBanner;
    }

    public String getAdmobInter() {
        return admobInter;
    }

    public void setAdmobInter(String admobInter) {
        this.admobInter = admobInter;
    }

    public String getStartappPubId() {
        return startappPubId;
    }

    public void setStartappPubId(String startappPubId) {
        this.startappPubId = startappPubId;
    }

    public String getStartappAppId() {
        return startappAppId;
    }

    public void setStartappAppId(String startappAppId) {
        this.startappAppId = startappAppId;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public void setAdmobAppId(String admobAppId) {
        this.admobAppId = admobAppId;
    }

    public int getActiveAds() {
        return activeAds;
    }

    public void setActiveAds(int activeAds) {
        this.activeAds = activeAds;
    }

    public Boolean getReturnAds() {
        return returnAds;
    }

    public void setReturnAds(Boolean returnAds) {
        this.returnAds = returnAds;
    }

    public Boolean getSplashAds() {
        return splashAds;
    }

    public void setSplashAds(Boolean splashAds) {
        this.splashAds = splashAds;
    }

    public Boolean getAutoInter() {
        return autoInter;
    }

    public void setAutoInter(Boolean autoInter) {
        this.autoInter = autoInter;
    }
}
