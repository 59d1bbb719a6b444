/*
 * Stand-in for the platform's billing SDK: its payment screens and servers are not rebuilt. Its
 * catalogue is what a caller gave it, and a payment is answered UNPAID unless a test's own call
 * set it to pay.
 */
package com.ixtefen.pay.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixtefen.pay.android.data.GGPayment;
import com.ixtefen.pay.android.data.TransactionInfo;
import com.ixtefen.pay.android.data.TransactionStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GGAndroidPaymentPlatform {

    private static final String TAG = "GGAndroidPaymentPlatform";
    public static final String ACTION_PAY = "com.ixtefen.pay.android.action.PAY";

    private static List<GGPayment.PaymentChannel> channels = new ArrayList<GGPayment.PaymentChannel>();
    private static boolean paid = false;
    private static int paidAppPoints = 0;
    private static GGPayment pendingPayment;
    private static GGPayResponseCallback pendingCallback;

    public interface GGDenominationResponseCallback {
        void onResultObtained(List<GGPayment.Denomination> result, Exception ex);
    }

    public interface GGPaymentOptionsCallback {
        void onResultObtained(List<GGPayment.PaymentChannel> channels, Exception ex);
    }

    /** Sets the catalogue of channels (and their denominations) the platform offers. */
    public static void setPaymentChannels(List<GGPayment.PaymentChannel> list) {
        channels = new ArrayList<GGPayment.PaymentChannel>(list);
    }

    /** Only tests call this: makes the next payments succeed with the given app points. */
    public static void setPaidForTest(boolean pay, int appPoints) {
        paid = pay;
        paidAppPoints = appPoints;
    }

    public static void getDenominationList(Activity activity, GGPayment payment, GGDenominationResponseCallback callback) {
        List<GGPayment.Denomination> result = new ArrayList<GGPayment.Denomination>();
        for (GGPayment.PaymentChannel channel : channels) {
            result.addAll(channel.getItems());
        }
        callback.onResultObtained(result, null);
    }

    public static void getPaymentChannelList(Activity activity, GGPayment payment, GGPaymentOptionsCallback callback) {
        callback.onResultObtained(new ArrayList<GGPayment.PaymentChannel>(channels), null);
    }

    public static void processPayment(Activity activity, GGPayment payment, GGPayResponseCallback callback, int requestCode) {
        pendingPayment = payment;
        pendingCallback = callback;
        activity.startActivityForResult(new Intent(ACTION_PAY), requestCode);
    }

    public static void onActivityResult(Intent data) {
        if (pendingCallback == null) {
            Log.i(TAG, "onActivityResult with no pending payment");
            return;
        }
        GGPayResponseCallback callback = pendingCallback;
        GGPayment payment = pendingPayment;
        pendingCallback = null;
        pendingPayment = null;
        TransactionInfo txn;
        if (paid) {
            txn = new TransactionInfo(TransactionStatus.COMPLETED_SUCCESSFULLY, paidAppPoints, payment,
                    UUID.randomUUID().toString(), null);
        } else {
            txn = new TransactionInfo(TransactionStatus.CLOSED_BY_USER, 0, payment, null, "not paid");
        }
        callback.onPaymentProcessed(txn.getResultCode(), null, txn);
    }
}
