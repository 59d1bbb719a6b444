/*
 * Stand-in for the platform's billing SDK (its payment callback), not rebuilt.
 */
package com.ixtefen.pay.android;

import com.ixtefen.pay.android.data.TransactionInfo;
import com.ixtefen.pay.android.data.TransactionStatus;

public interface GGPayResponseCallback {

    void onPaymentProcessed(TransactionStatus resultCode, Exception exception, TransactionInfo txn);
}
