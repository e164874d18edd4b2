/*
 * Hosts the Unity player as the full-screen content view and connects it to the account and
 * payment SDK. onCreate builds the player, forwards onCreate to the SDK, registers every SDK
 * result listener and only then starts SDK initialisation, so the init result always finds a
 * handler. Listener results go back to the game as UnitySendMessage calls to the GameManager
 * object. The public sdk methods turn game requests into SDK login, logout, payment, role-report
 * and exit calls. Two flags are shared between the listeners and those methods: isInited gates
 * login, and isLogoutBySDK keeps a logout the SDK already reported from being issued again.
 * Lifecycle, memory, focus and input events are passed on to the Unity player, and most lifecycle
 * events to the SDK as well.
 */
package com.sy.bydw;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.bydwvivo.BaseCallBack;
import com.bydwvivo.Extend;
import com.bydwvivo.Payment;
import com.bydwvivo.Platform;
import com.bydwvivo.Sdk;
import com.bydwvivo.User;
import com.bydwvivo.entity.GameRoleInfo;
import com.bydwvivo.entity.OrderInfo;
import com.bydwvivo.entity.UserInfo;
import com.bydwvivo.notifier.ExitNotifier;
import com.bydwvivo.notifier.InitNotifier;
import com.bydwvivo.notifier.LoginNotifier;
import com.bydwvivo.notifier.LogoutNotifier;
import com.bydwvivo.notifier.PayNotifier;
import com.bydwvivo.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {

	/**
	 * Set only by the init listener's success callback; while it is false, sdkLogin drops the call
	 * and sends the game no reply.
	 */
	private boolean isInited = false;
    /**
     * True after the SDK itself reported a logout or an account switch; the next sdkLogout clears
     * it instead of calling the SDK logout again.
     */
    private boolean isLogoutBySDK = false;

    private String switchUserId = "";
    private String switchUserToken = "";

    /**
     * Created in onCreate and used by every lifecycle and input override below, so none of them
     * may run before onCreate has set it.
     */
    protected UnityPlayer mUnityPlayer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this step comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		// The hook's result is written back into the launch intent before the player is created,
		// so a subclass can change the Unity arguments in one place.
		String commandLine = updateUnityCommandLineArguments(intent.getStringExtra("unity"));
		intent.putExtra("unity", commandLine);

		mUnityPlayer = new UnityPlayer(this);

		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
        Sdk.getInstance().onCreate(this);
        // Listeners are registered before sdkInit so that the init result, and every later login,
        // logout, payment or exit result, has a handler.
        sdkNotifierInit();
        sdkInit();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent makes later getIntent calls return the new one, and the SDK
		// receives the same intent.
		setIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}



    /**
     * Requests phone-state and storage permissions with request code 1 when either is missing. SDK
     * init is called in both branches, so it does not wait for the user's answer. If the
     * permission check throws, only the permission request is made and init is not called, which
     * leaves isInited false and blocks sdkLogin.
     */
    private void sdkInit(){
        try {
            //校验权限
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED){

                //校验失败
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        },
                        1);
                Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
            }else{

                //校验成功，直接调用SDK初始化
                Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
            }
        }catch (Exception e){

            //申请权限
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    },
                    1);
        }
    }


    private void sdkNotifierInit(){
        // Success here is the only place where isInited becomes true; a failure is ignored, so
        // login stays blocked.
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                //SDK初始化成功之后才允许登录
                isInited = true;
            }

            @Override
            public void onFailed(String code, String msg) {

            }
        });

        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {

                // The game receives the token and UID in one string joined by a pipe, for example
                // token abc and UID 42 give abc|42.
                UnityPlayer.UnitySendMessage("GameManager", "OnSDKLogin", userInfo.getToken() + "|" + userInfo.getUID());

                //需要实名认证的情况下调用以下接口（105 为实名认证功能）
                if (Extend.getInstance().isFunctionSupported(105)) {
                    // The result of this call is read only inside the callback below; nothing from
                    // it is sent to the game.
                    Extend.getInstance().callFunctionWithParamsCallBack(UnityPlayerActivity.this, 105, new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... args) {
                            if (args != null && args.length > 0) {
                                // The first argument is cast to JSONObject. Each get below throws
                                // JSONException on a missing key, and that exception is caught, so
                                // the success log line is skipped.
                                JSONObject params = (JSONObject) args[0];
                                try {
                                    String uid = params.getString("uid");
                                    int age = params.getInt("age");
                                    boolean realName = params.getBoolean("realName");
                                    boolean resumeGame = params.getBoolean("resumeGame");
                                    String other = params.getString("other");
                                    Log.i("SDK", "Authenticate Success.");
                                } catch (JSONException e) {

                                }
                            }
                        }

                        @Override
                        public void onFailed(Object... objects) {

                        }
                    });
                }

            }

            @Override
            public void onCancel() {

                // Cancel and failure both send the same OnLoginFail message with an empty payload,
                // so the game cannot tell the two apart.
                UnityPlayer.UnitySendMessage("GameManager", "OnLoginFail", "");
            }

            @Override
            public void onFailed(String code, String msg) {

                UnityPlayer.UnitySendMessage("GameManager", "OnLoginFail", "");
            }
        });

        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {

                // The game is notified first, then the flag is set so that the next sdkLogout is
                // absorbed instead of calling the SDK logout a second time.
                UnityPlayer.UnitySendMessage("GameManager", "OnSDKLogout", "");
                isLogoutBySDK = true;
            }

            @Override
            public void onFailed(String code, String msg) {

            }
        });

        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {

                // A successful switch reaches the game as a plain logout, and the new userInfo is
                // not passed on.
                UnityPlayer.UnitySendMessage("GameManager", "OnSDKLogout", "");
                isLogoutBySDK = true;
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String code, String msg) {

            }
        });

        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String cpOrderID, String orderID, String extra) {

                // Only success and cancel reach the game: a failed payment sends nothing, and no
                // order identifiers are forwarded.
                UnityPlayer.UnitySendMessage("GameManager", "OnBuySuccess", "");
            }

            @Override
            public void onFailed(String cpOrderID, String orderID, String extra) {

            }

            @Override
            public void onCancel(String cpOrderID) {

                UnityPlayer.UnitySendMessage("GameManager", "OnBuyFail", "");
            }
        });

        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {

                // Success from the SDK exit flow is what closes the activity; sdkQuit never calls
                // finish itself.
                finish();
            }

            @Override
            public void onFailed(String code, String msg) {

            }
        });
    }

    /**
     * Returns the same fixed configuration address string on every call.
     */
    public String sdkConfig(){
		Log.i("SDK","Call sdkConfig");
        return "http://203.0.113.10:60081/portal/cfg?channel=QuickMobile";
    }

	public void sdkLogin(){
		Log.i("SDK","Call sdkLogin");
        // A call made before init succeeds is dropped rather than queued.
        if(isInited){
            User.getInstance().login(this);
        }
	}

	public void sdkLogout(){
        // The flag is consumed once: after an SDK-reported logout exactly one sdkLogout is
        // swallowed, and the one after it reaches the SDK.
        if(isLogoutBySDK){
            isLogoutBySDK = false;
        }else{
            User.getInstance().logout(this);
        }
	}

    /**
     * productJson must be JSON with the keys name, id, level, productName and coin.
     */
    public void sdkBuy(String goodsId, String cpOrderId, String productJson){
        // A malformed string or a missing key throws JSONException, which is printed and ends the
        // call before any payment starts. For example, name Ann, id 7, level 3, productName Gem
        // and coin 60 give an order for goodsId with count 60 and amount 60.
        try {
            JSONObject product = new JSONObject(productJson);
            GameRoleInfo roleInfo = new GameRoleInfo();
            // Server, VIP level, balance, guild and creation time are constants and are not read
            // from the product JSON.
            roleInfo.setServerID("1");
            roleInfo.setServerName("服务器1");
            roleInfo.setGameRoleName(product.getString("name"));
            roleInfo.setGameRoleID(product.getString("id"));
            roleInfo.setGameUserLevel(product.getString("level"));
            roleInfo.setVipLevel("4");
            roleInfo.setGameBalance("5000");
            roleInfo.setPartyName("xx联盟");
            roleInfo.setRoleCreateTime("1473141432");

            //构造订单信息
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(cpOrderId);
            orderInfo.setGoodsName(product.getString("productName"));
            // Count and amount both come from coin, while the price stays 0.1 whatever the product
            // is.
            orderInfo.setCount(product.getInt("coin"));
            orderInfo.setAmount(product.getInt("coin"));
            orderInfo.setGoodsID(goodsId);
            orderInfo.setGoodsDesc("...");
            orderInfo.setPrice(0.1);
            orderInfo.setExtrasParams("额外参数");

            // The outcome comes back through the pay listener registered in sdkNotifierInit.
            Payment.getInstance().pay(this, orderInfo, roleInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sdkUserInfo(String data){
        try {
            // Needs the keys zone, id, name and level; any missing key aborts the report before
            // the SDK is called.
            JSONObject obj = new JSONObject(data);
            String zone = obj.getString("zone");
            String id = obj.getString("id");
            String name = obj.getString("name");
            String level = obj.getString("level");

            GameRoleInfo roleInfo = new GameRoleInfo();
            // Only zone, id, name and level come from the game; every other role field is fixed.
            roleInfo.setServerID(zone);
            roleInfo.setServerName("服务器1");
            roleInfo.setGameRoleName(name);
            roleInfo.setGameRoleID(id);
            roleInfo.setGameBalance("5000");
            roleInfo.setVipLevel("4");
            roleInfo.setGameUserLevel(level);
            roleInfo.setPartyName("无敌联盟");
            roleInfo.setRoleCreateTime("1473141432");
            roleInfo.setPartyId("1100");
            roleInfo.setGameRoleGender("男");
            roleInfo.setGameRolePower("38");
            roleInfo.setPartyRoleId("11");
            roleInfo.setPartyRoleName("帮主");
            roleInfo.setProfessionId("38");
            roleInfo.setProfession("法师");
            roleInfo.setFriendlist("无");

            // The same role object is sent twice, first with the flag true and then with it false.
            User.getInstance().setGameRoleInfo(this, roleInfo, true);
            User.getInstance().setGameRoleInfo(this, roleInfo, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sdkServiceCenter(){
    }

    public void sdkUserCenter(){
    }

    public String sdkGetDeviceInfo(){
        // Joins the device model and OS release with a pipe, for example model M1 on release 9
        // gives M1|9.
        return Build.MODEL + "|" + Build.VERSION.RELEASE;
    }


    @Override
    protected void onDestroy() {
        // The Unity player is destroyed before the framework's onDestroy runs, and the SDK is told
        // last.
        mUnityPlayer.destroy();
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();

        //在onPause方法中添加
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();

        Sdk.getInstance().onResume(this);
        // Focus is reported to Unity as gained right after resume, without waiting for
        // onWindowFocusChanged.
        mUnityPlayer.windowFocusChanged(true);
    }


    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();

        //在onStart方法中添加
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        //在onRestart方法中添加
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();

        //在onStop方法中添加
        Sdk.getInstance().onStop(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lower trim levels are ignored; only the critical running level makes Unity free memory,
        // the same as onLowMemory.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode, resultCode, data);

        //在onActivityResult方法中添加
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events never reach onKeyDown or onKeyUp, so they go to Unity here. Down
        // and up events pass through super, which routes them to those overrides.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // super.onKeyUp is never called, so default key handling such as Back closing the activity
        // does not run here; Unity's return value decides whether the event counts as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Returns its input unchanged, so a null extra stays null; a subclass can override it to edit
     * the Unity arguments.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
	{
		return cmdLine;
	}

    /**
     * Reads the MAC from the current Wi-Fi connection info and upper-cases it. Returns null for a
     * null context, a missing Wi-Fi service, or connection info that is null or threw while being
     * fetched.
     */
    private static String getMacDefault(Context context) {
        String mac = null;
        if(context == null){
            return mac;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * 读取 wlan0 网卡的 mac 地址文件
     * @return
     */
    private static String getMacAddress(){
        String macSerial = null;
        try {
            //wlan0 一般手机
            try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
                macSerial = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * android 7.0 及以上
     */
    private static String getMacFromHardware() {
        // Searches all network interfaces for one named wlan0, ignoring case, and formats its
        // hardware address. A missing interface, a null address or any exception gives null.
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            Log.d("Utils", "all:" + all.size());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if(macBytes == null){
                        return null;
                    }
                    Log.d("Utils", "macBytes:" + macBytes.length+","+nif.getName());
                    StringBuilder address = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two upper-case hex digits and a colon, negative bytes
                        // included. For bytes 0x0A and 0xFF the builder holds 0A:FF:, and the
                        // trailing colon is then cut to give 0A:FF.
                        address.append(String.format("%02X:", b));
                    }
                    if (address.length() > 0) {
                        address.deleteCharAt(address.length() - 1);
                    }
                    return address.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMacFromHardware(Context context) {
        String mac = null;
        // One source is picked by API level: Wi-Fi info below M, the address file from M up to N,
        // and interface enumeration from N on. In each branch colons become dashes, and a result
        // equal to 02-00-00-00-00-00 is rejected just like null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacDefault(context);
            if (mac != null) {
                Log.d("Utils", "android 5.0以前的方式获取mac" + mac);
                mac = mac.replaceAll(":", "-");
                if (!mac.equalsIgnoreCase("02-00-00-00-00-00")) {
                    return mac;
                }
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mac = getMacAddress();
            if (mac != null) {
                Log.d("Utils", "android 6~7 的方式获取的mac" + mac);
                mac = mac.replaceAll(":", "-");
                if (!mac.equalsIgnoreCase("02-00-00-00-00-00")) {
                    return mac;
                }
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mac = getMacFromHardware();
            if (mac != null) {
                Log.d("Utils", "android 7以后 的方式获取的mac" + mac);
                mac = mac.replaceAll(":", "-");
                if (!mac.equalsIgnoreCase("02-00-00-00-00-00")) {
                    return mac;
                }
            }
        }
        Log.d("Utils","没有获取到MAC");
        // Every failure path ends with an all-zero dashed string instead of null, so callers of
        // this method always get a non-null value.
        return "00-00-00-00-00-00";
    }

    public String sdkGetMac(){
        Log.i("SDK","Sdk Get Mac");
        return getMacFromHardware(this);
    }

	public void sdkQuit(){
        Log.i("SDK","Call sdkQuit");

        // When isShowExitDialog is true, exit is called straight away. Otherwise a local
        // confirmation dialog calls exit only from its positive button, and the negative button
        // just dismisses the dialog.
        if(Platform.getInstance().isShowExitDialog()){
            Sdk.getInstance().exit(this);
        }else{
            new AlertDialog.Builder(UnityPlayerActivity.this).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Closing is left to the exit listener, whose success callback calls finish.
                    Sdk.getInstance().exit(UnityPlayerActivity.this);
                }
            }).setNegativeButton("取消", null).show();
        }
	}
}
