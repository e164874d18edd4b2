// Stand-in for the channel SDK's logout notifier, which is not here.
package com.bydwvivo.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
