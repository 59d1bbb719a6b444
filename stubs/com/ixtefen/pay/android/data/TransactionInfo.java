/*
 * Stand-in for the platform's billing SDK (what a payment ended with), not rebuilt.
 */
package com.ixtefen.pay.android.data;

public class TransactionInfo {

    private final TransactionStatus resultCode;
    private final int appPoints;
    private final GGPayment paymentRequest;
    private final String transactionError;

    public TransactionInfo(TransactionStatus resultCode, int appPoints, GGPayment paymentRequest,
            String transactionId, String transactionError) {
        this.resultCode = resultCode;
        this.appPoints = appPoints;
        this.paymentRequest = paymentRequest;
        this.transactionError = transactionError;
        paymentRequest.transactionId = transactionId;
    }

    public TransactionStatus getResultCode() {
        return resultCode;
    }

    public int getAppPoints() {
        return appPoints;
    }

    public GGPayment getPaymentRequest() {
        return paymentRequest;
    }

    public String getTransactionError() {
        return transactionError;
    }
}
