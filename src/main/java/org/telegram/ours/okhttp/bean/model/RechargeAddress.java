/*
 * Gson target for the data of a RespRecharge answer, carrying one deposit address string.
 */
package org.telegram.ours.okhttp.bean.model;

/**
 * The user's deposit address on one chain.
 */
public class RechargeAddress {
    public String address;
}
