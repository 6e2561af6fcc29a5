/*
 * Describes one entry in a list of account changes: an operation name, a numeric amount, a date
 * and the balance after it. The amount is a double, while the date and balance are kept as
 * strings, so any formatting or parsing of those two happens outside this class.
 */
package org.telegram.ours.bean;

public class ChangeDetailsItem {

    /**
     * 操作名称
     */
    private String operationName;

    /**
     * 操作金额
     */
    private double operationAmount;

    /**
     * 操作日期
     */
    private String operationDate;

    /**
     * 当前余额
     */
    private String accountBalance;

    public ChangeDetailsItem(){}

    /**
     * Arguments come in the order name, amount, date, balance; date and balance are both strings,
     * so swapping them still compiles.
     */
    public ChangeDetailsItem(String operationName, double operationAmount, String operationDate, String accountBalance) {
        this.operationName = operationName;
        this.operationAmount = operationAmount;
        this.operationDate = operationDate;
        this.accountBalance = accountBalance;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getOperationName() {
        return operationName;
    }

    /**
     * Stored as a double, so a value like 0.1 is held only approximately.
     */
    public void setOperationAmount(double operationAmount) {
        this.operationAmount = operationAmount;
    }

    public double getOperationAmount() {
        return operationAmount;
    }

    public void setOperationDate(String operationDate) {
        this.operationDate = operationDate;
    }

    public String getOperationDate() {
        return operationDate;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountBalance() {
        return accountBalance;
    }
}
