/*
 * Connects Unity to the payment SDK. Each request method builds a GGPayment from the current login
 * session and GOPUConfig, with server and role fixed at 0, the "Diamond" currency and a Thai
 * locale. PurchaseRequest starts a payment under the configured request ID. The shared callback
 * turns the SDK outcome into a PaymentResult, converts it with PaymentResultToJson and sends it to
 * the Unity object "GOPUPayment" through _SetPaymentResult. handleActivityResult sends results
 * with that request ID to the payment platform and all others to GGPlatform, and the GGPlatform
 * path needs onCreate to have stored an activity first. getDenominationInfo and getChannelInfo log
 * what they receive, and the first non-empty denomination list is kept in mDenominationList.
 */
package com.ixtefen.unity.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.beetalk.sdk.GGLoginSession;
import com.beetalk.sdk.GGPlatform;
import com.ixtefen.pay.android.GGAndroidPaymentPlatform;
import com.ixtefen.pay.android.GGPayResponseCallback;
import com.ixtefen.pay.android.data.GGPayment;
import com.ixtefen.pay.android.data.TransactionInfo;
import com.ixtefen.pay.android.data.TransactionStatus;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances made by getInstance or onCreate are plain objects, and the SDK calls here use
 * UnityPlayer.currentActivity rather than this activity.
 */
public class GOPUPayment extends UnityPlayerActivity{

	private static final String TAG = "GOPUPayment";
	/**
	 * Set by onCreate to UnityPlayer.currentActivity, not to the context argument;
	 * handleActivityResult checks it before forwarding to GGPlatform.
	 */
	static Activity mContextReference; 
	
	/**
	 * The defaults (flag -1, null ids, zero counts) are exactly what is sent for an invalid
	 * session or a failed payment. quantity and varItem are never assigned here, so Unity always
	 * receives their defaults.
	 */
	public class PaymentResult
	{
		public int purchaseRetFlag = -1;
		public String productID = null;
		public String transactionID = null;
		public int pointAmount = 0;
		public int roleID = 0;
		public int serverID = 0;
		public int quantity = 0;
		public String varItem = null;
		public String method = null;
		
		PaymentResult(){
		}
	}
	
	/**
	 * Holds the first list stored by either lookup; later lookups never replace it.
	 */
	List<GGPayment.Denomination> mDenominationList = null;
	/** The product of the last PurchaseRequest, sent back to Unity as productID on success. */
	String mProductID = null;
	private static GOPUPayment mInstance = null;
	
	/**
	 * Uses the same null check as onCreate, so whichever runs first creates the instance the other
	 * reuses.
	 */
	public static GOPUPayment getInstance(){
		if(mInstance == null){
			mInstance = new GOPUPayment();
		}
		return mInstance;
	}
	
	@SuppressWarnings("unused")
	public void getDenominationInfo(){
		Log.i(TAG, "getDenominationInfo called");
		GGPayment.GGPaymentBuilder paymentBuilder = new GGPayment.GGPaymentBuilder();
		// The buyer id and token are read from the current login session, so this expects a
		// logged-in session.
		paymentBuilder.setAppId(GOPUConfig.getInstance().getAppID())
    	  .setBuyerId(GGLoginSession.getCurrentSession().getTokenValue().getOpenId())
    	  .setToken(GGLoginSession.getCurrentSession().getTokenValue().getAuthToken())
    	  .setServerId(0)
    	  .setRoleId(0)
    	  .setPlatform(GGLoginSession.getCurrentSession().getPlatform())
    	  .setVirtualCurrencyName("Diamond")
    	  .setLocale(new Locale("th", "TH"));
			
		// The callback runs later, and the list is kept only when there is no error and it has at
		// least one entry.
		GGAndroidPaymentPlatform.getDenominationList(UnityPlayer.currentActivity, paymentBuilder.build(), new GGAndroidPaymentPlatform.GGDenominationResponseCallback(){
		  @Override
		  public void onResultObtained(List<GGPayment.Denomination> result, Exception ex)
		  {
			  if(ex == null && result != null && result.size() > 0){
				if(mDenominationList == null){
	                Log.e(TAG, "set denominationList");
					mDenominationList = result;
		        }
				
				for(GGPayment.Denomination denomination : result){
	        	    Log.e(TAG,"denomination.name = "+ denomination.getName());
	        	    Log.e(TAG,"denomination.itemID = "+ denomination.getItemId());
	        	    
	        	    Log.e(TAG,"denomination.price = "+ denomination.getPrice());
	        	}
			  }else{
				  Log.e(TAG, "onResultObtained return null");
			  }
		  }
		});		
	}
	
