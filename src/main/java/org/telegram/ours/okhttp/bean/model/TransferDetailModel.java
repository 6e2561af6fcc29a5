/*
 * Holds one transfer record as plain data: an id, a timestamp, the payer id, an amount, a chain
 * code, the receiver id and a note. Fields are public and paired with getters and setters that
 * pass values through unchanged, so both access paths read and write the same storage.
 */
package org.telegram.ours.okhttp.bean.model;

public class TransferDetailModel {
    public String _id;
    public long cts;
    /**
     * Both user ids here are Strings, while WalletChangeDetails holds its user id as a long;
     * convert when matching records across the two.
     */
    public String tgUid;
    public double amount;
    public int chain;
    public String transferToTgUid;
    public String note;

    /**
     * Leaves Strings null and the numeric fields 0 until set.
     */
    public TransferDetailModel(){}

    /**
     * The three String ids and the note are distinguished only by position, so swapped arguments
     * compile without error.
     */
    public TransferDetailModel(String _id, long cts, String tgUid, double amount, int chain, String transferToTgUid, String note){
        this._id = _id;
        this.cts = cts;
        this.tgUid = tgUid;
        this.amount = amount;
        this.chain = chain;
        this.transferToTgUid = transferToTgUid;
        this.note = note;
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

    public void setTgUid(String tgUid){
        this.tgUid = tgUid;
    }

    public String getTgUid(){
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

    public int getChain() {
        return this.chain;
    }

    public void setTransferToTgUid(String transferToTgUid){
        this.transferToTgUid = transferToTgUid;
    }

    public String getTransferToTgUid() {
        return this.transferToTgUid;
    }

    public void setNote(String note){
        this.note = note;
    }

    public String getNote() {
        return this.note;
    }
}
