/*
 * Hooks that run a module's code during the host Application's attachBaseContext and onCreate.
 */
package com.evvanor.common.service.distribute;

import android.app.Application;
import android.content.Context;

public interface IApplication {
    void attachBaseContext(Application app, Context ctx);

    void applicationOnCreate(Application app);
}
