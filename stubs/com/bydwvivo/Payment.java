// Stand-in for the channel SDK's billing service, which is not here. It answers unpaid unless a
// test's own call lets it pay.
package com.bydwvivo;

import android.app.Activity;
import android.util.Log;

import com.bydwvivo.entity.GameRoleInfo;
import com.bydwvivo.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    private boolean paying = false;

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i("Sdk", "pay order=" + order.getCpOrderID() + " goods=" + order.getGoodsID()
                + " amount=" + order.getAmount() + " role=" + role.getGameRoleName());
        if (paying) {
            Platform.getInstance().getPayNotifier().onSuccess(order.getCpOrderID(), UUID.randomUUID().toString(), order.getExtrasParams());
        } else {
            Platform.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "", "unpaid");
        }
    }
}
