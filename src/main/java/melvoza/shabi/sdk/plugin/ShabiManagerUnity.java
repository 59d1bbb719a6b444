/*
 * Connects the base manager's init and ad calls to Unity by turning each callback into a
 * UnityPlayer.UnitySendMessage to the GameObject named by the caller. Every outcome maps to a
 * fixed receiver method name, and the payload is always a string. Null error messages are replaced
 * with fixed text so the Unity side always gets a readable argument. getAd also reports a null
 * JSON success as an error.
 */
package melvoza.shabi.sdk.plugin;

import melvoza.shabi.sdk.ShabiCallback;
import melvoza.shabi.sdk.ShabiManagerBase;
import melvoza.shabi.sdk.network.ShabiServerMode;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

/**<h2>ShabiManagerUnity</h2>
 * Manager for Unity SDK calls
 */
public class ShabiManagerUnity extends ShabiManagerBase {

    /**
     * callbackGameObjectName must name a GameObject that has methods called
     * _ShabiInitCompleteCallback and _ShabiInitErrorCallback to receive these messages.
     */
    public void initShabi(Activity activity, Map<String,String> initData, ShabiServerMode mode, final String callbackGameObjectName, boolean debugMode) {
        super.initShabi(activity, initData, mode, new ShabiCallback.NoParamCallback() {
                    @Override
                    public void onResponse() {
                        // Sends an empty string because UnitySendMessage always takes a string
                        // argument, even when there is no data.
                        UnityPlayer.UnitySendMessage(callbackGameObjectName,"_ShabiInitCompleteCallback","");
                    }
                },
                new ShabiCallback.ErrorCallback() {
                    @Override
                    public void onErrorResponse(String error) {
                        // A null message is swapped for fixed text before sending, so the receiver
                        // never gets null.
                        if (error == null ) {
                            //Convert null error message into something Unity can use.
                            error = "There was an error while trying to get the initShabi() ERROR RESPONSE from the SHABI SDK. Please contact the admin.";
                        }
                        UnityPlayer.UnitySendMessage(callbackGameObjectName,"_ShabiInitErrorCallback",error);
                    }
                }, debugMode);
    }

    public void getAd(String auid, String puid, String connectionCode, final String callbackGameObjectName) {
        super.getAd(auid, puid, connectionCode,
                new ShabiCallback.JSONCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // A null object on the success path is routed to the error method, so the
                        // complete method only ever receives a JSON text.
                        if (jsonObject == null) {
                            UnityPlayer.UnitySendMessage(callbackGameObjectName, "_GetAdErrorCallback", "There was an error while trying to get the getAd() RESPONSE from the SHABI SDK. Please contact the admin.");
                        }else{
                            // The JSON is sent as its string form, and the Unity side has to parse
                            // it.
                            UnityPlayer.UnitySendMessage(callbackGameObjectName, "_GetAdCompleteCallback", jsonObject.toString());
                        }
                    }
                },
                new ShabiCallback.ErrorCallback() {
                    @Override
                    public void onErrorResponse(String error) {
                        if (error == null) {
                            //Convert null error message into something Unity can use.
                            error = "There was an error while trying to get the getAd() ERROR RESPONSE from the SHABI SDK. Please contact the admin.";
                        }
                        UnityPlayer.UnitySendMessage(callbackGameObjectName, "_GetAdErrorCallback", error);
                    }
                }
        );
    }
}
