/*
 * Runs the SDK's setup and its later calls. initShabi checks its inputs and stores the app code,
 * API key, URL scheme and user agent. It then gets an advertising id, or the device id on API 8,
 * and posts a signed request to the user-connect endpoint; when ad tracking is limited it skips
 * that request and succeeds at once. Success clears mIsInitFailed, which getAd and the push
 * methods check through checkInitShabiStatus before building their parameter maps. Three shared
 * flags (mIsExecuting, mIsInitFailed, mIsInitFinished) track the pending, failed and finished
 * states. Results and errors go back through callbacks, and sendErrorMessage turns Volley errors
 * into strings.
 */
package melvoza.shabi.sdk;

import melvoza.shabi.sdk.network.ShabiApiUrls;
import melvoza.shabi.sdk.network.ShabiNetwork;
import melvoza.shabi.sdk.network.ShabiServerMode;
import melvoza.shabi.sdk.util.DateUtil;
import melvoza.shabi.sdk.util.LogUtil;
import melvoza.shabi.sdk.util.ShabiUtil;
import melvoza.shabi.sdk.util.SignatureUtil;
import melvoza.shabi.sdk.util.StringUtil;
import melvoza.shabi.sdk.util.ThreadUtil;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.WebView;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShabiManagerBase
{
  private static final String AD_IMAGE_1_5_X = "res15xUrl";
  private static final String AD_IMAGE_1_X = "res1xUrl";
  private static final String AD_IMAGE_2_X = "res2xUrl";
  private static final String AD_IMAGE_3_X = "res3xUrl";
  private static final String AMOUNT = "amount";
  private static final String API_KEY = "apiKey";
  private static final String APP_CODE = "appCode";
  private static final String AREA_CODE = "areaCode";
  private static final String AUID = "auid";
  private static final String IMAGE = "image";
  private static final String MSG_INIT_SHABI_FAILED = "You cannot call this method because initShabi method has failed.";
  private static final String MSG_INIT_SHABI_ILLEGAL_STATE = "This method should NOT be called before initShabi method.";
  private static final String MSG_INIT_SHABI_IS_RUNNING = "You cannot call this method because the initShabi process is still running.";
  private static final String PUID = "puid";
  private static final String RANDOM = "random";
  private static final String REDIRECT_URL = "redirectUrl";
  private static final String SHABI_VERSION = "1.0.1";
  private static final String SIGNATURE = "signature";
  private static final String TAG = "ShabiManager";
  private static final String TRACE_ID = "traceId";
  private static final String TRIGGER_DATE = "triggerDate";
  private static final String URL_SCHEME = "urlScheme";
  private static final String USER_AGENT = "userAgent";
  /**
   * Set by the advertising id lookup; when non-empty, connectStatus sends it as deviceId with
   * deviceTypeId "adid" instead of mDeviceId.
   */
  private String mAdvertisingId;
  private String mApiKey = null;
  private String mAppCode = null;
  private Context mContext;
  /**
   * Only filled on the API 8 path of checkAdTrackingStatus.
   */
  private String mDeviceId;
  /**
   * True only while the user-connect request is in flight; it blocks a second connect and makes
   * checkInitShabiStatus refuse calls.
   */
  private boolean mIsExecuting = false;
  /**
   * Starts true, so getAd and the push methods are refused until initShabiSuccess clears it;
   * connectStatus sets it true again before each attempt.
   */
  private boolean mIsInitFailed = true;
  /**
   * False while an init attempt is pending; the validation, id-lookup, network-error, JSON-error
   * and success paths set it back to true, so polling isInitFinished shows when the attempt is
   * over.
   */
  private boolean mIsInitFinished = false;
  private String mUrlScheme;
  private String mUserAgent;
  
  /**
   * Runs all four checks without stopping at the first, so logcat lists every missing item while
   * errorCallback gets one combined message; a null map is reported on its own. Returns true only
   * when appCode, apiKey and urlScheme are non-empty and callback is non-null.
   */
  private boolean checkInitParams(Map<String, String> params, ShabiCallback.NoParamCallback callback, ShabiCallback.ErrorCallback errorCallback)
  {
    boolean result;
    if (params == null)
    {
      if (errorCallback != null) {
        errorCallback.onErrorResponse("checkInitParams() initShabi params is null.");
      }
      result = false;
    }
    else
    {
      boolean error = false;
      if (StringUtil.isEmpty(params.get(APP_CODE)))
      {
        error = true;
        LogUtil.debug(TAG, "checkInitParams() appCode param is null or empty.");
      }
      if (StringUtil.isEmpty(params.get(API_KEY)))
      {
        error = true;
        LogUtil.debug(TAG, "checkInitParams() apiKey param is null or empty.");
      }
      if (StringUtil.isEmpty(params.get(URL_SCHEME)))
      {
        error = true;
        LogUtil.debug(TAG, "checkInitParams() urlScheme param is null or empty.");
      }
      if (callback == null)
      {
        error = true;
        LogUtil.debug(TAG, "checkInitParams() callback param is null.");
      }
      if (error)
      {
        if (errorCallback != null) {
          errorCallback.onErrorResponse("One or more required parameters are nulls or empties. Please check your logcat for more details.");
        }
        result = false;
      }
      else
      {
        result = true;
      }
    }
    return result;
  }
  
  /**
   * Clears mIsInitFinished, then sets it back on each rejection; returns true only when a new init
   * may start. The already-succeeded check comes first, so calling initShabi again after success
   * only logs and invokes neither callback.
   */
  private boolean checkInitShabi(Context context, Map<String, String> params, ShabiServerMode serverMode, ShabiCallback.NoParamCallback callback, ShabiCallback.ErrorCallback errorCallback)
  {
    boolean result = false;
    this.mIsInitFinished = false;
    if (!this.mIsInitFailed)
    {
      this.mIsInitFinished = true;
      LogUtil.debug(TAG, "The initShabi method has already finished with success.");
    }
    else if (serverMode == null)
    {
      this.mIsInitFinished = true;
      if (errorCallback != null) {
        errorCallback.onErrorResponse("initShabi() serverMode cannot be null.");
      }
    }
    else if (context == null)
    {
      this.mIsInitFinished = true;
      if (errorCallback != null) {
        errorCallback.onErrorResponse("initShabi() context cannot be null.");
      }
    }
    else if (!checkInitParams(params, callback, errorCallback))
    {
      this.mIsInitFinished = true;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  /**
   * Throws IllegalStateException if initShabi never stored an app code; otherwise returns false,
   * with a log line and no callback, while connect is running or the last init failed.
   */
  private boolean checkInitShabiStatus()
  {
    boolean result = false;
    isInitShabiCalled();
    if (this.mIsExecuting) {
      LogUtil.debug(TAG, MSG_INIT_SHABI_IS_RUNNING);
    } else if (this.mIsInitFailed) {
      LogUtil.debug(TAG, MSG_INIT_SHABI_FAILED);
    } else {
      result = true;
    }
    return result;
  }
  
  /**
   * Changes the response in place: each ad loses creativeCode, and its image object is replaced by
   * one URL string; for example, on a 2.0-density screen {res1xUrl, res2xUrl} becomes the res2xUrl
   * value. A JSONException (no "ads", no image, chosen key absent) ends the loop. Ads already
   * handled stay rewritten and the rest unchanged; the response is still returned.
   */
  private JSONObject checkGetAdResponse(JSONObject response)
  {
    try
    {
      JSONArray ads = response.getJSONArray("ads");
      for (int i = 0; i < ads.length(); i++)
      {
        ads.getJSONObject(i).remove("creativeCode");
        JSONObject images = ads.getJSONObject(i).getJSONObject(IMAGE);
        // Replace the image set with the single URL that fits the screen density
        ads.getJSONObject(i).put(IMAGE, images.getString(getImageDensity(images)));
      }
    }
    catch (JSONException e)
    {
      LogUtil.debug(e);
    }
    return response;
  }
  
  /**
   * On API 8 the device id is read at once; otherwise the advertising id lookup runs in an
   * AsyncTask, since the Play services call blocks, and its result is handled in onPostExecute.
   */
  private void checkAdTrackingStatus(final String connectionCode, final ShabiCallback.NoParamCallback callback, final ShabiCallback.ErrorCallback errorCallback)
  {
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO)
    {
      this.mDeviceId = ShabiUtil.getDeviceId(this.mContext);
      if (StringUtil.isEmpty(this.mDeviceId))
      {
        this.mIsInitFinished = true;
        if (errorCallback != null) {
          errorCallback.onErrorResponse("checkAdTrackingStatus() could not get the device id.");
        }
      }
      else {
        connectStatus(connectionCode, callback, errorCallback);
      }
    }
    else {
      new AsyncTask<Void, Integer, AdvertisingIdClient.Info>()
      {
        @Override
        protected AdvertisingIdClient.Info doInBackground(Void... voids)
        {
          // Each caught failure leaves info null, which onPostExecute reports as a missing
          // advertising id.
          AdvertisingIdClient.Info info = null;
          try
          {
            info = AdvertisingIdClient.getAdvertisingIdInfo(ShabiManagerBase.this.mContext);
          }
          catch (GooglePlayServicesRepairableException e)
          {
            LogUtil.debug(e);
          }
          catch (IOException e)
          {
            LogUtil.debug(e);
          }
          catch (GooglePlayServicesNotAvailableException e)
          {
            LogUtil.debug(e);
          }
          return info;
        }
        
        @Override
        protected void onPostExecute(AdvertisingIdClient.Info info)
        {
          // The assignment inside the condition stores the id so connectStatus can send it.
          if ((info != null) && (!StringUtil.isEmpty(ShabiManagerBase.this.mAdvertisingId = info.getId())))
          {
            // When the user limits ad tracking, init succeeds without contacting /user/connect.
            boolean limitAdTracking = info.isLimitAdTrackingEnabled();
            LogUtil.debug("checkAdTrackingStatus() AD TRACKING ENABLED: " + limitAdTracking + " ID: " + ShabiManagerBase.this.mAdvertisingId);
            if (limitAdTracking) {
              ShabiManagerBase.this.initShabiSuccess(callback);
            } else {
              ShabiManagerBase.this.connectStatus(connectionCode, callback, errorCallback);
            }
          }
          else
          {
            ShabiManagerBase.this.mIsInitFinished = true;
            if (errorCallback != null) {
              errorCallback.onErrorResponse("checkAdTrackingStatus() could not get the advertising id.");
            }
          }
        }
      }.execute();
    }
  }
  
  /**
   * Returns without doing anything if a connect is already running. mIsExecuting is set before the
   * request and cleared in both listeners.
   */
  private void connectStatus(String connectionCode, final ShabiCallback.NoParamCallback callback, final ShabiCallback.ErrorCallback errorCallback)
  {
    if (this.mIsExecuting)
    {
      LogUtil.debug(TAG, "The initShabi process is already running!");
    }
    else
    {
      this.mIsExecuting = true;
      // Reset before each attempt so that a failed connect leaves later API calls refused.
      this.mIsInitFailed = true;
      String traceId = ShabiUtil.getTraceId(this.mContext);
      Map<String, String> params = new HashMap<String, String>();
      params.put(APP_CODE, this.mAppCode);
      if (!StringUtil.isEmpty(this.mAdvertisingId))
      {
        params.put("deviceTypeId", "adid");
        params.put("deviceId", this.mAdvertisingId);
      }
      else
      {
        params.put("deviceId", this.mDeviceId);
      }
      if (!StringUtil.isEmpty(traceId)) {
        params.put(TRACE_ID, traceId);
      }
      if (!StringUtil.isEmpty(connectionCode)) {
        params.put("connectionCode", connectionCode);
      }
      params.put(USER_AGENT, this.mUserAgent);
      // The signature is computed after every other parameter, including random, is in the map;
      // anything put into params after this line is not passed to createSignature.
      params.put(RANDOM, StringUtil.generateRandomString(32));
      params.put(SIGNATURE, SignatureUtil.createSignature(params, this.mApiKey));
      startConnectStatus(params, callback, errorCallback);
    }
  }
  
  /**
   * Maps screen density to an index in imageKeys, then walks down to the first non-empty URL.
   * Example: density 2.0 gives index 2; if res2xUrl is empty it tries res15xUrl, then res1xUrl.
   */
  private String getImageDensity(JSONObject images)
  {
    String[] imageKeys = { AD_IMAGE_1_X, AD_IMAGE_1_5_X, AD_IMAGE_2_X, AD_IMAGE_3_X };
    float density = ShabiUtil.getScreenDensity(this.mContext);
    int selected;
    // Exact comparisons: any other density, such as 0.75, 2.625 or 3.0, falls to the else branch
    // and starts at res3xUrl.
    if (density == 1.0D) {
      selected = 0;
    } else if (density == 1.5D) {
      selected = 1;
    } else if (density == 2.0D) {
      selected = 2;
    } else {
      selected = 3;
    }
    // Fall back to lower densities until an image URL is available
    for (int i = selected; i >= 0; i--)
    {
      if (!StringUtil.isEmpty(images.optString(imageKeys[i])))
      {
        LogUtil.debug(TAG, "getImageDensity() the image " + imageKeys[i] + " was selected. Density: " + density);
        return imageKeys[i];
      }
    }
    // Reached when all four keys are empty or absent; the caller's getString then throws if
    // res1xUrl is absent.
    return imageKeys[0];
  }
  
  /**
   * Builds the fields shared by the push calls; the callers add amount and then the signature
   * afterwards.
   */
  private Map<String, String> getParamsPush(String auid, String puid, Date triggerDate)
  {
    Map<String, String> params = new HashMap<String, String>();
    params.put(APP_CODE, this.mAppCode);
    params.put(AUID, auid);
    if (!StringUtil.isEmpty(puid)) {
      params.put(PUID, puid);
    }
    String traceId = ShabiUtil.getTraceId(this.mContext);
    if (!StringUtil.isEmpty(traceId)) {
      params.put(TRACE_ID, traceId);
    }
    params.put(TRIGGER_DATE, DateUtil.getUtcDateFormat(triggerDate));
    params.put(RANDOM, StringUtil.generateRandomString(32));
    params.put(USER_AGENT, this.mUserAgent);
    return params;
  }
  
  /**
   * Flags are set before the callback runs, so the callback can already call getAd or the push
   * methods. The first-time flag is cleared on the first success.
   */
  private void initShabiSuccess(ShabiCallback.NoParamCallback callback)
  {
    if (ShabiUtil.isFirstTime(this.mContext)) {
      ShabiUtil.setIsFirstTime(false, this.mContext);
    }
    this.mIsInitFinished = true;
    this.mIsInitFailed = false;
    callback.onResponse();
  }
  
  /**
   * Checks only that an app code was stored. initShabi stores it right after validation, so this
   * passes even if the later id lookup or connect fails; checkInitShabiStatus adds the failure
   * check.
   */
  private void isInitShabiCalled()
  {
    if (StringUtil.isEmpty(this.mAppCode)) {
      throw new IllegalStateException(MSG_INIT_SHABI_ILLEGAL_STATE);
    }
  }
  
  /**
   * Posts to USER_CONNECT. Both listeners clear mIsExecuting first, so initShabi can start a new
   * attempt after a failure.
   */
  private void startConnectStatus(Map<String, String> params, final ShabiCallback.NoParamCallback callback, final ShabiCallback.ErrorCallback errorCallback)
  {
    ShabiNetwork.getInstance().getStringRequest(Request.Method.POST, ShabiServerConfig.getBasicDomainSsl() + ShabiApiUrls.USER_CONNECT, params, new Response.Listener<String>()
    {
      @Override
      public void onResponse(String response)
      {
        ShabiManagerBase.this.mIsExecuting = false;
        try
        {
          JSONObject json = new JSONObject(response);
          // getBoolean throws if the key is missing, which takes the JSON error path. The trace id
          // is saved only when the server reports a new one.
          if (json.getBoolean("newTraceCreated")) {
            ShabiUtil.saveTraceId(ShabiManagerBase.this.mContext, json.getString(TRACE_ID));
          }
        }
        catch (JSONException e)
        {
          LogUtil.debug(e);
          ShabiManagerBase.this.mIsInitFinished = true;
          if (errorCallback != null) {
            errorCallback.onErrorResponse("There is a problem trying to get the data from json response. Please contact the admin.");
          }
          return;
        }
        ShabiManagerBase.this.initShabiSuccess(callback);
      }
    }, new Response.ErrorListener()
    {
      @Override
      public void onErrorResponse(VolleyError error)
      {
        ShabiManagerBase.this.mIsExecuting = false;
        ShabiManagerBase.this.mIsInitFinished = true;
        ShabiManagerBase.this.sendErrorMessage(errorCallback, error);
      }
    });
  }
  
  /**
   * Static and usable before initShabi.
   */
  public static String getShabiVersion()
  {
    LogUtil.debug(TAG, "getShabiVersion() was called. Version is: " + SHABI_VERSION);
    return SHABI_VERSION;
  }
  
  /**
   * Same as the six-argument form with debug logging off.
   */
  public void initShabi(Context context, Map<String, String> params, ShabiServerMode serverMode, ShabiCallback.NoParamCallback callback, ShabiCallback.ErrorCallback errorCallback)
  {
    initShabi(context, params, serverMode, callback, errorCallback, false);
  }
  
  /**
   * The whole body runs in a Runnable handed to ThreadUtil.runOnUiThread, so validation results
   * come only through the callbacks. Debug mode is set before the first log line so that line
   * obeys it.
   */
  public void initShabi(final Context context, final Map<String, String> params, final ShabiServerMode serverMode, final ShabiCallback.NoParamCallback callback, final ShabiCallback.ErrorCallback errorCallback, final boolean debugMode)
  {
    ThreadUtil.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        LogUtil.setDebugMode(debugMode);
        LogUtil.debug(TAG, "initShabi() was called.");
        if (ShabiManagerBase.this.checkInitShabi(context, params, serverMode, callback, errorCallback))
        {
          // Done before any URL is built from ShabiServerConfig.
          ShabiServerConfig.setServerConfig(serverMode);
          ShabiManagerBase.this.mContext = context;
          // A WebView is created only to read its default user agent string; Android requires
          // WebView to be created on the UI thread.
          ShabiManagerBase.this.mUserAgent = new WebView(ShabiManagerBase.this.mContext).getSettings().getUserAgentString() + " ShabiApp/1.0";
          ShabiManagerBase.this.mAppCode = params.get(APP_CODE);
          ShabiManagerBase.this.mApiKey = params.get(API_KEY);
          // Both values come from the urlScheme parameter; mUrlScheme becomes "<name>://" and is
          // later sent as redirectUrl.
          String connectionCode = ShabiUtil.getConnectionCode(params.get(URL_SCHEME));
          ShabiManagerBase.this.mUrlScheme = ShabiUtil.getUrlSchemeName(params.get(URL_SCHEME)) + "://";
          ShabiManagerBase.this.checkAdTrackingStatus(connectionCode, callback, errorCallback);
        }
      }
    });
  }
  
  /**
   * Builds a new unsigned map on each call.
   */
  public Map<String, String> getConnectionParams()
  {
    LogUtil.debug(TAG, "getConnectionParams() was called.");
    isInitShabiCalled();
    return setConnectionUrlParams();
  }
  
  /**
   * Appends the same unsigned parameters as getConnectionParams to the ACTION_CONNECT address.
   */
  public String getConnectionUrl()
  {
    LogUtil.debug(TAG, "getConnecionUrl() was called.");
    isInitShabiCalled();
    return ShabiNetwork.setUrlParameters(ShabiServerConfig.getBasicDomainSsl() + ShabiApiUrls.ACTION_CONNECT, setConnectionUrlParams());
  }
  
  /**
   * Checks are done inside the UI-thread Runnable. auid, areaCode and callback are required and
   * puid is optional. The GET request is not signed. If checkInitShabiStatus fails, neither
   * callback is called.
   */
  public void getAd(final String auid, final String puid, final String areaCode, final ShabiCallback.JSONCallback callback, final ShabiCallback.ErrorCallback errorCallback)
  {
    LogUtil.debug(TAG, "getAd() was called.");
    ThreadUtil.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        if (ShabiManagerBase.this.checkInitShabiStatus())
        {
          if ((!StringUtil.isEmpty(auid)) && (!StringUtil.isEmpty(areaCode)) && (callback != null))
          {
            Map<String, String> params = new HashMap<String, String>();
            params.put(APP_CODE, ShabiManagerBase.this.mAppCode);
            params.put(AUID, auid);
            if (!StringUtil.isEmpty(puid)) {
              params.put(PUID, puid);
            }
            String traceId = ShabiUtil.getTraceId(ShabiManagerBase.this.mContext);
            if (!StringUtil.isEmpty(traceId)) {
              params.put(TRACE_ID, traceId);
            }
            params.put(AREA_CODE, areaCode);
            params.put(USER_AGENT, ShabiManagerBase.this.mUserAgent);
            ShabiNetwork.getInstance().getJsonRequest(Request.Method.GET, ShabiServerConfig.getBasicDomainSsl() + ShabiApiUrls.AD_AREA, params, new Response.Listener<JSONObject>()
            {
              @Override
              public void onResponse(JSONObject response)
              {
                // The callback gets the response after checkGetAdResponse has rewritten it.
                callback.onResponse(ShabiManagerBase.this.checkGetAdResponse(response));
              }
            }, new Response.ErrorListener()
            {
              @Override
              public void onErrorResponse(VolleyError error)
              {
                ShabiManagerBase.this.sendErrorMessage(errorCallback, error);
              }
            });
          }
          else if (errorCallback != null)
          {
            errorCallback.onErrorResponse("getAd() one ore more params are empties or nulls.");
          }
        }
      }
    });
  }
  
  /**
   * Unlike getAd, runs on the caller's thread; the request is sent without a result callback and
   * bad arguments are only logged.
   */
  public void pushInstall(String auid, String puid, Date triggerDate)
  {
    if (checkInitShabiStatus())
    {
      if ((!StringUtil.isEmpty(auid)) && (triggerDate != null))
      {
        Map<String, String> params = getParamsPush(auid, puid, triggerDate);
        params.put(SIGNATURE, SignatureUtil.createSignature(params, this.mApiKey));
        ShabiNetwork.getInstance().sendStringRequest(Request.Method.POST, ShabiServerConfig.getBasicDomainSsl() + ShabiApiUrls.PUSH_INSTALL, params);
      }
      else
      {
        LogUtil.debug(TAG, "pushInstall() one more params are empties or nulls.");
      }
    }
  }
  
  public void pushLogin(String auid, String puid, Date triggerDate)
  {
    if (checkInitShabiStatus())
    {
      if ((!StringUtil.isEmpty(auid)) && (triggerDate != null))
      {
        Map<String, String> params = getParamsPush(auid, puid, triggerDate);
        params.put(SIGNATURE, SignatureUtil.createSignature(params, this.mApiKey));
        ShabiNetwork.getInstance().sendStringRequest(Request.Method.POST, ShabiServerConfig.getBasicDomainSsl() + ShabiApiUrls.PUSH_LOGIN, params);
      }
      else
      {
        LogUtil.debug(TAG, "pushLogin() one more params are empties or nulls.");
      }
    }
  }
  
  public void pushPayment(String auid, String puid, int amount, Date triggerDate)
  {
    if (checkInitShabiStatus())
    {
      // An amount of 0 is accepted; negative amounts reject the whole call.
      if ((!StringUtil.isEmpty(auid)) && (amount >= 0) && (triggerDate != null))
      {
        Map<String, String> params = getParamsPush(auid, puid, triggerDate);
        params.put(AMOUNT, String.valueOf(amount));
        params.put(SIGNATURE, SignatureUtil.createSignature(params, this.mApiKey));
        ShabiNetwork.getInstance().sendStringRequest(Request.Method.POST, ShabiServerConfig.getBasicDomainSsl() + ShabiApiUrls.PUSH_PAYMENT, params);
      }
      else
      {
        LogUtil.debug(TAG, "pushPayment() one more params are empties or nulls.");
      }
    }
  }
  
  public void pushSpend(String auid, String puid, int amount, int paymentAmount, int freeAmount, Date triggerDate)
  {
    if (checkInitShabiStatus())
    {
      if ((!StringUtil.isEmpty(auid)) && (amount >= 0) && (triggerDate != null))
      {
        Map<String, String> params = getParamsPush(auid, puid, triggerDate);
        params.put(AMOUNT, String.valueOf(amount));
        // A negative paymentAmount or freeAmount means that field is left out rather than
        // rejected.
        if (paymentAmount >= 0) {
          params.put("paymentAmount", String.valueOf(paymentAmount));
        }
        if (freeAmount >= 0) {
          params.put("freeAmount", String.valueOf(freeAmount));
        }
        params.put(SIGNATURE, SignatureUtil.createSignature(params, this.mApiKey));
        ShabiNetwork.getInstance().sendStringRequest(Request.Method.POST, ShabiServerConfig.getBasicDomainSsl() + ShabiApiUrls.PUSH_SPEND, params);
      }
      else
      {
        LogUtil.debug(TAG, "pushSpend() one more params are empties or nulls.");
      }
    }
  }
  
  /**
   * A decoded response body is passed on as is. Without one, a message is built with the status
   * code, or -1 when there was no network response at all; for example, a timeout with no response
   * yields the connection message with "Status code: -1".
   */
  private void sendErrorMessage(ShabiCallback.ErrorCallback errorCallback, VolleyError error)
  {
    String response = null;
    int statusCode = -1;
    if (error.networkResponse != null)
    {
      statusCode = error.networkResponse.statusCode;
      try
      {
        response = new String(error.networkResponse.data, "utf-8");
      }
      catch (UnsupportedEncodingException e)
      {
        LogUtil.debug(e);
      }
    }
    if (response == null)
    {
      // ServerError and ParseError get the server/parse message; every other error type gets the
      // connection message.
      if ((!(error instanceof ServerError)) && (!(error instanceof ParseError)))
      {
        response = "onErrorResponse() There is a problem to connect to the server. Status code: " + statusCode;
        LogUtil.debug(TAG, response);
      }
      else
      {
        response = "onErrorResponse() There is a problem on the server or a problem trying to parse the response. Status code: " + statusCode;
        LogUtil.debug(TAG, response);
      }
    }
    if (errorCallback != null) {
      errorCallback.onErrorResponse(response);
    }
  }
  
  /**
   * Unsigned map for the connect URL; traceId is included only when one is stored.
   */
  private Map<String, String> setConnectionUrlParams()
  {
    Map<String, String> params = new HashMap<String, String>();
    params.put(APP_CODE, this.mAppCode);
    String traceId = ShabiUtil.getTraceId(this.mContext);
    if (!StringUtil.isEmpty(traceId)) {
      params.put(TRACE_ID, ShabiUtil.getTraceId(this.mContext));
    }
    params.put(REDIRECT_URL, this.mUrlScheme);
    params.put(USER_AGENT, this.mUserAgent);
    return params;
  }
  
  public boolean isFirstTime(Context context)
  {
    return ShabiUtil.isFirstTime(context);
  }
  
  /**
   * Only the flag is returned; it does not show whether init succeeded.
   */
  public boolean isInitFinished()
  {
    LogUtil.debug(TAG, "isInitFinished() was called.");
    return this.mIsInitFinished;
  }
  
  /**
   * Static: it clears network registration and server config and turns off debug logging. The
   * instance flags and stored credentials of any manager are left as they are.
   */
  public static void destroy()
  {
    LogUtil.debug(TAG, "destroy() was called.");
    ShabiNetwork.unregister();
    ShabiServerConfig.clear();
    LogUtil.setDebugMode(false);
  }
}
