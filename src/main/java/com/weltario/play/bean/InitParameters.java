/*
 * A mutable settings holder the game fills through setters before initialising. The SDK only reads
 * it back through getters, and this class applies no defaults or checks, so any field left unset
 * stays null.
 */
package com.weltario.play.bean;

/**
 * What the game passes to NutsGameSDK.SDKInitialize: its app id and key, the language, and the
 * AIHelp customer-support keys.
 */
public class InitParameters {
    private String appId;
    private String appKey;
    /**
     * The language is a free string; nothing here checks its format.
     */
    private String language;
    private String appsflyerKey;
    /**
     * The three aihelp fields belong together: an app key, a domain and an app id, all kept as
     * plain strings and passed on unchanged.
     */
    private String aihelpAppkey;
    private String aihelpDomain;
    private String aihelpAppID;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAppsflyerKey() {
        return appsflyerKey;
    }

    public void setAppsflyerKey(String appsflyerKey) {
        this.appsflyerKey = appsflyerKey;
    }

    public String getAihelpAppkey() {
        return aihelpAppkey;
    }

    public void setAihelpAppkey(String aihelpAppkey) {
        this.aihelpAppkey = aihelpAppkey;
    }

    public String getAihelpDomain() {
        return aihelpDomain;
    }

    public void setAihelpDomain(String aihelpDomain) {
        this.aihelpDomain = aihelpDomain;
    }

    public String getAihelpAppID() {
        return aihelpAppID;
    }

    public void setAihelpAppID(String aihelpAppID) {
        this.aihelpAppID = aihelpAppID;
    }
}