	@SuppressWarnings("unused")
	public void getChannelInfo(){
		Log.i(TAG, "getChannelInfo called");
		GGPayment.GGPaymentBuilder paymentBuilder = new GGPayment.GGPaymentBuilder();
		paymentBuilder.setAppId(GOPUConfig.getInstance().getAppID())
    	  .setBuyerId(GGLoginSession.getCurrentSession().getTokenValue().getOpenId())
    	  .setToken(GGLoginSession.getCurrentSession().getTokenValue().getAuthToken())
    	  .setServerId(0)
    	  .setRoleId(0)
    	  .setPlatform(GGLoginSession.getCurrentSession().getPlatform())
    	  .setVirtualCurrencyName("Diamond")
    	  .setLocale(new Locale("th", "TH"));
		
        GGAndroidPaymentPlatform.getPaymentChannelList(UnityPlayer.currentActivity, paymentBuilder.build(), new GGAndroidPaymentPlatform.GGPaymentOptionsCallback(){

        	@Override
        	public void onResultObtained(List<GGPayment.PaymentChannel> channels, Exception ex)
        	{
        		// channels is only iterated when ex is null; on an error only the message is
        		// logged.
        		if(ex != null){
        			Log.e(TAG, "GGPaymentOptionsCallback exception = " + ex.getLocalizedMessage());
        		}else{
        			for(GGPayment.PaymentChannel channel : channels){
        				Log.e(TAG,"channel.id = "+ channel.getChannelId());
                	    Log.e(TAG,"channel.name = "+ channel.getName());
                	    Log.e(TAG,"channel.desc = "+ channel.getDescription());
                	    Log.e(TAG,"channel.discount = "+ channel.getDiscount());
                	    
                	    // take the denomination list from channel 201070 if none is set yet
                	    if(mDenominationList == null && channel.getChannelId().equals("201070")){
                	    	  Log.e(TAG, "set denominationList");
                	    	  mDenominationList = channel.getItems();
                	    }
                	    
                	    // Every channel's items are logged, including those of channels whose list
                	    // is not stored.
                	    for(GGPayment.Denomination denomination : channel.getItems()){
                	    	Log.e(TAG,"denomination.name = "+ denomination.getName());
                	    	Log.e(TAG,"denomination.itemID = "+ denomination.getItemId());
                	    	
                	    	Log.e(TAG,"denomination.price = "+ denomination.getPrice());
                	    }	
                	}
        		}
        	}
        });		
		
	}
	
	/**
	 * The stored activity is what handleActivityResult forwards non-payment results with, so this
	 * must run first.
	 */
	public static void onCreate(Activity context) {
		if(mInstance == null){
			mInstance = new GOPUPayment();
		}
		Log.e(TAG, "onCreate called");
		mContextReference = UnityPlayer.currentActivity;
    }
	
