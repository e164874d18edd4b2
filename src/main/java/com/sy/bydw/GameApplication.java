/*
 * Application class that adds nothing beyond the inherited SDK startup in onCreate.
 */
package com.sy.bydw;

public class GameApplication extends com.bydwvivo.GameApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
