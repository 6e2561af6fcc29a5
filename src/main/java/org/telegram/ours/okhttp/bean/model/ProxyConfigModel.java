/*
 * Holds the list as read in. getProxys returns that same list, or null when it was never set.
 */
package org.telegram.ours.okhttp.bean.model;

import java.util.ArrayList;

/**
 * The proxies the server hands out.
 */
public class ProxyConfigModel {
    private ArrayList<ProxyModel> proxys;

    public ArrayList<ProxyModel> getProxys() {
        return proxys;
    }
}