	/**
	 * Returns false only for a non-payment request code that arrives before onCreate. For example,
	 * a requestCode equal to GOPUConfig's ID returns true even before onCreate, because it never
	 * touches mContextReference.
	 */
	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "handleActivityResult called");
		boolean ret = true;
		if (requestCode == GOPUConfig.getInstance().getRequestID()) {
			Log.i(TAG, "GGAndroidPaymentPlatform.onActivityResult");
			GGAndroidPaymentPlatform.onActivityResult(data);
		} else {
			Log.i(TAG, "GGPlatform.handleActivityResult");
			
			if(mContextReference == null){
				ret = false;
			}else{
				GGPlatform.handleActivityResult(mContextReference, requestCode, resultCode, data);	
			}
		}
		return ret;	
	}
	
	/**
	 * Shared by every PurchaseRequest, so each result reports whatever mProductID holds when the
	 * SDK answers.
	 */
	private GGPayResponseCallback callback = new GGPayResponseCallback() {
		@Override
	    public void onPaymentProcessed(TransactionStatus resultCode, Exception exception, TransactionInfo txn)
	    {
			Log.i(TAG, "onPaymentProcessed");
			// Any status whose value is at or above CLOSED_WITH_ERROR counts as failure. Lower
			// values count as success and are filled from txn.
			if(resultCode.getValue() >= TransactionStatus.CLOSED_WITH_ERROR.getValue()){
				Log.i(TAG, "onPaymentProcessed fail");
				// Failure sends only the defaults, so no product, transaction, role or server is
				// reported.
				PaymentResult paymentResult= GOPUPayment.this.new PaymentResult();
				UnityPlayer.UnitySendMessage("GOPUPayment", "_SetPaymentResult", PaymentResultToJson(paymentResult).toString());
			}else{
				Log.i(TAG, "onPaymentProcessed success");
				PaymentResult paymentResult= GOPUPayment.this.new PaymentResult();
				// The flag comes from the transaction's own result code, not from the resultCode
				// argument.
				paymentResult.purchaseRetFlag = txn.getResultCode().getValue();
				paymentResult.pointAmount = txn.getAppPoints();
				paymentResult.transactionID = txn.getPaymentRequest().getTransactionId();
				paymentResult.productID = mProductID;
				paymentResult.roleID = txn.getPaymentRequest().getRoleId();
				paymentResult.serverID = txn.getPaymentRequest().getAppServerId();
				paymentResult.method = txn.getTransactionError();
			    UnityPlayer.UnitySendMessage("GOPUPayment", "_SetPaymentResult", PaymentResultToJson(paymentResult).toString());
			}
	    }
	};
	
	/**
	 * productID is kept for the result. The payment request is built from session and config values. An
	 * invalid session answers Unity at once with the default result and starts no payment.
	 */
	public void PurchaseRequest(String productID){
		Log.i(TAG, "PurchaseRequest start, productID = " + productID);
		
		// This reply is sent before mProductID is assigned, so the previously stored product stays
		// in place.
		if(!GGLoginSession.checkSessionValidity()){
			PaymentResult paymentResult= GOPUPayment.this.new PaymentResult();
			UnityPlayer.UnitySendMessage("GOPUPayment", "_SetPaymentResult", PaymentResultToJson(paymentResult).toString());
			return;
		}else{
			Log.i(TAG, "login success");
		}
		mProductID = productID;

		
		GGPayment.GGPaymentBuilder paymentBuilder = new GGPayment.GGPaymentBuilder();
		paymentBuilder.setAppId(GOPUConfig.getInstance().getAppID())
      	              .setBuyerId(GGLoginSession.getCurrentSession().getTokenValue().getOpenId())
      	              .setToken(GGLoginSession.getCurrentSession().getTokenValue().getAuthToken())
      	              .setServerId(0)
      	              .setRoleId(0)
      	              .setPlatform(GGLoginSession.getCurrentSession().getPlatform())
      	              .setVirtualCurrencyName("Diamond")
      	              .setLocale(new Locale("th", "TH"));
		
		Log.i(TAG, "PurchaseRequest GGPaymentBuilder");
		
		// The outcome arrives in callback only after the SDK's activity result reaches
		// handleActivityResult with this same request ID.
		GGAndroidPaymentPlatform.processPayment(UnityPlayer.currentActivity, 
				                                paymentBuilder.build(), 
				                                callback, 
				                                GOPUConfig.getInstance().getRequestID());
		
		Log.i(TAG, "PurchaseRequest processPayment");

	}
	
	/**
	 * With null input every value is written as a string such as "-1" or "null". Otherwise ints
	 * stay numbers, and a null String field drops its key, because org.json's put removes a name
	 * given a null value. For example, a failure result yields purchaseRetFlag -1 and zero counts,
	 * with no productID, transactionID, varItem or method keys.
	 */
	private JSONObject PaymentResultToJson(PaymentResult paymentResult){
		JSONObject jsonobj = new JSONObject();
		try {
			if(paymentResult == null){
				jsonobj.put("purchaseRetFlag", "-1");
				jsonobj.put("productID", "null");
				jsonobj.put("transactionID", "null");
				jsonobj.put("pointAmount", "0");
				jsonobj.put("roleID", "0");
				jsonobj.put("serverID", "0");
				jsonobj.put("quantity", "0");
				jsonobj.put("varItem", "null");					
				jsonobj.put("method", "null");
			}else{
				jsonobj.put("purchaseRetFlag", paymentResult.purchaseRetFlag);
				jsonobj.put("productID", paymentResult.productID);
				jsonobj.put("transactionID", paymentResult.transactionID);
				jsonobj.put("pointAmount", paymentResult.pointAmount);
				jsonobj.put("roleID", paymentResult.roleID);
				jsonobj.put("serverID", paymentResult.serverID);
				jsonobj.put("quantity", paymentResult.quantity);
				jsonobj.put("varItem", paymentResult.varItem);
				jsonobj.put("method", paymentResult.method);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG, jsonobj.toString());
		return jsonobj;
	}
	
	@SuppressWarnings("unused")
	private String getItemIDFromProductID(String productID){
		String itemID = "";
		if(productID.length() > 0){
			int index = productID.lastIndexOf(".");
			if(index != -1){
				itemID = productID.substring(index + 1);
			}
		}
		return itemID;
	}
}
