/*
 * Click handler for sharing that calls performAction with "share" only when checkStoragePermission
 * returns true, so without storage permission a click does nothing more.
 */
package com.zenrafen.ringtoneswallpapers;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final DetailWallpaper wallpaper;

    ShareClickListener(DetailWallpaper wallpaper){
        this.wallpaper = wallpaper;
    }

    @Override
        public void onClick(View v) {

            // Action to perform when share action is pressed
            if (wallpaper.checkStoragePermission())
                wallpaper.utils.performAction(0, "share");
        }
}
