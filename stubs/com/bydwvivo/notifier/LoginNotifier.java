// Stand-in for the channel SDK's login notifier, which is not here.
package com.bydwvivo.notifier;

import com.bydwvivo.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String msg);
}
