/*
 * Holds one wallet change entry: ids, a timestamp, the user id, the changed amount, a chain code,
 * a flow type, the resulting assets and an order id. Most fields have a getter and setter; txId is
 * public only and is never set by a constructor.
 */
package org.telegram.ours.okhttp.bean.model;

public class WalletChangeDetails {
    /**
     * Not a constructor parameter and has no accessor, so it stays null unless written directly or
     * by code that sets public fields.
     */
    public String txId;
    public String _id;
    public long cts;
    /**
     * A long here, while the other wallet models keep the user id as a String.
     */
    public long tgUid;
    public double amount;
    public int chain;
    public int flowType;
    /**
     * Stored as given, not computed from amount, so nothing here keeps it consistent with earlier
     * entries.
     */
    public double currentAssets;
    public String orderId;

    public WalletChangeDetails(){}

    public WalletChangeDetails(String _id, long cts, long tgUid, double amount, int chain, int flowType, double currentAssets, String orderId){
        this._id = _id;
        this.cts = cts;
        this.tgUid = tgUid;
        this.amount = amount;
        this.chain = chain;
        this.flowType = flowType;
        this.currentAssets = currentAssets;
        this.orderId = orderId;

    }

    public void set_id(String _id){
        this._id = _id;
    }

    public String get_id(){
        return this._id;
    }

    public void setCts(long cts){
        this.cts = cts;
    }

    public long getCts(){
        return this.cts;
    }

    public void setTgUid(long tgUid){
        this.tgUid = tgUid;
    }

    public long getTgUid(){
        return this.tgUid;
    }

    public void setAmount(double amount){
        this.amount = amount;
    }

    public double getAmount(){
        return this.amount;
    }

    public void setChain(int chain){
        this.chain = chain;
    }

    public int getChain(){
        return this.chain;
    }

    public void setFlowType(int flowType){
        this.flowType = flowType;
    }

    public int getFlowType(){
        return this.flowType;
    }

    public void setCurrentAssets(double currentAssets){
        this.currentAssets = currentAssets;
    }

    public double getCurrentAssets(){
        return this.currentAssets;
    }

    public void setOrderId(String orderId){
        this.orderId = orderId;
    }

    public String getOrderId(){
        return this.orderId;
    }

}
