/*
 * Gson fills these fields; an amount of 150 means 1.50 USDT, and cts times 1000 gives Java
 * milliseconds.
 */
package org.telegram.ours.okhttp.bean.model;

/**
 * One share taken from a red packet: amount in hundredths of a USDT, cts in seconds.
 */
public class RedPacketReceiver {
    public long tgUid;
    public String firstName;
    public String lastName;
    public long cts;
    public double amount;
}
