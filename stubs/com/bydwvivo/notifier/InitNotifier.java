// Stand-in for the channel SDK's init notifier, which is not here.
package com.bydwvivo.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
