/*
 * Runs once when the app process starts, before any activity. It logs the start and installs an
 * OnlyNotificationReceiveHandler as the Growth Push receive handler.
 */
package jp.co.cyberagent.uchihime;

import android.app.Application;

import com.growthpush.GrowthPush;
import com.growthpush.handler.OnlyNotificationReceiveHandler;

import jp.co.cyberagent.gn.plugin.PluginManager;

public class UchihimeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PluginManager.logDebug( "UchihimeApplication", "onCreate" );
        // Growth Push
        OnlyNotificationReceiveHandler receiveHandler = new OnlyNotificationReceiveHandler();
        GrowthPush.getInstance().setReceiveHandler(receiveHandler);
    }

}
