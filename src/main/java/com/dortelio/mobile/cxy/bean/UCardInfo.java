/*
 * Bank card entry with an int infoId, a card number and a bank name; UUser collects these through
 * addUCardInfo.
 */
package com.dortelio.mobile.cxy.bean;

public class UCardInfo {

    private int infoId;
    private String cardNo;
    private String bankName;

    public int getInfoId() {
        return infoId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getBankName() {
        return bankName;
    }
}
