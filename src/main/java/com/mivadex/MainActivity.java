/*
 * Hosts an Egret native runtime that loads a web game from a fixed URL and bridges it to the Qx
 * SDK for login, payment and role reporting. onCreate initialises the SDK, configures the runtime,
 * registers the JavaScript-callable interfaces, initialises the runtime and then starts a splash
 * image that fades into a loading bar. The game moves the bar through loadingProgress and asks for
 * SDK actions through sdkLogin, sdkPay and sdkReport. SDK results go back to the game through
 * callExternalInterface. Lifecycle events are forwarded to the SDK, and pause and resume also go
 * to the runtime.
 */
package com.mivadex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity{

    private final String TAG ="MainActivity";
    private EgretNativeAndroid nativeAndroid;
    private int width;
    private int height;
    /**
     * Splash image shown first in startGame; it is detached from its parent when its fade-out
     * ends.
     */
    private ImageView image;
    /**
     * Loading-screen views built in showLoading; they stay null until then, which hideLoading has
     * to allow for.
     */
    private ImageView imagebg;
    private ImageView imageLine;
    private ImageView imageLineBG;
    /**
     * Wrap-content params with Gravity.FILL, shared by the splash image and the loading
     * background.
     */
    private LinearLayout.LayoutParams params;
    private LinearLayout.LayoutParams params2;
    private TextView txt;
    /**
     * Last fraction reported by the game, expected in 0..1. It is kept so showLoading can reapply
     * progress that arrived while the splash was still showing.
     */
    private float progress=0;
    /**
     * Screen width read in showLoading; setProgress multiplies by it to slide the bar, so it is 0
     * until the loading screen exists.
     */
    private int sceneWidth;
    private static String sdkGuid;
    private QxInitParams initInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The SDK is initialised before the OpenGL check, so its callbacks are wired even when
        // onCreate returns early below.
        super.onCreate(savedInstanceState);
        //1. 通过创建对象的方式进行
        initInfo= new QxInitParams();
        //2. 访问默认的竖屏方式，如果使用横屏，配置如下内容即可。
        initInfo.setLandScape(false);
        //3. 初始化SDK，可配置SDK参数，以及SDK回调接口
        QxSDK.getInstance().init(this, initInfo, sdkCallBack);
        nativeAndroid = new EgretNativeAndroid(this);
        // On an unsupported device the method returns with a toast and no content view, interfaces
        // or game URL set.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;
        nativeAndroid.config.preloadPath = "/sdcard/egretGame/";


        // Bridge handlers are registered before initialize is given the game URL.
        setExternalInterfaces();
        /**
         * 设置你的游戏的路径的url
         */
        String gameUrl = "https://cdn.studio.example/xxkp2_android/byj_android/index.html";
        // initialize returns false on failure; the activity then shows a toast and keeps no
        // content view.
        if (!nativeAndroid.initialize(gameUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // The runtime's root layout becomes the content view, and startGame then stacks the splash
        // and loading views above it with addContentView.
        setContentView(nativeAndroid.getRootFrameLayout());
        startGame();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Back is consumed and handed to the SDK exit view; this activity finishes itself only in
        // onExitSuccess.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            QxSDK.getInstance().showExitView(this);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Each name registered here can be called from the game's JavaScript with one string argument,
     * and the matching callback runs with that string.
     */
    private void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Get message: " + message);
                // Echoes the message back to the game on sendToJS, with the same prefix that is
                // logged.
                nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });

        // The names starting with @ only log runtime state and errors; nothing is sent back.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onState: "+message);
            }
        });

        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: "+message);
            }
        });

        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: "+message);
            }
        });
        nativeAndroid.setExternalInterface("loadingProgress", new INativePlayer.INativeInterface() {
             @Override
            public void callback(String p) {
                 Log.d("loadingProgress",p);
                 // The string must parse as a float, for example "0.5"; a value of 1 or more also
                 // schedules hideLoading.
                 setProgress(Float.parseFloat(p));
            }
        });

        nativeAndroid.setExternalInterface("sdkLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String p) {
                Log.d("sdkLogin",p);
                // The message is only logged; login takes nothing from the game.
                login();
            }
        });

        nativeAndroid.setExternalInterface("sdkPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String p) {
                Log.d("sdkPay",p);
                // p is the JSON order description that pay parses.
                pay(p);
            }
        });

        nativeAndroid.setExternalInterface("sdkReport", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String p) {
                Log.d("sdkReport",p);
                // p is the JSON role description that report parses.
                report(p);
            }
        });


    }

    /**
     * 展示加载遮罩
     */
    public void startGame(){

        // Covers the game with the bg image for 2 seconds, then fades it out over 1 second;
        // onAnimationEnd removes it and calls showLoading, so the loading bar appears about 3
        // seconds after this call.
        Log.v("","startGame!!!!!!!!!!!!!!");
        Display display = getWindowManager().getDefaultDisplay();

        //获得屏幕宽度和高度
        width = display.getWidth();
        height = display.getHeight();
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.FILL;

        image=new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.bg);
        this.addContentView(image, params);
        AlphaAnimation animation = new AlphaAnimation(1, 0);//AlphaAnimation为透明度渐变动画
        animation.setDuration(1000);//设置动画持续时间
        animation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        animation.setStartOffset(2000);//执行前的等待时间
        // The listener is attached after startAnimation; it is still called because the animation
        // only begins running on a later frame.
        image.startAnimation(animation);
        Animation.AnimationListener animationListener=new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the faded image stops it from covering the game; showLoading then adds
                // the loading views in its place.
                image.setVisibility(View.GONE);
                ((ViewGroup)image.getParent()).removeView(image);
                showLoading();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        animation.setAnimationListener(animationListener);


        params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
