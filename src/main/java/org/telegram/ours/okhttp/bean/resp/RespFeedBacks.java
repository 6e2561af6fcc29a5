/*
 * Binds the data of RespBase to a list of Message objects for Gson.
 */
package org.telegram.ours.okhttp.bean.resp;

import java.util.List;

import org.telegram.ours.bean.Message;

public class RespFeedBacks extends RespBase<List<Message>> {
}
