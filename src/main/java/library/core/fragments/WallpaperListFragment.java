/*
 * Shows the server's wallpapers in a two-column grid, loading them when the view is created and
 * again on a tap of the retry text. withType or withCategory stores the kind of list and the
 * category in the fragment arguments. One of them must be called before the fragment is shown,
 * since loadWallpapers reads them with requireArguments. Subclass-free: the category screen builds
 * one per category through withCategory.
 */
package library.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.ringtoneswallpapers.R;
import com.zenrafen.utils.DisplayUtils;

import java.util.ArrayList;

import app.ui.adapters.WallpaperAdapter;
import app.ui.models.WallpaperItem;

/**
 * A grid of the server's wallpapers: the latest or the popular ones, of one category or of all.
 */
public class WallpaperListFragment extends Fragment {

    final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    WallpaperAdapter adapter;
    DisplayUtils utils;
    TextView retryText;
    View progressBar;

    /**
     * The tab's index names the list: 0 latest, 2 popular.
     */
    public WallpaperListFragment withType(int type) {
        // Stores the tab index with an empty category id; withType(2) asks for the popular
        // wallpapers of every category.
        setArguments(DisplayUtils.listArguments(type, ""));
        return this;
    }

    public WallpaperListFragment withCategory(String categoryId) {
        // A category's list always uses index 0, together with the given category id.
        setArguments(DisplayUtils.listArguments(0, categoryId));
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list, container, false);
        utils = new DisplayUtils(getActivity());
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_list);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new WallpaperAdapter(getActivity(), wallpapers);
        list.setAdapter(adapter);
        retryText = (TextView) view.findViewById(R.id.tv_retry);
        progressBar = view.findViewById(R.id.pb_list);
        retryText.setOnClickListener(v -> loadWallpapers());
        loadWallpapers();
        return view;
    }

    /**
     * Hands loadList the list the grid adapter holds and the adapter's refresh method, so loaded
     * wallpapers reach the grid; the retry text and progress bar go along for loadList to use.
     */
    final void loadWallpapers() {
        utils.loadList(utils.listRequest("wallpaper", requireArguments()), WallpaperItem::new, wallpapers,
                adapter::notifyDataSetChanged, retryText, progressBar);
    }
}
