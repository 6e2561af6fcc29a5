/*
 * Binds the data of RespBase to a list holding one WalletBalance per element.
 */
package org.telegram.ours.okhttp.bean.resp;

import java.util.List;

import org.telegram.ours.okhttp.bean.model.WalletBalance;

public class RespWalletBalance extends RespBase<List<WalletBalance>> {
}
