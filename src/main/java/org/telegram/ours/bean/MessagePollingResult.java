/*
 * Bundles the outcome of one message polling call: a MessagePollingModel and a TLRPC.TL_error. The
 * no-argument constructor leaves both null.
 */
package org.telegram.ours.bean;

import org.telegram.ours.okhttp.bean.model.MessagePollingModel;
import org.telegram.tgnet.TLRPC;

public class MessagePollingResult {
    public MessagePollingModel model;

    public TLRPC.TL_error error;

    public MessagePollingResult(){}

    public MessagePollingResult(MessagePollingModel model, TLRPC.TL_error error) {
        this.model = model;
        this.error = error;
    }

    public void setModel(MessagePollingModel model) {
        this.model = model;
    }

    public MessagePollingModel getModel() {
        return model;
    }

    public void setError(TLRPC.TL_error error) {
        this.error = error;
    }

    public TLRPC.TL_error getError() {
        return error;
    }
}
