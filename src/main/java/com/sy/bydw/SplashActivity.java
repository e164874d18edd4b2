/*
 * Splash screen built on the SDK splash base class that shows a white background and opens the
 * Unity game activity when the splash ends.
 */
package com.sy.bydw;

import android.content.Intent;
import android.graphics.Color;

import com.bydwvivo.GameSplashActivity;


public class SplashActivity extends GameSplashActivity {
    @Override
    public void onSplashStop() {
        //启动UnityPlayerActivity
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);

        // Finishing the splash removes it from the back stack, so Back from the game does not
        // return to it.
        finish();
    }

    @Override
    public int getBackgroundColor() {
        // 自定义启动页背景色
        return Color.WHITE;
    }
}
