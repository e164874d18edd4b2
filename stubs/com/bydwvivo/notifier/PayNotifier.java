// Stand-in for the channel SDK's pay notifier, which is not here.
package com.bydwvivo.notifier;

public interface PayNotifier {
    void onSuccess(String cpOrderID, String orderID, String extra);

    void onFailed(String cpOrderID, String orderID, String extra);

    void onCancel(String cpOrderID);
}
