// Stand-in for the channel SDK's sign-in service, which is not here. Each login signs in a new
// guest; logout always succeeds; role reports are logged under tag "Sdk".
package com.bydwvivo;

import android.app.Activity;
import android.util.Log;

import com.bydwvivo.entity.GameRoleInfo;
import com.bydwvivo.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final String TAG = "Sdk";
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        UserInfo guest = new UserInfo("guest-" + UUID.randomUUID(), UUID.randomUUID().toString());
        Log.i(TAG, "login uid=" + guest.getUID() + " token=" + guest.getToken());
        Platform.getInstance().getLoginNotifier().onSuccess(guest);
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        Platform.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i(TAG, "setGameRoleInfo server=" + roleInfo.getServerID() + " name=" + roleInfo.getGameRoleName()
                + " id=" + roleInfo.getGameRoleID() + " level=" + roleInfo.getGameUserLevel() + " " + isCreateRole);
    }
}
