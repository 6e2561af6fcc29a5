/*
 * Binds the data of RespBase to GetAdShowFlagModel so that Gson reads that type.
 */
package org.telegram.ours.okhttp.bean.resp;

import org.telegram.ours.okhttp.bean.model.GetAdShowFlagModel;

public class RespGetAdShowFlag extends RespBase<GetAdShowFlagModel> {
}
