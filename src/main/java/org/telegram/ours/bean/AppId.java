/*
 * Carries an integer id, a hash string and a use flag. All three are private and reached only
 * through the setter and getter pairs.
 */
package org.telegram.ours.bean;

public class AppId {
    private int APP_ID;
    private String APP_HASH;
    private boolean isUse;

    public AppId(){}

    public AppId(int APP_ID, String APP_HASH, boolean isUse) {
        this.APP_ID = APP_ID;
        this.APP_HASH = APP_HASH;
        this.isUse = isUse;
    }

    public void setAPP_ID(int APP_ID) {
        this.APP_ID = APP_ID;
    }

    public int getAPP_ID() {
        return APP_ID;
    }

    public void setAPP_HASH(String APP_HASH) {
        this.APP_HASH = APP_HASH;
    }

    public String getAPP_HASH() {
        return APP_HASH;
    }

    /**
     * The accessors drop the is prefix: setUse writes isUse and getUse reads it.
     */
    public void setUse(boolean use) {
        isUse = use;
    }

    public boolean getUse() {
        return isUse;
    }
}
