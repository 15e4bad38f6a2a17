// Stand-in for the jolo channel's login page: an empty page that marks itself created. The login
// result is delivered to the host's onActivityResult by whoever plays the channel (a run or a test).
package com.jolo.account.activity;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {

    static boolean isCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }
}
