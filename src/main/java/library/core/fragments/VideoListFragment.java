/*
 * Shows the server's videos in a ViewPager, one page per video, loading them when the view is
 * created and again on a tap of the retry text. The kind of list and the category travel in the
 * fragment arguments, which withType or withCategory set. One of them must be called before the
 * fragment is shown, because loadVideos reads them with requireArguments.
 */
package library.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenrafen.ringtoneswallpapers.R;
import com.zenrafen.utils.DisplayUtils;

import java.util.ArrayList;

import app.ui.adapters.VideoPagerAdapter;
import app.ui.models.VideoItem;

/**
 * The server's videos, a page each: the latest or the popular ones, of one category or of all.
 */
public class VideoListFragment extends Fragment {

    final ArrayList<VideoItem> videos = new ArrayList<>();
    VideoPagerAdapter adapter;
    DisplayUtils utils;
    TextView retryText;
    View progressBar;

    /**
     * The tab's index names the list: 0 latest, 2 popular.
     */
    public VideoListFragment withType(int type) {
        // Stores the tab index with an empty category id, so withType(2) asks for the popular
        // videos of every category.
        setArguments(DisplayUtils.listArguments(type, ""));
        return this;
    }

    public VideoListFragment withCategory(String categoryId) {
        // A category's list always uses index 0, together with the given category id.
        setArguments(DisplayUtils.listArguments(0, categoryId));
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_video_list, container, false);
        utils = new DisplayUtils(getActivity());
        adapter = new VideoPagerAdapter(getActivity(), videos);
        ((ViewPager) view.findViewById(R.id.vp_list)).setAdapter(adapter);
        retryText = (TextView) view.findViewById(R.id.tv_retry);
        progressBar = view.findViewById(R.id.pb_list);
        retryText.setOnClickListener(v -> loadVideos());
        loadVideos();
        return view;
    }

    /**
     * Hands loadList the list the pager adapter holds and the adapter's refresh method, so loaded
     * videos reach the pager; the retry text and progress bar go along for loadList to use.
     */
    final void loadVideos() {
        utils.loadList(utils.listRequest("video", requireArguments()), VideoItem::new, videos,
                adapter::notifyDataSetChanged, retryText, progressBar);
    }
}
