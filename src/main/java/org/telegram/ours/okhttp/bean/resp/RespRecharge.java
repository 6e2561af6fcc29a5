/*
 * Binds the data of RespBase to RechargeAddress so that Gson reads the address.
 */
package org.telegram.ours.okhttp.bean.resp;

import org.telegram.ours.okhttp.bean.model.RechargeAddress;

public class RespRecharge extends RespBase<RechargeAddress> {
}
