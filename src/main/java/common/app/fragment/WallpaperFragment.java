/*
 * Shows the wallpapers saved as favourites in a two-column grid. The list is refilled from
 * FavoriteStore each time the fragment resumes or becomes the visible tab. onCreateView builds the
 * adapter and the empty-state text that showFavourites uses, so that method works only after the
 * view exists. Subclasses replace the view and showFavourites but keep this refresh timing.
 */
package common.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.ringtoneswallpapers.R;
import com.zenrafen.utils.FavoriteStore;

import java.util.ArrayList;

import app.ui.adapters.WallpaperAdapter;
import app.ui.models.WallpaperItem;

/**
 * The favourite wallpapers, read again each time the tab shows (RingtoneFragment does the same for
 * ringtones).
 */
public class WallpaperFragment extends Fragment {

    final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    WallpaperAdapter adapter;
    /**
     * Shared with subclasses; a non-null value is the sign that the view has been built.
     */
    TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_list);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new WallpaperAdapter(getActivity(), wallpapers);
        list.setAdapter(adapter);
        emptyText = (TextView) view.findViewById(R.id.tv_retry);
        emptyText.setOnClickListener(v -> showFavourites());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showFavourites();
    }

    /**
     * The hint can arrive before onCreateView has run, so the emptyText check keeps showFavourites
     * from reaching a null adapter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && emptyText != null) {
            showFavourites();
        }
    }

    /**
     * Clears and refills the list the adapter already holds, so the adapter shows the new contents
     * without being rebuilt; an empty store shows the text, and a tap on it reloads.
     */
    void showFavourites() {
        wallpapers.clear();
        wallpapers.addAll(new FavoriteStore(getActivity()).getWallpapers());
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(wallpapers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
