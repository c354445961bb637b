/*
 * Handles the reply to a rating post for the wallpaper at a fixed list position. A progress dialog
 * covers the request, and a successful post updates the wallpaper's average rating, the favourite
 * store's count and the rating bar.
 */
package com.zenrafen.ringtoneswallpapers;

import library.core.listeners.RatingCallback;
import com.zenrafen.utils.AppData;

class RatingResultListener implements RatingCallback {
    final DetailWallpaper wallpaper;
    /**
     * Fixed at construction, so the reply updates this wallpaper even if DetailWallpaper.position
     * changes in the meantime.
     */
    final int position;
    RatingResultListener(DetailWallpaper wallpaper, int position){
        this.wallpaper = wallpaper;
        this.position =position;
    }
    @Override
            public void onEnd(
                    String result, String resultCode, String resultMsg, String rating) {
                wallpaper.progressDialog.dismiss();
                if (result.equals("1")) {
                    // Ratings successfully posted
                    if (!resultCode.equals("-1")) {
                        // Only resultCode "1" changes the rating. Other codes except "-1" still
                        // close the rating dialog and show the server message, while "-1" leaves
                        // the dialog open with no message.
                        if (resultCode.equals("1")) {
                            AppData.wallpaperList.get(position)
                                    .setAverageRating(rating);
                            wallpaper.favoriteStore.updateCount(AppData.wallpaperList.get(position).getId(),
                                    AppData.wallpaperList.get(position).getAverageRating(), "rate");
                            wallpaper.ratingBar.setRating(Float.parseFloat(rating));
                        }

                        wallpaper.ratingDialog.dismiss();
                        wallpaper.utils.showToast(resultMsg);
                    }
                } else {
                    wallpaper.utils.showToast(wallpaper.getString(R.string.error_server));
                }
            }

    @Override
    public void onStart() {
        wallpaper.progressDialog.show();
    }
}
