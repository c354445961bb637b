package library.core.fragments;

import androidx.fragment.app.Fragment;

/**
 * The server's video categories; a tap shows that category's videos.
 */
public class VideoCategoryFragment extends WallpaperCategoryFragment {

    @Override
    String type() {
        return "video";
    }

    @Override
    Fragment listFor(String categoryId) {
        return new VideoListFragment().withCategory(categoryId);
    }
}
