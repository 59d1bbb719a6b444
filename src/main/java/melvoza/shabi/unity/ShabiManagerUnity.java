/*
 * Connects a Unity game to the ShabiManager SDK. Each public method forwards its arguments to the
 * SDK singleton. For asynchronous calls, the results go back to a named Unity GameObject through
 * UnitySendMessage, using fixed method names. Everything crosses to Unity as strings: maps and
 * JSON objects are serialised, and null error messages are replaced with default text. The push
 * methods take long timestamps and turn them into Date values through convertDate before the SDK
 * sees them.
 */
package melvoza.shabi.unity;

import melvoza.shabi.sdk.ShabiCallback;
import melvoza.shabi.sdk.ShabiManager;
import melvoza.shabi.sdk.network.ShabiServerMode;
import melvoza.shabi.sdk.util.LogUtil;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class ShabiManagerUnity
{
    private static final String TAG = "ShabiManagerUnity";
    /**
     * Created lazily by getInstance and set back to null by destroy, so the next getInstance call
     * builds a new wrapper.
     */
    private static ShabiManagerUnity instance;

    private ShabiManagerUnity()
    {

    }

    public static ShabiManagerUnity getInstance()
    {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null)
        {
            synchronized (ShabiManagerUnity.class)
            {
                if (instance == null)
                {
                    instance = new ShabiManagerUnity();
                }
            }
        }

        return instance;
    }

    public void initShabi(
            final Activity activity,
            final Map<String,String> initParams,
            final ShabiServerMode serverMode,
            final String callbackGameObjectName,
            /*for debug*/final boolean debugmode
    )
    {
        // On success, an empty string is sent to _ShabiInitCompleteCallback on the given
        // GameObject. On failure, the error text goes to _ShabiInitErrorCallback.
        ShabiManager.getInstance().initShabi(activity,
                initParams,
                serverMode,
                new ShabiCallback.NoParamCallback()
        {
            @Override
            public void onResponse()
            {
                UnityPlayer.UnitySendMessage(callbackGameObjectName, "_ShabiInitCompleteCallback", "");
            }
        },
        new ShabiCallback.ErrorCallback()
        {
            @Override
            public void onErrorResponse(String errorMsg)
            {
                // A null error from the SDK is swapped for a fixed message, so Unity always
                // receives readable text.
                if(errorMsg == null)
                {
                    errorMsg = "There was an error while trying to get the initShabi() " +
                            "ERROR RESPONSE from the SHABI SDK." + " Please contact the admin.";
                }

                UnityPlayer.UnitySendMessage(callbackGameObjectName, "_ShabiInitErrorCallback", errorMsg);
            }
        },
        /*for debug*/debugmode);
    }

    public boolean isInitFinished()
    {
        return ShabiManager.getInstance().isInitFinished();
    }

    public String getConnectionParams()
    {
        Map<String, String> ret = ShabiManager.getInstance().getConnectionParams();

        // A null map from the SDK is passed through as null. Otherwise each entry becomes a JSON
        // string field, so {a=1} becomes {"a":"1"}.
        if (ret == null)
        {
            return null;

        } else
        {
            JSONObject json = new JSONObject(ret);
            return json.toString();
        }
    }

    public String getConnectionUrl()
    {
        return ShabiManager.getInstance().getConnectionUrl();
    }

    public void getAd(final String auid,
                      final String puid,
                      final String areaCode,

                      final String callbackGameObjectName)
    {
        ShabiManager.getInstance().getAd(auid,
                puid,
                areaCode,
                new ShabiCallback.JSONCallback()
        {
            @Override
            public void onResponse(JSONObject jsonObject)
            {
                // A null JSON response counts as a failure. It goes to the same
                // _GetAdErrorCallback, with the same text as the error path, so Unity handles both
                // failure paths in one place.
                if(jsonObject == null)
                {
                    String errorMsg = "There was an error while trying to get the getAd() RESPONSE " +
                    "from the SHABI SDK." + " Please contact the admin.";
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, "_GetAdErrorCallback", errorMsg);
                }
                else
                {
                    UnityPlayer.UnitySendMessage(callbackGameObjectName, "_GetAdCompleteCallback", jsonObject.toString());
                }
            }
        },
        new ShabiCallback.ErrorCallback()
        {
            @Override
            public void onErrorResponse(String errorMsg)
            {
                if(errorMsg == null)
                {
                    errorMsg = "There was an error while trying to get the getAd() " +
                            "RESPONSE from the SHABI SDK." + " Please contact the admin.";
                }

                UnityPlayer.UnitySendMessage(callbackGameObjectName, "_GetAdErrorCallback", errorMsg);
            }
        });

    }
    /**
     * triggerDate is passed to convertDate. A value below 1 reaches the SDK as a null Date, and
     * the same holds for every push method below.
     */
    public void pushInstall(final String auid,
                            final String puid,
                            final long triggerDate)
    {
        ShabiManager.getInstance().pushInstall(auid,
                puid,
                convertDate(triggerDate)
        );
    }

    public void pushLogin(final String auid,
                          final String puid,
                          final long triggerDate)
    {
        ShabiManager.getInstance().pushLogin(auid,
                puid,
                convertDate(triggerDate)
        );
    }

    public void pushPayment(

			 final String auid,
			 final String puid,
             final int amount,
             final long triggerDate)
    {
        ShabiManager.getInstance().pushPayment(auid,
                puid,
                amount,
                convertDate(triggerDate)
        );
    }

    public void pushSpend(final String auid,
                          final String puid,
                          final int amount,
                          final int paymentAmount,
                          final int freeAmount,
                          final long triggerDate)
    {
        ShabiManager.getInstance().pushSpend(auid, puid,
                amount, paymentAmount,
                freeAmount, convertDate(triggerDate));
    }

    public String getShabiVersion()
    {
        return ShabiManager.getShabiVersion();
    }

    public void destroy()
    {
        // The SDK is torn down before the wrapper reference is cleared.
        ShabiManager.destroy();
        instance = null;
    }

    /**
     * The value is treated as milliseconds since the epoch, because it goes straight into
     * Date(long). For example, 0 or -5 is logged and gives null, while 1000 gives one second past
     * the epoch. The primitive long arguments are autoboxed to Long when this method is called.
     */
    Date convertDate(Long unixtime)
    {
        Date date = null;

        if(unixtime < 1L)
        {
            LogUtil.debug(TAG, "convertDate() unixTime is < 1: " + unixtime);
        }
        else
        {
            date = new Date(unixtime);
        }

        return date;
    }
}
