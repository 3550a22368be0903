/*
 * Acts as an entry point that opens SplashActivity, then finishes itself and overrides the screen
 * transition.
 */
package com.pelrorel.hmusic.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelrorel.hmusic.AppCore;

public class LauncherActivity extends EveBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the intent with the application context as its source.
        Intent intent = new Intent(AppCore.getApplication(), SplashActivity.class);
        startActivity(intent);

        finish();
        overridePendingTransition(-1, -1);
    }

}
