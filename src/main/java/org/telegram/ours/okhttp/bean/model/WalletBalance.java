/*
 * Holds one wallet balance record: an id, a chain code, a user id and two amounts. Fields are
 * public and paired with getters and setters that pass values through unchanged.
 */
package org.telegram.ours.okhttp.bean.model;

public class WalletBalance {
    public String _id;
    public int chain;
    /**
     * A String user id, unlike the long one in WalletChangeDetails.
     */
    public String tgUid;
    /**
     * assets and freeze are separate values; nothing here derives one from the other or checks
     * either against zero.
     */
    public double assets;
    public double freeze;

    public WalletBalance(){}

    public WalletBalance(String _id, int chain, String tgUid, double assets, double freeze){
        this._id = _id;
        this.chain = chain;
        this.tgUid = tgUid;
        this.assets = assets;
        this.freeze = freeze;
    }

    public void set_id(String _id){
        this._id = _id;
    }

    public String get_id(){
        return this._id;
    }

    public void setChain(int chain){
        this.chain = chain;
    }

    public int getChain(){
        return this.chain;
    }

    public void setTgUid(String tgUid){
        this.tgUid = tgUid;
    }

    public String getTgUid() {
        return this.tgUid;
    }

    public void setAssets(double assets){
        this.assets = assets;
    }

    public double getAssets(){
        return this.assets;
    }

    public void setFreeze(double freeze){
        this.freeze = freeze;
    }

    public double getFreeze(){
        return this.freeze;
    }


}
