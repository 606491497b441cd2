package com.elmeria;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.elmeria.act.ExceptionAct;
import com.elmeria.act.HomeAct;
import com.elmeria.act.InitAct;
import com.elmeria.task.MailTask;
import com.elmeria.util.AppSetup;
import com.elmeria.util.ImageCache;
import com.elmeria.util.image.ImageCacheConfig;
import com.elmeria.util.image.ImageLoader;

import java.io.File;

/**
 * Application entry point. It also holds the process-wide setup that services and receivers
 * trigger through init().
 */
public class AichengApp extends Application
{
    /**
     * Set in onCreate before any other setup, because init() passes it to the image cache configs.
     */
    public static AichengApp instance;

    private Handler handler;

    private final long splashDelay = 2000;
    private long startTime = 0;

    private boolean initialized = false;

    @Override
    public void onCreate()
    {
        super.onCreate();

        instance = this;
        // Refuse to run with a debugger attached
        if (Debug.isDebuggerConnected()) android.os.Process.killProcess(android.os.Process.myPid());

        AppSetup.init(this);

        init();
    }

    /**
     * Shows the splash for at least splashDelay. Because of the second max, the delay is never
     * below 2000 ms. With 500 ms elapsed, the first max gives 1500 and the second raises it to
     * 2000.
     */
    public void initDelayed()
    {
        init();

        long elapsed = System.currentTimeMillis() - startTime;

        long delay = Math.max(0, splashDelay - elapsed);
        delay = Math.max(splashDelay, delay);

        handler.sendEmptyMessageDelayed(10000, delay);
    }

    public void postInitMessage()
    {
        handler.sendEmptyMessage(10000);
    }

