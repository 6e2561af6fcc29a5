/*
 * Binds the data of RespBase to GetAdModel so that Gson reads that type.
 */
package org.telegram.ours.okhttp.bean.resp;

import org.telegram.ours.okhttp.bean.model.GetAdModel;

public class RespGetAd extends RespBase<GetAdModel> {
}
