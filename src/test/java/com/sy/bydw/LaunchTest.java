/*
 * Drives one launch the way a launcher would. It finds the app's single launcher activity through
 * the package manager and checks its white splash view. It then advances the main looper so the
 * delayed splash callback starts UnityPlayerActivity and finishes the splash. The game activity
 * built from that started intent is checked for its window feature, extra, player view, focus, SDK
 * create call and permission request. Finally a login through it must pass the logged uid and
 * token on to Unity.
 */
package com.sy.bydw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app starts as a launcher starts it, and the game reaches the SDK. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsSplashThenStartsGameThatLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);

        // setPackage limits the query to this app, so exactly one match means the manifest
        // declares one launcher activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        ActivityInfo info = found.get(0).activityInfo;
        // The explicit component gives the built activity the same intent a launcher would
        // deliver.
        launch.setClassName(info.packageName, info.name);
        Activity splash = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
        ViewGroup splashContent = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) splashContent.getChildAt(0).getBackground()).getColor());

        // Five seconds covers the 1500 ms postDelayed in GameSplashActivity; idleFor moves the
        // looper clock forward so that callback runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        assertTrue(game.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(game.getIntent().hasExtra("unity"));
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(game.mUnityPlayer.isFocused());
        assertTrue(UnityPlayerActivityTest.logs("Sdk").contains("onCreate"));
        // assertArrayEquals also checks order, so phone state must be requested before storage.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);

        // Clearing drops the create-time lines, so the login line is index 0 under tag Sdk.
        ShadowLog.clear();
        game.sdkLogin();
        String login = UnityPlayerActivityTest.logs("Sdk").get(0);
        // Both calls apply one pattern to the whole line and keep group 1 or group 2, e.g. "login
        // uid=guest-a token=b" gives uid guest-a and token b.
        String uid = login.replaceAll("login uid=(\\S+) token=(\\S+)", "$1");
        String token = login.replaceAll("login uid=(\\S+) token=(\\S+)", "$2");
        // Unity must get token, then uid, joined by a pipe, exactly once.
        assertEquals(List.of(token + "|" + uid), UnityPlayerActivityTest.sent("OnSDKLogin"));
    }
}
