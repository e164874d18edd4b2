// Stand-in for the channel SDK's switch-account notifier, which is not here.
package com.bydwvivo.notifier;

import com.bydwvivo.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String msg);
}
