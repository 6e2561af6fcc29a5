/*
 * Holds a session id together with a root secret and three further key strings. Each is a private
 * String with one getter and one setter. No constructor sets any of them, so every field reads
 * null until its setter is called.
 */
package org.telegram.ours.bean;

public class SessionInfo {
    private String sessionId;
    private String rootSecret;
    private String androidAesKey;
    private String androidWebKey;
    private String androidFileKey;

    public String getSessionId(){
        return sessionId;
    }

    public String getRootSecret(){
        return rootSecret;
    }

    public String getAndroidAesKey() {
        return androidAesKey;
    }

    public String getAndroidWebKey() {
        return androidWebKey;
    }

    public String getAndroidFileKey() {
        return androidFileKey;
    }

    public void setSessionId(String sessionId){
        this.sessionId = sessionId;
    }

    public void setRootSecret(String rootSecret) {
        this.rootSecret = rootSecret;
    }

    public void setAndroidAesKey(String androidAesKey) {
        this.androidAesKey = androidAesKey;
    }

    public void setAndroidWebKey(String androidWebKey) {
        this.androidWebKey = androidWebKey;
    }

    public void setAndroidFileKey(String androidFileKey) {
        this.androidFileKey = androidFileKey;
    }
}
