/*
 * Request body for one ETC payment. Five of its fields carry preset constant codes and have no
 * setter, so every instance holds the same codes. Only amount and bussinessData can vary.
 */
package com.dortelio.mobile.cxy.bean;

public class EtcBussinessData {
    private String transCode = "EPAY_HBWH_P_ETC";
    private String payType = "10";
    private String amount;
    private String BussinessName = "ETC";
    private String PaymentMsgType = "M";
    private String PaymentMsgTypeNo = "00";
    private BussinessData bussinessData;

    public BussinessData getBussinessData() {
        return bussinessData;
    }

    public void setBussinessData(BussinessData bussinessData) {
        this.bussinessData = bussinessData;
    }

    /**
     * Amount has a setter but no getter in this class.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }
}
