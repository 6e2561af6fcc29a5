/*
 * Holds one red packet record as plain data: a sender identity, an addressee identity, the total
 * amount and count, progress counters and a status code. Every field is public and also has a
 * getter and setter, so callers may read or write through either path with the same effect. No
 * method checks, converts or relates values; the two constructors are the only code that assigns
 * several fields in one call.
 */
package org.telegram.ours.okhttp.bean.model;

public class RedPacketSender {
    /**
     * Kept as an opaque String; nothing here parses it or checks that it is unique.
     */
    public String _id;
    /**
     * cts and ets are stored exactly as given; nothing here keeps one before the other.
     */
    public long cts;
    public long ets;
    public int type;
    /**
     * The sender is a numeric id plus three name strings and an account string; none of these has
     * to be set for the object to be valid.
     */
    public long fromTgUid;
    public String fromTgUidFirstName;
    public String fromTgUidLastName;
    public String fromTgUserName;
    public String fromTgAccount;
    /**
     * The addressee group mirrors the sender group but has no account field, so the two groups
     * cannot be copied field for field.
     */
    public long toTgUid;
    public String toTgFirstName;
    public String toTgLastName;
    public String toTgUserName;
    /**
     * Stored as a double with no rounding or bounds applied here.
     */
    public double amount;
    /**
     * Nothing here keeps processNum at or below size, or processAmount at or below amount;
     * progress values are whatever the caller supplies.
     */
    public int size;
    public int chain;
    public String note;
    /**
     * Kept as a String rather than a number, so any numeric use needs a parse by the reader.
     */
    public String buildLuckyAmount;
    public double processAmount;
    public int processNum;
    /**
     * A bare int with no named constants in this class, so its meaning comes only from the code
     * that reads it.
     */
    public int status;

    /**
     * Arguments are assigned in declaration order. Runs of same-typed parameters (four Strings for
     * the sender, three for the addressee, then amount/size/chain) mean swapped arguments still
     * compile and land in the wrong fields.
     */
    public RedPacketSender(String _id, long cts, long ets, int type, long fromTgUid, String fromTgUidFirstName,
                           String fromTgUidLastName, String fromTgUserName, String fromTgAccount, long toTgUid,
                           String toTgFirstName, String toTgLastName, String toTgUserName, double amount, int size,
                           int chain, String note, String buildLuckyAmount, double processAmount, int processNum, int status) {
        this._id = _id;
        this.cts = cts;
        this.ets = ets;
        this.type = type;
        this.fromTgUid = fromTgUid;
        this.fromTgUidFirstName = fromTgUidFirstName;
        this.fromTgUidLastName = fromTgUidLastName;
        this.fromTgUserName = fromTgUserName;
        this.fromTgAccount = fromTgAccount;
        this.toTgUid = toTgUid;
        this.toTgFirstName = toTgFirstName;
        this.toTgLastName = toTgLastName;
        this.toTgUserName = toTgUserName;
        this.amount = amount;
        this.size = size;
        this.chain = chain;
        this.note = note;
        this.buildLuckyAmount = buildLuckyAmount;
        this.processAmount = processAmount;
        this.processNum = processNum;
        this.status = status;
    }

    /**
     * Leaves every String null and every number 0, so a reader must handle unset names and a zero
     * amount.
     */
    public RedPacketSender() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public long getEts() {
        return ets;
    }

    public void setEts(long ets) {
        this.ets = ets;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFromTgUid() {
        return fromTgUid;
    }

    public void setFromTgUid(long fromTgUid) {
        this.fromTgUid = fromTgUid;
    }

    /**
     * Sender name accessors keep the "Uid" infix while the addressee ones do not; look up the
     * exact name rather than derive it from the other group.
     */
    public String getFromTgUidFirstName() {
        return fromTgUidFirstName;
    }

    public void setFromTgUidFirstName(String fromTgUidFirstName) {
        this.fromTgUidFirstName = fromTgUidFirstName;
    }

    public String getFromTgUidLastName() {
        return fromTgUidLastName;
    }

    public void setFromTgUidLastName(String fromTgUidLastName) {
        this.fromTgUidLastName = fromTgUidLastName;
    }

    public String getFromTgUserName() {
        return fromTgUserName;
    }

    public void setFromTgUserName(String fromTgUserName) {
        this.fromTgUserName = fromTgUserName;
    }

    public String getFromTgAccount() {
        return fromTgAccount;
    }

    public void setFromTgAccount(String fromTgAccount) {
        this.fromTgAccount = fromTgAccount;
    }

    public long getToTgUid() {
        return toTgUid;
    }

    public void setToTgUid(long toTgUid) {
        this.toTgUid = toTgUid;
    }

    public String getToTgFirstName() {
        return toTgFirstName;
    }

    public void setToTgFirstName(String toTgFirstName) {
        this.toTgFirstName = toTgFirstName;
    }

    public String getToTgLastName() {
        return toTgLastName;
    }

    public void setToTgLastName(String toTgLastName) {
        this.toTgLastName = toTgLastName;
    }

    public String getToTgUserName() {
        return toTgUserName;
    }

    public void setToTgUserName(String toTgUserName) {
        this.toTgUserName = toTgUserName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getChain() {
        return chain;
    }

    public void setChain(int chain) {
        this.chain = chain;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getBuildLuckyAmount() {
        return buildLuckyAmount;
    }

    public void setBuildLuckyAmount(String buildLuckyAmount) {
        this.buildLuckyAmount = buildLuckyAmount;
    }

    public double getProcessAmount() {
        return processAmount;
    }

    public void setProcessAmount(double processAmount) {
        this.processAmount = processAmount;
    }

    public int getProcessNum() {
        return processNum;
    }

    public void setProcessNum(int processNum) {
        this.processNum = processNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
