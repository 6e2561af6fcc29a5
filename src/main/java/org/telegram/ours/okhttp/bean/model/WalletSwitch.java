package org.telegram.ours.okhttp.bean.model;

/**
 * The wallet feature switches of WalletConfig; the app reads none of them.
 */
public class WalletSwitch {
}