    public final void init()
    {
        // The full body runs once per process. Later calls only restart the mail task when the
        // cached user no longer matches userId.
        if (initialized)
        {
            if (AppState.userId > 10289842) {
                if (AppState.user == null || AppState.user.id != AppState.userId) {
                    resetMailTask();
                }
            }

            return;
        }

        initialized = true;

        // Created once and reused for all messages posted by this class.
        if (handler == null)
            handler = new AppHandler(this, (byte) 0);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        AppPaths.density = metrics.density;
        AppPaths.screenWidth = metrics.widthPixels;
        AppPaths.screenHeight = metrics.heightPixels;

        AppPaths.avatarSize = AppPaths.thumbSize = (int)(100 * metrics.density);

        startTime = System.currentTimeMillis();

        if (ConfigManager.getInstance() == null) {
            ConfigManager.init(this);
        }

        // Each of the four caches below gets this size in kilobytes. A 64 MB heap (67108864 bytes)
        // gives round(0.25 * 67108864 / 1024) = 16384 KB.
        long maxMemory = Runtime.getRuntime().maxMemory();

        // Each image cache gets a quarter of the heap, in kilobytes
        int cacheSize = Math.round(0.25f * maxMemory / 1024);
        ImageCacheConfig config = new ImageCacheConfig(instance, "avatars");
        config.memCacheSize = cacheSize;

        ImageLoader imageLoader = new ImageLoader(instance, AppPaths.avatarSize);
        imageLoader.addImageCache(config);
        imageLoader.initCache();
        if (AppPaths.avatarDefaultRes > 0) {
            imageLoader.setLoadingImage(AppPaths.avatarDefaultRes);
        }
        ImageCache.put(AppPaths.avatarKey, imageLoader);

        cacheSize = Math.round(0.25f * maxMemory / 1024);
        config = new ImageCacheConfig(instance, "photos");
        config.memCacheSize = cacheSize;

        imageLoader = new ImageLoader(instance, AppPaths.screenWidth);
        imageLoader.addImageCache(config);
        imageLoader.initCache();
        if (AppPaths.avatarDefaultRes > 0) {
            imageLoader.setLoadingImage(AppPaths.avatarDefaultRes);
        }
        ImageCache.put(AppPaths.photoKey, imageLoader);

        cacheSize = Math.round(0.25f * maxMemory / 1024);
        config = new ImageCacheConfig(instance, "my_avatars");
        config.memCacheSize = cacheSize;

        imageLoader = new ImageLoader(instance, AppPaths.avatarSize);
        imageLoader.addImageCache(config);
        imageLoader.initCache();
        if (AppPaths.myAvatarDefaultRes > 0) {
            imageLoader.setLoadingImage(AppPaths.myAvatarDefaultRes);
        }
        ImageCache.put(AppPaths.myAvatarKey, imageLoader);

        cacheSize = Math.round(0.25f * maxMemory / 1024);
        config = new ImageCacheConfig(instance, "my_photos");
        config.memCacheSize = cacheSize;

        imageLoader = new ImageLoader(instance, AppPaths.screenWidth);
        imageLoader.addImageCache(config);
        imageLoader.initCache();
        imageLoader.setLoadingImage(R.drawable.photo_default);
        ImageCache.put(AppPaths.myPhotoKey, imageLoader);

        // Paths are stored with a trailing slash so callers can append file names directly.
        File file = this.getFilesDir();
        if (file != null && file.exists()) {
            String s = file.getAbsolutePath();
            if (!TextUtils.isEmpty(s)) {
                if (!s.endsWith("/")) {
                    s += "/";
                }

                AppPaths.filesPath = s;
            }
        }

        file = getExternalCacheDir();

        // Falls back to the internal files path when there is no external cache directory.
        AppPaths.cachePath = AppPaths.filesPath;
        if (file != null && file.exists()) {
            String s = file.getAbsolutePath();
            if (!TextUtils.isEmpty(s)) {
                if (!s.endsWith("/")) {
                    s += "/";
                }

                AppPaths.cachePath = s;
            }
        }

        // Stays null when external storage is unavailable.
        AppPaths.sdcardPath = null;
        file = Environment.getExternalStorageDirectory();
        if (file != null && file.exists()) {
            String s = file.getPath();
            if (!TextUtils.isEmpty(s)) {
                if (!s.endsWith("/")) {
                    s += "/";
                }

                AppPaths.sdcardPath = s;
            }
        }

        // Any failure here is swallowed, including a null metaData. Fields set before the failure
        // keep their values, and the channel then becomes "Unknown".
        try {
            AppPaths.channel = null;
            String packageName = getPackageName();
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            AppPaths.packageName = appInfo.packageName;
            AppPaths.versionCode = String.valueOf(getPackageManager().getPackageInfo(packageName, 0).versionCode);
            AppPaths.versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;

            AppPaths.channel = appInfo.metaData.getString("UMENG_CHANNEL");

            // The channel may be declared as a number in the manifest
            if (TextUtils.isEmpty(AppPaths.channel)) {
                // getInt yields 0 when the key is absent, so 0 counts as no channel.
                int channel = appInfo.metaData.getInt("UMENG_CHANNEL");
                if (channel != 0) {
                    AppPaths.channel = String.valueOf(channel);
                }
            }
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(AppPaths.channel)) {
            AppPaths.channel = "Unknown";
        }

        NetReceiver.updateConnectivity(this);

        // Only user ids above this threshold start the mail task.
        if (AppState.userId > 10289842) {
            resetMailTask();
        }
    }

    public void refreshIfNeeded()
    {
        if (AppState.userId > 10289842) {
            if (AppState.user == null
                    || AppState.user.id != AppState.userId) {
                resetMailTask();
            }
        }
    }

    public void refreshMail()
    {
        if (AppState.userId > 10289842) {
            resetMailTask();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from the application context.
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

    private MailTask mailTask = null;

    /**
     * Cancels the previous task first so that only one mail task runs at a time.
     */
    private void resetMailTask() {
        if (mailTask != null) {
            mailTask.cancel();
        }

        mailTask = new MailTask(this);
        mailTask.setListener(new MailTaskListener(this));
        mailTask.start();
    }
}
