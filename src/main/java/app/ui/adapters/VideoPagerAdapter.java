/*
 * Supplies ViewPager pages for a list of videos, each showing a title, a view count, a thumbnail
 * and a share button. instantiateItem inflates and fills a page, adds it to the container and
 * returns the view itself as the page key. isViewFromObject matches on that key, and destroyItem
 * removes the same view. Each share button gets a VideoClickListener that uses this adapter's
 * shared DisplayUtils and video list.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenrafen.ringtoneswallpapers.R;
import com.zenrafen.utils.DisplayUtils;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.ui.models.VideoItem;

import java.util.ArrayList;

public class VideoPagerAdapter extends PagerAdapter {

    private Context context;
    ArrayList<VideoItem> videos;
    DisplayUtils displayUtils;
    private LayoutInflater inflater;

    public VideoPagerAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        displayUtils = new DisplayUtils(context);
    }

    /**
     * The object is the view returned by instantiateItem, so removing it undoes the add made
     * there.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the page is added to the container explicitly
        // further down.
        View itemView = inflater.inflate(R.layout.viewpager_home_video, container, false);

        final RoundedImageView videoImage = (RoundedImageView) itemView.findViewById(R.id.iv_home_video);
        TextView videoTitle = (TextView) itemView.findViewById(R.id.tv_home_video_title);
        TextView videoViews = (TextView) itemView.findViewById(R.id.tv_home_views_videos);
        LinearLayout share = (LinearLayout) itemView.findViewById(R.id.ll_home_video_share);

        videoTitle.setText(videos.get(position).getTitle());
        videoViews.setText(videos.get(position).getTotalViews());

        // A blank or whitespace-only image string shows the app icon instead; a null string would
        // throw.
        if (!videos.get(position).getImage().trim().isEmpty()) {
            RequestCreator creator = Picasso.get().load(videos.get(position).getImage());
            creator.placeholder(R.mipmap.app_icon);
            creator.into(videoImage);
        } else {
            RequestCreator creator = Picasso.get().load(R.mipmap.app_icon);
            creator.into(videoImage);
        }

        // The listener captures this position, so it refers to the list as it was when the page
        // was built.
        share.setOnClickListener(new VideoClickListener(this,position));

        // Inserts the page at index 0 of the container and returns the view, which the pager then
        // hands back as the page key.
        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages show the list as it was when built, so a changed list rebuilds them all.
        return POSITION_NONE;
    }

    /**
     * A page matches only the exact view that instantiateItem returned for it.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
