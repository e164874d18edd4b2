/*
 * Checks the bridge between the game activity and the channel SDK by reading log lines. SDK calls
 * are logged under tag Sdk, and each message to the game and each player call under tag Unity, so
 * the tests assert on those lines. Payment and Platform are process-wide singletons, so setUp
 * resets their flags before building a fully set-up activity. It then clears the log so each test
 * sees only lines from its own body.
 */
package com.sy.bydw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bydwvivo.Payment;
import com.bydwvivo.Platform;
import com.bydwvivo.entity.UserInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** The bridge between Unity, read from the stand-ins' log lines, and the SDK. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * These values come back in the expected log lines: zone 2 is logged as server=2, and coin 60
     * as amount=60.
     */
    private static final String ROLE = "{\"zone\":\"2\",\"id\":\"r77\",\"name\":\"Ann\",\"level\":\"31\"}";
    private static final String PRODUCT = "{\"name\":\"Ann\",\"id\":\"r77\",\"level\":\"31\",\"productName\":\"Gems\",\"coin\":60}";

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    /**
     * Message bodies for one tag, in logging order; ShadowLog keeps them until it is cleared.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The payloads that reached GameManager's method. */
    static List<String> sent(String method) {
        // UnitySendMessage logs "object.method: message", so "GameManager.OnSDKLogin: t|u" yields
        // "t|u" for OnSDKLogin.
        String prefix = "GameManager." + method + ": ";
        return logs("Unity").stream().filter(m -> m.startsWith(prefix)).map(m -> m.substring(prefix.length())).collect(Collectors.toList());
    }

    /**
     * Matches by prefix, so count("Sdk", "pay") counts every pay line whatever its order id.
     */
    private static long count(String tag, String start) {
        return logs(tag).stream().filter(m -> m.startsWith(start)).count();
    }

    @Before
    public void setUp() {
        // The singletons outlive each test, so a flag left on by one test would change the next.
        Payment.getInstance().setPaying(false);
        Platform.getInstance().setShowExitDialog(false);
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        // Drops the init and lifecycle lines logged while the activity was being set up.
        ShadowLog.clear();
    }

    @Test
    public void loginWaitsForInitAndReportsEachOutcome() {
        // An activity that is built but never created must not reach the SDK's login.
        Robolectric.buildActivity(UnityPlayerActivity.class).get().sdkLogin();
        assertEquals(0, count("Sdk", "login"));

        activity.sdkLogin();
        assertEquals(1, count("Sdk", "login"));
        // The payload is token|uid, and the uid half carries the guest- prefix that User.login
        // gives.
        assertTrue(sent("OnSDKLogin").get(0).matches("[^|]+\\|guest-[^|]+"));

        // Calling the registered notifier directly plays back SDK outcomes; cancel and failure
        // each reach OnLoginFail with an empty payload.
        Platform.getInstance().getLoginNotifier().onCancel();
        Platform.getInstance().getLoginNotifier().onFailed("1", "denied");
        assertEquals(List.of("", ""), sent("OnLoginFail"));
    }

    @Test
    public void logoutAfterOneTheSdkReportedOnlyClearsTheFlag() {
        activity.sdkLogout();
        assertEquals(1, count("Sdk", "logout"));
        assertEquals(1, sent("OnSDKLogout").size());
        // The SDK's logout success set a flag, so this call only clears it and logs no second SDK
        // logout.
        activity.sdkLogout();
        assertEquals(1, count("Sdk", "logout"));

        // A switch-account success also reports OnSDKLogout and sets the flag again, so only the
        // second of the next two calls reaches the SDK.
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
        assertEquals(2, sent("OnSDKLogout").size());
        activity.sdkLogout();
        assertEquals(1, count("Sdk", "logout"));
        activity.sdkLogout();
        assertEquals(2, count("Sdk", "logout"));
    }

    @Test
    public void buyPaysTheBuiltOrderAndReportsSuccessAndCancel() {
        // The pay line shows the goods id, the order id, amount 60 taken from the JSON coin field,
        // and role name Ann. With paying off, Payment reports onFailed, and the test expects that
        // to reach neither OnBuySuccess nor OnBuyFail.
        activity.sdkBuy("gem_60", "order-1", PRODUCT);
        assertEquals(List.of("pay order=order-1 goods=gem_60 amount=60 role=Ann"), logs("Sdk"));
        assertTrue(sent("OnBuySuccess").isEmpty());
        assertTrue(sent("OnBuyFail").isEmpty());

        // With paying on, Payment calls onSuccess, which must reach OnBuySuccess with an empty
        // payload; a cancel for any order id reaches OnBuyFail.
        Payment.getInstance().setPaying(true);
        activity.sdkBuy("gem_60", "order-2", PRODUCT);
        assertEquals(List.of(""), sent("OnBuySuccess"));
        Platform.getInstance().getPayNotifier().onCancel("order-3");
        assertEquals(List.of(""), sent("OnBuyFail"));

        // Text that is not JSON, or JSON without coin, must not reach Payment.pay, so the count
        // stays at the lines for order-1 and order-2.
        activity.sdkBuy("gem_60", "order-4", "not json");
        activity.sdkBuy("gem_60", "order-5", PRODUCT.replace("\"coin\":60", "\"cost\":60"));
        assertEquals(2, count("Sdk", "pay"));
    }

    @Test
    public void roleIsReportedTwiceWithTheParsedValues() {
        // One role report makes two setGameRoleInfo calls, first with isCreateRole true and then
        // false, each with zone as server.
        activity.sdkUserInfo(ROLE);
        assertEquals(List.of("setGameRoleInfo server=2 name=Ann id=r77 level=31 true",
                "setGameRoleInfo server=2 name=Ann id=r77 level=31 false"), logs("Sdk"));

        ShadowLog.clear();
        // A missing level key must stop both reports.
        activity.sdkUserInfo(ROLE.replace("\"level\"", "\"lvl\""));
        assertTrue(logs("Sdk").isEmpty());
    }

    @Test
    public void quitAsksFirstUnlessTheSdkHasItsOwnDialog() {
        // Without the SDK's own exit dialog the activity shows its own. The negative button must
        // leave it running, and idling the looper first lets any posted work run.
        activity.sdkQuit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.sdkQuit();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the first is finishing; when the SDK has its own
        // dialog, no button press is needed before the activity is finishing.
        UnityPlayerActivity other = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Platform.getInstance().setShowExitDialog(true);
        other.sdkQuit();
        assertTrue(other.isFinishing());
    }

    @Test
    public void deviceQueriesAnswerFromTheDevice() {
        assertEquals("http://203.0.113.10:60081/portal/cfg?channel=QuickMobile", activity.sdkConfig());
        // sdkGetDeviceInfo must join Build.MODEL and Build.VERSION.RELEASE with a pipe.
        ShadowBuild.setModel("ABC-1");
        ShadowBuild.setVersionRelease("9");
        assertEquals("ABC-1|9", activity.sdkGetDeviceInfo());
    }

    @Test
    public void macBelowMarshmallowComesFromWifiAndRefusesThePlaceholder() {
        // SDK_INT 22 sends the MAC lookup down the path below API 23 that reads WifiManager.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setConnectionInfo(info);

        shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
        // Lower-case hex with colons comes back upper case with dashes.
        assertEquals("0A-1B-2C-3D-4E-5F", activity.sdkGetMac());
        shadowOf(info).setMacAddress("02:00:00:00:00:00");
        // Both the placeholder address and a missing connection give the dashed all-zero form.
        assertEquals("00-00-00-00-00-00", UnityPlayerActivity.getMacFromHardware(activity));
        shadowOf(wifi).setConnectionInfo(null);
        assertEquals("00-00-00-00-00-00", UnityPlayerActivity.getMacFromHardware(activity));
    }

    @Test
    public void lifecycleReachesThePlayerAndTheSdk() {
        Intent intent = new Intent("again");
        controller.pause().stop().restart().resume().newIntent(intent);
        activity.onActivityResult(7, 1, null);
        controller.pause().stop().destroy();

        // Unity gets no lines for restart, newIntent or activity results, while the SDK gets every
        // callback. windowFocusChanged true follows resume.
        assertEquals(List.of("pause", "stop", "start", "resume", "windowFocusChanged true", "pause", "stop", "destroy"),
                logs("Unity"));
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent " + intent,
                "onActivityResult 7 1", "onPause", "onStop", "onDestroy"), logs("Sdk"));
        // onNewIntent must replace the activity's intent.
        assertEquals(intent, activity.getIntent());
    }

    @Test
    public void inputMemoryFocusAndConfigurationReachThePlayer() {
        // Each key, touch and generic motion event must be injected once, so five events give five
        // Unity lines, the ACTION_MULTIPLE key event included.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        List<String> events = logs("Unity");
        assertEquals(5, events.size());
        assertTrue(events.get(0).contains("ACTION_DOWN") && events.get(1).contains("ACTION_UP"));
        assertTrue(events.get(2).contains("ACTION_MULTIPLE") && events.get(3).contains("MotionEvent"));

        ShadowLog.clear();
        // Three memory calls give only two lowMemory lines, so one of them must not reach the
        // player.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onLowMemory();
        activity.onWindowFocusChanged(false);
        activity.onConfigurationChanged(new Configuration());
        events = logs("Unity");
        assertEquals(List.of("lowMemory", "lowMemory", "windowFocusChanged false"), events.subList(0, 3));
        assertTrue(events.get(3).startsWith("configurationChanged"));
    }
}
