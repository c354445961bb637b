/*
 * Click handler that asks performAction for a "download" only when checkStoragePermission returns
 * true; without that permission the click does nothing more.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

    final DetailWallpaper wallpaper;
    DownloadClickListener(DetailWallpaper wallpaper){
        this.wallpaper = wallpaper;
    }

    @Override
    public void onClick(View v) {


        // Action to perform when Download action is pressed
        if (wallpaper.checkStoragePermission())
            wallpaper.utils.performAction(0, "download");
    }
}
