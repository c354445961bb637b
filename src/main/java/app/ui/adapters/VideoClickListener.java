/*
 * Click handler for a video page's share area that passes that video's position, image, title and
 * url to the owner's DisplayUtils.shareVideo.
 */
package app.ui.adapters;

import android.view.View;

class VideoClickListener implements View.OnClickListener {
    final VideoPagerAdapter owner;
    /**
     * Fixed when the page is built, so it indexes owner.videos as the list stood then.
     */
    final int position;

    VideoClickListener(VideoPagerAdapter owner, int i) {
        this.owner = owner;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        owner.displayUtils.shareVideo(position, owner.videos.get(position).getImage(), owner.videos.get(position).getTitle(), owner.videos.get(position).getUrl());

    }
}
