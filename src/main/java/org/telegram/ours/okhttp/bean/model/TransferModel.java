/*
 * Carries the data for a transfer request: a tag, order number, amount, remark and the two user
 * ids. The five-argument constructor always stamps transferTag with the shared constant, while the
 * no-arg constructor leaves it null until setTransferTag is called. Getters and setters pass
 * values through unchanged.
 */
package org.telegram.ours.okhttp.bean.model;

public class TransferModel {
    public String transferTag;//转账tag
    public String orderId;//订单号
    /**
     * Held as text, not a number, so no numeric check or rounding happens in this class.
     */
    public String amount;//金额
    public String remark;//备注
    public String transfererId;//转账者的userId
    public String recipientId;//接收者的userId
    /**
     * One shared constant the full constructor copies into every instance it builds.
     */
    public static final String TRANSFER_TAG = "TRANSFER_TAG_PLACEHOLDER";




    /**
     * Unlike the other constructor, this one leaves transferTag null, so code that compares the
     * tag must set it first.
     */
    public TransferModel() {
    }

    /**
     * The tag is not a parameter; it is always set from TRANSFER_TAG.
     */
    public TransferModel(String orderId, String amount, String remark, String transfererId, String recipientId) {
        this.transferTag = TRANSFER_TAG;
        this.orderId = orderId;
        this.amount = amount;
        this.remark = remark;
        this.transfererId = transfererId;
        this.recipientId = recipientId;
    }

    public void setTransferTag(String transferTag){
        this.transferTag = transferTag;
    }

    public String getTransferTag(){
        return this.transferTag;
    }

    public void setOrderId(String orderId){
        this.orderId = orderId;
    }

    public String getOrderId(){
        return this.orderId;
    }

    public void setAmount(String amount){
        this.amount = amount;
    }

    public String getAmount(){
        return this.amount;
    }

    public void setRemark(String remark){
        this.remark = remark;
    }

    public String getRemark(){
        return this.remark;
    }

    public void setTransfererId(String transfererId){
        this.transfererId = transfererId;
    }

    public String getTransfererId(){
        return this.transfererId;
    }

    public void setRecipientId(String recipientId){
        this.recipientId = recipientId;
    }

    public String getRecipientId(){
        return this.recipientId;
    }
}
