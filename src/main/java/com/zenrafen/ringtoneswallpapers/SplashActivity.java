/*
 * Shows the splash layout without a title bar. After a 3000 ms delay it runs SplashDelayRunnable
 * to open the main screen.
 */
package com.zenrafen.ringtoneswallpapers;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window refuses feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(new SplashDelayRunnable(SplashActivity.this),3000);
    }

    @Override
    protected void onDestroy() {
        // Left within the delay, the splash opens no main screen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
