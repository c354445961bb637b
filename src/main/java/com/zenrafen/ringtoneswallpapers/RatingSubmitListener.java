package com.zenrafen.ringtoneswallpapers;

import android.view.View;
import android.widget.RatingBar;

/**
 * Submits the star value of bar for the video at the activity's current position.
 */
class RatingSubmitListener implements View.OnClickListener {
    final DetailVideos videos;
    final RatingBar bar;

    RatingSubmitListener(DetailVideos videos, RatingBar bar) {
        this.videos = videos;
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        DetailVideos.rateVideo(videos, videos.position, bar.getRating());
    }
}
