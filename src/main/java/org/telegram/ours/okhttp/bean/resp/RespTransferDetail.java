/*
 * Binds the data of RespBase to TransferDetailModel so that Gson reads that type.
 */
package org.telegram.ours.okhttp.bean.resp;

import org.telegram.ours.okhttp.bean.model.TransferDetailModel;

public class RespTransferDetail extends RespBase<TransferDetailModel> {
}
