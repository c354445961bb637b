package com.zenrafen.ringtoneswallpapers;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final DetailWallpaper wallpaper;
    final DetailRingtone ringtone;

    ShareClickListener(DetailWallpaper wallpaper){
        this.wallpaper = wallpaper;
        this.ringtone = null;
    }

    ShareClickListener(DetailRingtone ringtone) {
        this.wallpaper = null;
        this.ringtone = ringtone;
    }

    @Override
        public void onClick(View v) {

            // Action to perform when share action is pressed
            if (ringtone != null) {
                if (ringtone.checkStoragePermission())
                    ringtone.adHelper.performAction(ringtone.currentPosition, "share");
            } else if (wallpaper.checkStoragePermission())
                wallpaper.utils.performAction(0, "share");
        }
}