/**
 * Lays the loading screen over the game: a full-screen background plus a bar track and a bar on
 * top of it, all fading in over half a second.
 */
private void showLoading(){
    Display display = getWindowManager().getDefaultDisplay();
    //获得屏幕宽度和高度
    sceneWidth = display.getWidth();
    height = display.getHeight();
    imagebg= new ImageView(this);
    imagebg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imagebg.setImageResource(R.drawable.index_bg);
    this.addContentView(imagebg, params);


    // Track and bar are screen-wide and 1.5% of the height tall, placed at 90% of the height; on a
    // 1080x1920 screen that is 1080x28 px at y=1728.
    ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(sceneWidth*1,(int)(height*0.015));
    imageLineBG=new ImageView(this);
    imageLineBG.setScaleType(ImageView.ScaleType.FIT_XY);
    imageLineBG.setImageResource(R.drawable.index_loading_line_bg);
    imageLineBG.setY((float)(height*0.9));
    this.addContentView(imageLineBG, params3);

    imageLine=new ImageView(this);
    imageLine.setScaleType(ImageView.ScaleType.FIT_XY);
    imageLine.setImageResource(R.drawable.index_loading_line);
    imageLine.setY((float)(height*0.9));
    // The bar shares the track's size and is slid sideways by setProgress, so its visible part
    // grows from the left.
    this.addContentView(imageLine, params3);


    // One animation object is started on all three views, so they fade in together.
    AlphaAnimation animation1 = new AlphaAnimation(0, 1);//AlphaAnimation为透明度渐变动画
    animation1.setDuration(500);//设置动画持续时间
    animation1.setFillAfter(true);//动画执行完后是否停留在执行完的状态
    animation1.setStartOffset(0);//执行前的等待时间
    imageLine.startAnimation(animation1);
    imagebg.startAnimation(animation1);
    imageLineBG.startAnimation(animation1);
    // Reapplies the stored progress so the bar reflects updates received before it existed; if
    // that progress is already 1 or more, the loading screen is hidden right away.
    setProgress(progress);
}
/**
 * Each view is null-checked because hideLoading can run before showLoading has built them, and
 * parent-checked so a repeated call does nothing.
 */
