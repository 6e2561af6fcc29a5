/*
 * Binds the data of RespBase to GoogleAuth so that Gson fills it with that type.
 */
package org.telegram.ours.okhttp.bean.req;

import org.telegram.ours.okhttp.bean.model.GoogleAuth;
import org.telegram.ours.okhttp.bean.resp.RespBase;

public class RespGoogleAuth extends RespBase<GoogleAuth> {
}
