// Stand-in for the channel SDK's callback type, which is not here.
package com.bydwvivo;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
