/*
 * Sets up process-wide state at start-up: screen metrics, directory paths, package version,
 * channel, server URLs and network state go into AppConfig static fields. When UserSession.uid is
 * above 10289842, it also requests the user's profile. init() does the setup once per instance;
 * later calls only reload the profile when the cached user is missing or has another uid.
 * initWithSplash and postInitMessage post message 10000 to AppHandler, either after the remaining
 * splash time or at once. loadUser keeps a single GetUserInfoReq in flight, and UserLoadListener
 * receives its result.
 */
package com.dorrobex;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.common.util.ImageConfig;
import com.dorrobex.act.ExceptionAct;
import com.dorrobex.act.HomeAct;
import com.dorrobex.act.InitAct;
import com.dorrobex.request.GetUserInfoReq;

import java.io.File;

public class AichengApp extends Application
{
    /**
     * Assigned in onCreate before init(), so it is set before any setup runs.
     */
    public static AichengApp instance;

    /**
     * Created lazily by the first init(); postInitMessage does not call init() itself, so it needs
     * init() to have run already.
     */
    private Handler handler;

    private final long splashDelay = 2000;
    /**
     * Recorded by the first init() only, so initWithSplash measures the elapsed time from the
     * original setup, not from its own call.
     */
    private long startTime = 0;

    private boolean initialized = false;
    private String filesPath;

    @Override
    public void onCreate()
    {
        super.onCreate();

        instance = this;
        // Refuse to run with a debugger attached
        if (Debug.isDebuggerConnected()) android.os.Process.killProcess(android.os.Process.myPid());

        init();
    }

    /**
     * Shows the splash for splashDelay from start-up: the time already elapsed is subtracted, so
     * with 500 ms elapsed the delay is 1500 ms, and it never exceeds splashDelay.
     */
    public void initWithSplash()
    {
        init();

        long elapsed = System.currentTimeMillis() - startTime;

        long delay = Math.max(0, splashDelay - elapsed);
        // Clamps the case where the clock moved backwards: an elapsed time of -1000 ms would give
        // 3000, which is cut to 2000.
        delay = Math.min(splashDelay, delay);

        handler.sendEmptyMessageDelayed(10000, delay);
    }

    public void postInitMessage()
    {
        handler.sendEmptyMessage(10000);
    }

    public final void init()
    {
        // Repeated calls skip the setup and only refresh a missing or mismatched profile, the same
        // check as reloadIfNeeded.
        if (initialized)
        {
            if (UserSession.uid > 10289842) {
                if (UserSession.user == null || UserSession.user.uid != UserSession.uid) {
                    loadUser();
                }
            }

            return;
        }

        // Set before any setup step, so an exception partway through still leaves later calls on
        // the reload-only path.
        initialized = true;

        if (handler == null)
            handler = new AppHandler(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        AppConfig.density = metrics.density;
        AppConfig.screenWidth = metrics.widthPixels;
        AppConfig.screenHeight = metrics.heightPixels;

        // Both sizes are 100 dp in pixels, e.g. 200 at density 2.0.
        AppConfig.avatarSize = AppConfig.thumbSize = (int)(100 * metrics.density);

        startTime = System.currentTimeMillis();

        if (PrefSettings.getInstance() == null) {
            PrefSettings.init(this);
        }

        ImageConfig.init(this);

        // Directory paths get a trailing slash so callers can append file names directly.
        File file = this.getFilesDir();
        if (file != null && file.exists()) {
            String s = file.getAbsolutePath();
            if (!TextUtils.isEmpty(s)) {
                if (!s.endsWith("/")) {
                    s += "/";
                }

                filesPath = s;
            }
        }

        file = getExternalCacheDir();

        // Falls back to the internal files path when there is no external cache; it stays null if
        // neither is available.
        AppConfig.cacheDir = filesPath;
        if (file != null && file.exists()) {
            String s = file.getAbsolutePath();
            if (!TextUtils.isEmpty(s)) {
                if (!s.endsWith("/")) {
                    s += "/";
                }

                AppConfig.cacheDir = s;
            }
        }

        // Reset first, so unavailable storage leaves null rather than an earlier value.
        AppConfig.sdcardDir = null;
        file = Environment.getExternalStorageDirectory();
        if (file != null && file.exists()) {
            String s = file.getPath();
            if (!TextUtils.isEmpty(s)) {
                if (!s.endsWith("/")) {
                    s += "/";
                }

                AppConfig.sdcardDir = s;
            }
        }

        try {
            // Cleared first: if metaData is null, the exception is swallowed and the channel
            // becomes "Unknown" below.
            AppConfig.channel = null;
            String packageName = getPackageName();
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            AppConfig.packageName = appInfo.packageName;
            AppConfig.versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;

            AppConfig.channel = appInfo.metaData.getString("UMENG_CHANNEL");

            // The channel may be declared as a number in the manifest
            if (TextUtils.isEmpty(AppConfig.channel)) {
                int channel = appInfo.metaData.getInt("UMENG_CHANNEL");
                if (channel != 0) {
                    AppConfig.channel = String.valueOf(channel);
                }
            }
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(AppConfig.channel)) {
            AppConfig.channel = "Unknown";
        }

        // One setting points every request at the server: a system property, else the server_url string.
        AppConfig.serverUrl = System.getProperty("dorrobex.server", getString(R.string.server_url));
        AppConfig.apiUrl = AppConfig.serverUrl + "/api";
        AppConfig.photoUploadUrl = AppConfig.serverUrl + "/upload";

        NetReceiver.updateNetworkState(this);

        // On the first setup, a logged-in user's profile is requested right away.
        if (UserSession.uid > 10289842) {
            loadUser();
        }
    }

    public void reloadIfNeeded()
    {
        if (UserSession.uid > 10289842) {
            if (UserSession.user == null
                    || UserSession.user.uid != UserSession.uid) {
                loadUser();
            }
        }
    }

    public void reload()
    {
        if (UserSession.uid > 10289842) {
            loadUser();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because these starts come from the Application context,
     * not from an activity.
     */
    static void startExceptionAct(AichengApp app) {
        Intent intent = new Intent(app, ExceptionAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    static void startHomeAct(AichengApp app) {
        Intent intent = new Intent(app, HomeAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    static void startInitAct(AichengApp app) {
        Intent intent = new Intent(app, InitAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    public void onLogin()
    {
        reload();
    }

    private GetUserInfoReq userTask = null;

    /**
     * Cancels the previous request first so that only one profile load runs at a time.
     */
    private void loadUser() {
        // Cancelling the older request keeps a slower earlier response from arriving after a newer
        // one.
        if (userTask != null) {
            userTask.cancel();
        }

        userTask = new GetUserInfoReq(this);
        userTask.setListener(new UserLoadListener());
        userTask.send();
    }
}
