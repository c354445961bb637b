/*
 * Runs once the splash delay ends: starts MainActivity and finishes the splash, so Back from the
 * main screen does not return to it.
 */
package com.zenrafen.ringtoneswallpapers;

import android.content.Intent;

class SplashDelayRunnable implements Runnable {
    final SplashActivity splashActivity;
    SplashDelayRunnable(SplashActivity splashActivity){
        this.splashActivity =splashActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(splashActivity.getApplicationContext(), MainActivity.class);
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }
}
