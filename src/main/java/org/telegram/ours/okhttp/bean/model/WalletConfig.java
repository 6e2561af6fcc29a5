/*
 * Holds wallet limits and settings: minimum and maximum amounts for recharge, withdrawal, transfer
 * and red packets, a fee, a red packet user cap, a bot name, withdrawal times, tip text and link,
 * and a WalletSwitch reference. Fields are public and paired with getters and setters that pass
 * values through unchanged. Nothing here checks that a minimum is at most its maximum or that any
 * value is positive.
 */
package org.telegram.ours.okhttp.bean.model;

public class WalletConfig {
    public double minRechargeAmount;
    public double minWithdrawAmount;
    public double maxWithdrawAmount;
    /**
     * Only stored; nothing in this class applies it to an amount.
     */
    public double withdrawFee;
    public double minTransferAmount;
    public double maxTransferAmount;
    public double minRedPacketAmount;
    public double maxRedPacketAmount;
    /**
     * Declared after maxRedPacketAmount but passed as the last constructor argument.
     */
    public long maxRedPacketUserNum;
    public String botTgName;
    /**
     * The array is stored and returned as the same reference, so a change to an element through
     * getWithdrawTime or the array passed in is seen by this object.
     */
    public int[] withdrawTime;
    public String tip;
    /**
     * Stays null after the no-arg constructor.
     */
    public WalletSwitch walletSwitch;
    public String tipUrl;
    public WalletConfig(){
    }

    /**
     * Eight doubles come first in a row, so a swapped argument compiles silently. The parameter
     * order differs from the field order: maxRedPacketUserNum is last.
     */
    public WalletConfig(double minRechargeAmount, double minWithdrawAmount, double maxWithdrawAmount, double withdrawFee,
                        double minTransferAmount, double maxTransferAmount, double minRedPacketAmount, double maxRedPacketAmount,
                        String botTgName, int[] withdrawTime, String tip, WalletSwitch walletSwitch, String tipUrl, long maxRedPacketUserNum){
        this.minRechargeAmount = minRechargeAmount;
        this.minWithdrawAmount = minWithdrawAmount;
        this.maxWithdrawAmount = maxWithdrawAmount;
        this.withdrawFee = withdrawFee;
        this.minTransferAmount = minTransferAmount;
        this.maxTransferAmount = maxTransferAmount;
        this.minRedPacketAmount = minRedPacketAmount;
        this.maxRedPacketAmount = maxRedPacketAmount;
        this.botTgName = botTgName;
        this.withdrawTime = withdrawTime;
        this.tip = tip;
        this.walletSwitch = walletSwitch;
        this.tipUrl = tipUrl;
        this.maxRedPacketUserNum = maxRedPacketUserNum;
    }

    public void setMinRechargeAmount(double minRechargeAmount){
        this.minRechargeAmount = minRechargeAmount;
    }

    public double getMinRechargeAmount(){
        return this.minRechargeAmount;
    }

    public void setMinWithdrawAmount(double minWithdrawAmount){
        this.minWithdrawAmount = minWithdrawAmount;
    }

    public double getMinWithdrawAmount(){
        return this.minWithdrawAmount;
    }

    public void setMaxWithdrawAmount(double maxWithdrawAmount){
        this.maxWithdrawAmount = maxWithdrawAmount;
    }

    public double getMaxWithdrawAmount(){
        return this.maxWithdrawAmount;
    }

    public void setWithdrawFee(double withdrawFee){
        this.withdrawFee = withdrawFee;
    }

    public double getWithdrawFee(){
        return this.withdrawFee;
    }

    public void setMinTransferAmount(double minTransferAmount){
        this.minTransferAmount = minTransferAmount;
    }

    public double getMinTransferAmount(){
        return  this.minTransferAmount;
    }

    public void setMaxTransferAmount(double maxTransferAmount){
        this.maxTransferAmount = maxTransferAmount;
    }

    public double getMaxTransferAmount(){
        return this.maxTransferAmount;
    }

    public void setMinRedPacketAmount(double minRedPacketAmount){
        this.minRedPacketAmount = minRedPacketAmount;
    }

    public double getMinRedPacketAmount(){
        return this.minRedPacketAmount;
    }

    public void setMaxRedPacketAmount(double maxRedPacketAmount){
        this.maxRedPacketAmount = maxRedPacketAmount;
    }

    public double getMaxRedPacketAmount(){
        return this.maxRedPacketAmount;
    }

    public void setBotTgName(String botTgName){
        this.botTgName = botTgName;
    }

    public String getBotTgName(){
        return this.botTgName;
    }

    public void setWithdrawTime(int[] withdrawTime){
        this.withdrawTime =  withdrawTime;
    }

    public int[] getWithdrawTime(){
        return this.withdrawTime;
    }

    public void setTip(String tip){
        this.tip = tip;
    }

    public String getTip(){
        return this.tip;
    }

    public void setWalletSwitch(WalletSwitch walletSwitch){
        this.walletSwitch = walletSwitch;
    }

    public WalletSwitch getWalletSwitch(){
        return this.walletSwitch;
    }

    public void setTipUrl(String tipUrl){
        this.tipUrl = tipUrl;
    }

    public String getTipUrl(){
        return this.tipUrl;
    }

    public void setMaxRedPacketUserNum(long maxRedPacketUserNum){
        this.maxRedPacketUserNum = maxRedPacketUserNum;
    }

    public long getMaxRedPacketUserNum(){
        return this.maxRedPacketUserNum;
    }
}
