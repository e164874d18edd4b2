// Stand-in for the channel SDK's application class, which is not here; it adds nothing.
package com.bydwvivo;

import android.app.Application;

public class GameApplication extends Application {
}
