/*
 * Sets up the application process once at start-up: it picks a push channel by phone brand, then
 * starts crash reporting, opens the local database, installs the UI-stall monitor and configures
 * the HTTP client. Huawei phones whose EMUI level from RomUtils is 9 or more use HMSAgent, and
 * every other phone goes through initPush. initPush creates the notification channel, registers
 * the cloud push channel and then the MiPush helper. The DaoSession built in setupDatabase is kept
 * in a static field so other code can reach it through getDaoInstant once onCreate has run.
 */
package com.velmetra.velmetra;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.github.moduth.blockcanary.BlockCanary;
import com.huawei.android.hms.agent.HMSAgent;
import com.ralverel.common.baseapp.BaseApplication;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.velmetra.velmetra.config.AppContext;
import com.velmetra.velmetra.greendao.gen.DaoMaster;
import com.velmetra.velmetra.greendao.gen.DaoSession;
import com.velmetra.velmetra.util.RomUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.wrapper.param.RxHttp;

public class App extends BaseApplication {

    /**
     * Null until setupDatabase runs from onCreate; after that getDaoInstant hands this same
     * session to every caller for the life of the process.
     */
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logi(RomUtils.getDeviceBrand());//手机品牌
        // The brand is lower-cased before the compare, so "HUAWEI" and "Huawei" both take this
        // branch; any other brand registers third-party push instead.
        if ("huawei".equals(RomUtils.getDeviceBrand().toLowerCase())) {
            // EMUI 9 or higher uses the HMS agent alone, while a Huawei phone reporting 8 falls
            // back to initPush like other brands.
            if (RomUtils.getEmui() >= 9) {
                HMSAgent.init(this);
                LogUtils.logi("华为>9" + RomUtils.getEmui());
            } else {// 注册第三方推送
                initPush();
                LogUtils.logi("华为<9");
            }
        } else {//注册第三方推送
            initPush();
            LogUtils.logi("other");
        }

        // Runs on every brand path, after push setup; the third argument turns on the crash
        // reporter's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // Opens the database on the main thread before onCreate returns, so daoSession is set by
        // the time other components start.
        setupDatabase();
        // AppContext supplies the BlockCanary settings, and start() begins watching the main
        // thread for stalls.
        BlockCanary.install(this, new AppContext()).start();
        initTimeOut();


    }

    private void initTimeOut() {
        // All three limits are 15 minutes, so a stalled connect, read or write can hang that long
        // before failing.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.MINUTES)
                .readTimeout(15L, TimeUnit.MINUTES)
                .writeTimeout(15L, TimeUnit.MINUTES)
                .build();
        // Hands this client to RxHttp so its requests run with these timeouts.
        RxHttp.init(client);
    }

    /**
     * 初始化推送
     */
    private void initPush() {
        // The channel is created before push registration, so on Android 8 and later it exists by
        // the time messages can arrive.
        createNotificationChannel();
        initCloudChannel(this);
        MiPushRegister.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");// 初始化小米辅助推送
    }

    private void setupDatabase() {
        // DevOpenHelper opens or creates the named database file; on a schema version change
        // greenDAO's development helper drops and recreates all tables, losing stored rows.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "xiaoyang.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * Returns null if called before onCreate has reached setupDatabase.
     */
    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    /**
     * 初始化云推送通道
     *
     * @param applicationContext
     */
    private void initCloudChannel(Context applicationContext) {
        // init must run before getCloudPushService, which depends on the state it sets up.
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Registration is asynchronous: onCreate carries on at once, and one of the two callbacks
        // runs later.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.logi("init cloudchannel success");
                CloudPushService pushService = PushServiceFactory.getCloudPushService();
                String deviceId = pushService.getDeviceId();
                // The device ID is saved under the key "deviceId" only on success, so readers find
                // nothing stored until a registration has succeeded.
                SPUtils.setSharedStringData(getAppContext(), "deviceId", deviceId);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Failure is only logged; no retry is made and no device ID is stored.
                LogUtils.logi("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

    }


    private void createNotificationChannel() {
        // 通知渠道的id
        // 用户可以看到的通知渠道的名字.
        // 用户可以看到的通知渠道的描述
        // 配置通知渠道的属性

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android 8 (API 26); on older versions this
            // method does nothing.
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // 构建通知渠道
            String id = "1";
            CharSequence name = "xiaoyang";
            String description = "xiaoyang";
            // High importance lets notifications on this channel make sound and appear as
            // heads-up; the user can lower it later in settings.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Notifications must name channel ID "1" to post here; creating a channel again with
            // the same ID does not override settings the user has changed.
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true);
            // Values are milliseconds of alternating off and on time, starting with a delay: wait
            // 100, vibrate 200, wait 300, vibrate 400, and so on.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //最后在notificationmanager中创建该通知渠道
            mNotificationManager.createNotificationChannel(mChannel);

        }
    }


}
