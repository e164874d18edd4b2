// Stand-in for the channel SDK's exit notifier, which is not here.
package com.bydwvivo.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
