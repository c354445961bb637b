package com.zenrafen.ringtoneswallpapers;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

    final DetailWallpaper wallpaper;
    final DetailRingtone ringtone;
    DownloadClickListener(DetailWallpaper wallpaper){
        this.wallpaper = wallpaper;
        this.ringtone = null;
    }

    DownloadClickListener(DetailRingtone ringtone) {
        this.wallpaper = null;
        this.ringtone = ringtone;
    }

    @Override
    public void onClick(View v) {


        // Action to perform when Download action is pressed
        if (ringtone != null) {
            if (ringtone.checkStoragePermission())
                ringtone.adHelper.performAction(ringtone.currentPosition, "download");
        } else if (wallpaper.checkStoragePermission())
            wallpaper.utils.performAction(0, "download");
    }
}
