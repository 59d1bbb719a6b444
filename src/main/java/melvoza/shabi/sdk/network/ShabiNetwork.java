/*
 * Sends HTTP requests through one Volley RequestQueue held by a lazily created singleton, with
 * OkHttp doing the transport and no response cache. The string and JSON request methods put GET
 * parameters into the URL query and clear the caller's map. They wrap the caller's listeners so
 * every response and error is logged before it is passed on. Outside production mode, each
 * request's headers gain a Basic Authorization header built from the configured user and password.
 * unregister stops the queue so that the next getInstance starts a new one, and static helpers
 * turn parameter maps into URL-encoded key=value pairs joined with "&".
 */
package melvoza.shabi.sdk.network;

import melvoza.shabi.sdk.ShabiServerConfig;
import melvoza.shabi.sdk.util.LogUtil;
import melvoza.shabi.sdk.util.StringUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class ShabiNetwork {

    private static final String TAG = "ShabiNetwork";

    private static final String CHARSET = "utf-8";

    /**
     * Owned by the singleton and started in the constructor, so requests added to it are
     * dispatched without a further call.
     */
    private RequestQueue mRequestQueue;

    /**
     * Null until the first getInstance and again after unregister.
     */
    private static ShabiNetwork instance;

    /**
     * Building the queue also starts it, so creating the singleton is enough to begin processing
     * requests.
     */
    private ShabiNetwork() {
        mRequestQueue = newRequestQueue();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and therefore only one
     * running queue.
     */
    public static synchronized ShabiNetwork getInstance() {
        if (instance == null) {
            instance = new ShabiNetwork();
        }
        return instance;
    }

    /**
     * Stops the existing queue and drops the reference. The next getInstance builds and starts a
     * fresh one.
     */
    public static void unregister() {
        if (instance != null) {
            instance.mRequestQueue.stop();
        }
        instance = null;
    }

    /**
     * VolleyのRequestQueueインスタンスを設定
     *
     * @return
     */
    private RequestQueue newRequestQueue() {
        // OKHttpのネットワークにVolleyのリクエストを委譲する
        Network network = new BasicNetwork(new OkHttpStack());
        // NoCache means nothing is stored or served from cache, so every request goes to the
        // network.
        RequestQueue queue = new RequestQueue(new NoCache(), network);
        // Started before it is returned, because requests added to a queue that has not been
        // started are never dispatched.
        queue.start();
        return queue;
    }

    /**
     * Passes null listeners, so the result is only logged and the caller gets no notification.
     */
    public void sendStringRequest(final int method, final String url,
                                final Map<String, String> params) {

        getStringRequest(method, url, params, null, null);
    }

    /**
     * 文字列のリクエスト
     *
     * @param method
     * @param url
     * @param params
     * @param listener
     * @param errorListener
     */
    public void getStringRequest(final int method, String url, final Map<String, String> params,
                                 final Response.Listener<String> listener,
                                 final Response.ErrorListener errorListener) {

        // For GET the parameters go into the query, for example url "/x" with {a=1} becomes
        // "/x?a=1". The map is then emptied so that getParams below finds nothing and no body is
        // built. This mutates the caller's map.
        if (method == Request.Method.GET) {
            url = setUrlParameters(url, params);
            // GETの場合各種パラメータをurlの後ろにつけるので必要ない
            if (params != null) {
                params.clear();
            }
        }
        LogUtil.debug(TAG, "sendStringRequest url: " + url);

        // The wrapping listeners log first and then forward, and they skip forwarding when the
        // caller passed null.
        StringRequest newStringReq = new StringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.debug(TAG, "onResponse: " + response);
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError error) {

                showErrorResponseLog(error);

                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }

            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it sends the request, so the server mode is checked
                // at send time, not when the request is queued.
                return setHeaders(super.getHeaders());
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // パラメータが残っている場合のみリクエストボディに使う
                if (params != null && params.size() > 0) {
                    // The map is read when Volley builds the body, so changes made to it after
                    // this call but before dispatch end up in the body. A copy is returned so the
                    // body no longer depends on the map after that point.
                    return new HashMap<String, String>(params);
                }
                return super.getParams();
            }
        };

        // Only queues the request and returns at once. Results arrive later through the listeners.
        mRequestQueue.add(newStringReq);
    }

    /**
     * JSONのRequest
     *
     * @param method
     * @param url
     * @param params
     * @param listener
     * @param errorListener
     */
    public void getJsonRequest(final int method, String url,
                                      Map<String, String> params, final Response.Listener<JSONObject> listener,
                                      final Response.ErrorListener errorListener) {

        JSONObject jsonRequest = null;
        // Only GET and POST use the parameters. For any other method they are dropped, and the
        // private overload then gets a null body.
        switch (method) {
            case Request.Method.GET:
                url = setUrlParameters(url, params);
                break;
            case Request.Method.POST:
                // The JSONObject copies the map's entries, so the clear below does not empty the
                // body.
                jsonRequest = new JSONObject(params);
                break;
        }
        // パラメータは処理終わったのでデータを消す
        if (params != null) {
            // Runs for every method, so the caller's map is always empty after this call.
            params.clear();
        }
        getJsonRequest(url, jsonRequest, listener, errorListener);
    }

    /**
     * Takes no method argument. The JsonObjectRequest constructor used here sends a POST when the
     * body is non-null and a GET when it is null.
     */
    private void getJsonRequest(String url, JSONObject jsonParam,
                                      final Response.Listener<JSONObject> listener,
                                      final Response.ErrorListener errorListener)
            {

        LogUtil.debug(TAG, "getJsonRequest url: " + url);

        JsonObjectRequest newJsonReq = new JsonObjectRequest(url, jsonParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        LogUtil.debug(TAG, "onResponse: " + object);
                        if (listener != null) {
                            listener.onResponse(object);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError error) {

                showErrorResponseLog(error);

                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }

            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return setHeaders(super.getHeaders());
            }
        };

        mRequestQueue.add(newJsonReq);
    }

    /**
     * Basic認証情報を返す
     *
     * @return String
     */
    public static String getBasicAuthorization() {
        // Builds "user:password" from the server configuration, for example user "u" and password
        // "p" give "u:p", which encodes to "Basic dTpw".
        String credentials = ShabiServerConfig.getBasicUser() + ":" + ShabiServerConfig.getBasicPassword();
        // NO_WRAP keeps line breaks out of the Base64 text, because a line break would split the
        // header value.
        return "Basic " + android.util.Base64.encodeToString(credentials.getBytes(), android.util.Base64.NO_WRAP);
    }

    /**
     * エラーのログ出す
     *
     * @param error
     */
    private void showErrorResponseLog(VolleyError error) {
        // networkResponse is null when no HTTP response arrived, for example on a timeout or a
        // failed connection. In that case only the cause below is logged.
        if (error.networkResponse != null) {
            LogUtil.debug(TAG, "onErrorResponse statusCode: "
                    + error.networkResponse.statusCode);
            if (error.networkResponse.data != null) {
                try {
                    LogUtil.debug(TAG, "onErrorResponse responseBody: "
                            + new String(error.networkResponse.data, CHARSET));
                } catch (UnsupportedEncodingException e) {
                    LogUtil.debug(e);
                }
            }
        }
        if (error.getCause() != null) {
            LogUtil.debug(TAG, "onErrorResponse getCause: " + error.getCause());
        }
    }

    /**
     * ヘッダにAuthorizationを設定
     *
     * @param headerParams
     * @return Map<String, String>
     */
    private Map<String, String> setHeaders(Map<String, String> headerParams) {

        // 本番の場合、headerにBasic認証が必要ないので設定しない
        if (ShabiServerConfig.getCurrentMode() != ShabiServerMode.PRODUCTION) {
            // A copy is made before the put because Volley's default getHeaders returns an
            // immutable empty map, and adding to that map would throw.
            headerParams = new HashMap<String, String>(headerParams);
            headerParams.put("Authorization", getBasicAuthorization());
        }

        return headerParams;
    }

    /**
     * GETリクエストのURLにparameterを入れる
     *
     * @param url
     * @return
     */
    public static String setUrlParameters(String url, Map<String, String> parameters) {
        // A null or empty map returns the URL unchanged, with no "?" added.
        if (parameters != null && parameters.size() >= 1) {
            // Map<String, String> -> "aaa=bbb&ccc=ddd&..."
            return appendRequestParameters(parameters, url);
        } else {
            return url;
        }
    }

    /**
     * POSTリクエストのBodyを生成
     * @param parameters
     * @return
     */
    public static byte[] setPostBody(Map<String, String> parameters) {
        // Returns an empty array for a null or empty map. URL encoding leaves only ASCII
        // characters, so the default charset used by getBytes does not change the bytes.
        StringBuilder body = new StringBuilder();
        if (parameters != null && parameters.size() >= 1) {
            // Map<String, String> -> "aaa=bbb&ccc=ddd&..."
            body.append(appendRequestParameters(parameters));
        }

        return body.toString().getBytes();
    }

    /**
     * パラメータをURLエンコードして&で接続
     * @param map
     * @return
     */
    private static String appendRequestParameters(Map<String, String> map) {
        // A null URL means no prefix and no "?" in front of the pairs.
        return appendRequestParameters(map, null);
    }

    private static String appendRequestParameters(Map<String, String> map, String url) {
        StringBuilder buf = new StringBuilder();
        // The "?" is added only when a URL is given, so a null or empty URL yields just the query
        // string.
        if (!StringUtil.isEmpty(url)) {
            buf.append(url);
            buf.append("?");
        }

        // i counts the pairs already written, so "&" goes before every pair but the first. For
        // example {a=1, b="x y"} gives "url?a=1&b=x+y", with the pairs in the map's iteration
        // order.
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // 2つ目以降のセパレータ （"&"）
            if (i > 0) {
                buf.append("&");
            }
            // キーと値をURLエンコードする
            try {
                buf.append(URLEncoder.encode(entry.getKey(), CHARSET))
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), CHARSET));
            } catch (UnsupportedEncodingException e) {
                LogUtil.debug(e);
                // Returns the pairs written so far. UTF-8 support is required on every Java
                // runtime, so this branch is not reached in practice.
                return buf.toString();
            }

            i++;
        }
        return buf.toString();
    }

    /**
     * Keeps all of HurlStack's request and response handling but takes each HttpURLConnection from
     * OkHttpClient.open, so the traffic runs over OkHttp.
     */
    private static class OkHttpStack extends HurlStack {
        private final OkHttpClient client;

        /**
         * Create a OkHttpStack with default OkHttpClient.
         */
        public OkHttpStack() {
            this(new OkHttpClient());
        }

        /**
         * Create a OkHttpStack with a custom OkHttpClient
         * @param client
         */
        public OkHttpStack(OkHttpClient client) {
            // Fails at construction time rather than on the first request.
            if (client == null) {
                throw new NullPointerException("Client must not be null.");
            }
            this.client = client;
        }

        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            return client.open(url);
        }

        @Override
        public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
                throws IOException, AuthFailureError {
            return super.performRequest(request, additionalHeaders);
        }
    }
}