private void hideLoading(){
    if(imagebg!=null) {
        imagebg.setVisibility(View.GONE);
        if (imagebg.getParent() != null) {
            ((ViewGroup) imagebg.getParent()).removeView(imagebg);
        }
    }
    if(imageLineBG!=null) {
        imageLineBG.setVisibility(View.GONE);
        if (imageLineBG.getParent() != null) {
            ((ViewGroup) imageLineBG.getParent()).removeView(imageLineBG);
        }
    }

    if(imageLine!=null) {
        imageLine.setVisibility(View.GONE);
        if (imageLine.getParent() != null) {
            ((ViewGroup) imageLine.getParent()).removeView(imageLine);
        }
    }
}
    /**
     * Places the full-width bar at x = sceneWidth*(p-1): p=0 puts it just off the left edge and
     * p=1 lines it up with the track. With sceneWidth 1080 and p=0.25 it sits at x=-810, leaving
     * 270 px visible.
     */
    private void setProgress(float p){
        progress=p;
         if(imageLine!=null) {
             imageLine.setX(sceneWidth*(p-1));

        }
        // At 1 or more, hideLoading is posted after 1 ms through a Handler on the calling thread's
        // looper; every such call posts another, which hideLoading tolerates.
        if(progress>=1){
             Handler handler = new Handler();
             Runnable runnable = new Runnable(){
                 @Override
                 public void run() {
                     hideLoading();
                 }
             };
             handler.postDelayed(runnable,1);
        }
    }

    public void gameStartEnd1(){
        System.out.println("gameStartEnd=======1===========游戏启动完毕");
        System.out.println("gameStartEnd=======2===========游戏启动完毕");
        System.out.println("gameStartEnd=======3===========游戏启动完毕");
        image.setVisibility(View.GONE);
        txt.setVisibility(View.GONE);
    }

    /**
     * Opens the SDK login; the outcome comes back through sdkCallBack, and only success is passed
     * on to the game.
     */
    public void login() {
        QxSDK.getInstance().login(this);
    }

    private void logout() {
        QxSDK.getInstance().logout(this);
    }

    /**
     * Maps the game's JSON order onto an SDK order. optString yields "" and optInt 0 for missing
     * keys, so only malformed JSON fails; that failure is logged and the game is not told.
     */
    private void pay(String json) {
        try {

            JSONObject jsonobj = new JSONObject(json);
            System.out.println("pay " + jsonobj.toString());

            QxOrder order = new QxOrder();
            // 设置CP方服务器ID
            order.setServerId(jsonobj.optString("serverId"));
            // 设置角色ID
            order.setRoleId(jsonobj.optString("roleId"));
            // 设置角色名称
            order.setRoleName(jsonobj.optString("roleName"));
            // Rate is fixed at 10 and role level at "1", whatever the JSON holds.
            order.setRate(10);
            order.setProductName(jsonobj.optString("productName"));
            order.setServerName(jsonobj.optString("serverName"));
            order.setCallBackInfo(jsonobj.optString("callbackInfo"));
            // The game sends the product id under cpProductId.
            order.setProductId(jsonobj.optString("cpProductId"));
            order.setCallbackURL(jsonobj.optString("callbackURL"));
            order.setCpOrderId(jsonobj.optString("cpOrderId"));
            order.setLastMoney(jsonobj.optString("lastMoney"));
            // 设置角色等级
            order.setRoleLevel(String.valueOf(1));
            order.setSociaty(jsonobj.optString("sociaty"));
            order.setVipLevel(jsonobj.optString("vipLevel"));
            // optInt truncates, so 9.9 becomes 9; a missing or non-numeric amount gives 0.
            order.setAmount(jsonobj.optInt("amount"));



            QxSDK.getInstance().pay(this, order);


        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("pay error " + e.getMessage());
        }
    }

    /**
     * Builds SDK role data from the game's JSON. Its key names differ from pay's: roleID,
     * serverID, payLevel and gMoney.
     */
    private void report(String json) {
        try {

            JSONObject jsonobj = new JSONObject(json);
            System.out.println("reprot " + jsonobj.toString());

            /* 数据采集 接口接入 */
            QxRoleData data = new QxRoleData();
            data.setRoleId(jsonobj.optString("roleID"));// 设置角色Id
            data.setRoleName(jsonobj.optString("roleName"));
            data.setRoleLevel(String.valueOf(1));
            data.setServceId(jsonobj.optString("serverID")); // 设置服务器Id
            data.setServceName(jsonobj.optString("serverName"));// 设置服务器名称
            data.setVipLevel(jsonobj.optString("payLevel"));
            data.setUserMoney(jsonobj.optString("gMoney"));// 设置角色拥有的游戏货币，如元宝、钻石、金币等
            data.setRoleCTime(jsonobj.optString("roleCTime"));

            // Only 1 (role login) and 6 (role creation) reach the SDK; any other value, including
            // a missing dataType read as 0, builds the data and drops it.
            int dataType = jsonobj.optInt("dataType");
            switch (dataType) {
                case 1:
                    QxSDK.getInstance().roleLogin(this, data);
                    break;
                case 6:
                    QxSDK.getInstance().roleCreate(this, data);
                    break;

            }

        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("reprot error " + e.getMessage());
        }
    }

    /**
     * Returns a 20-digit id: the local time as 14 digits of yyyyMMddHHmmss, followed by 6 random
     * digits. Two ids made in the same second match only when their suffixes match, a 1 in
     * 1,000,000 chance.
     */
    private String generateOrder() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = df.format(new Date());

        String[] digits = {"0","1","2","3","4","5","6","7","8","9"};

        Random random = new Random();
        String randomStr = "";
        for(int i = 0; i < 6; i++){
            randomStr += digits[random.nextInt(10)];
        }

        return dateStr + randomStr;
    }


    /**
     * SDK回调接口
     */
    private QxSDK.QxSDKListener sdkCallBack = new QxSDK.QxSDKListener() {
        // Init results, login failure and payment results are not reported to the game; only login
        // success and logout are.
        @Override
        public void onInitSuccess() {

        }


        @Override
        public void onInitFailed(int stateCode, String errorMsg) {
        }

        @Override
        public void onLoginSuccess(QxUser userInfo) {
            /* 登录接口 接入 */
            // The JSON is built by concatenation: cp_ext, timestamp and userId go in unquoted, so
            // they must already be valid JSON values, and the quoted fields are not escaped.
            String msg = "{\"guid\":\""+userInfo.guid+"\",\"cp_ext\":"+userInfo.cp_ext.toString()+",\"sdk_channel\":\""+userInfo.sdkChannel+"\",\"timestamp\":"+userInfo.timestamp+",\"userId\":"+userInfo.userId+",\"sign\":\""+userInfo.new_sign+"\"}";
            System.out.println("sdkLoginCallback SEND " + msg);
            // The game receives the login result on sdkLoginCallback as a single JSON string.
            nativeAndroid.callExternalInterface("sdkLoginCallback", msg);



        }

        @Override
        public void onLoginFailed(int stateCode, String errorMsg) {

        }

        @Override
        public void onLogout() {
            Log.d("qxyx","注销成功");
            // Logout reaches the game on sdkLoginOutCallback with the fixed payload "out".
            nativeAndroid.callExternalInterface("sdkLoginOutCallback", "out");
        }

        @Override
        public void onPaySuccess(QxOrder order) {

        }

        @Override
        public void onPayFailed(int stateCode, String msg) {
        }

        // Reached through the SDK exit flow that Back opens: stops the runtime, finishes the
        // activity, then ends the process.
        @Override
        public void onExitSuccess() {
            /* 结束游戏进程 */
            nativeAndroid.exitGame();
            MainActivity.this.finish();
            System.exit(0);
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        QxSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        QxSDK.getInstance().onRestart(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The runtime and the SDK are both told about resume and pause, the runtime first.
        nativeAndroid.resume();
        QxSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        nativeAndroid.pause();
        QxSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QxSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QxSDK.getInstance().onDestroy(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QxSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to the SDK as well.
        QxSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the SDK as well.
        QxSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
