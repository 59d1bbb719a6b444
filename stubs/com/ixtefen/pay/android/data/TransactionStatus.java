/*
 * Stand-in for the platform's billing SDK (a payment's outcome), not rebuilt. CLOSED_WITH_ERROR and
 * the values above it are failures.
 */
package com.ixtefen.pay.android.data;

public enum TransactionStatus {
    COMPLETED_SUCCESSFULLY(0),
    CLOSED_WITH_ERROR(1),
    CLOSED_BY_USER(2);

    private final int value;

    TransactionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
