package com.garnevio.dexuan.entity.resp;

/**
 * Alipay SDK result map (PayTask.payV2) read back through Gson; "9000" = paid, "6001" = cancelled.
 */
public class AliPayResult {

    private String resultStatus;

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
