/*
 * Shows the ringtones saved as favourites in a vertical list, on top of WallpaperFragment's
 * timing: the parent's onResume and visibility hook call showFavourites, which this class
 * overrides to reload ringtones instead of wallpapers. onCreateView replaces the parent's without
 * calling it, so it must set the shared emptyText itself. The empty-state text also works as a
 * reload button.
 */
package common.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.ringtoneswallpapers.R;
import com.zenrafen.utils.DisplayUtils;
import com.zenrafen.utils.FavoriteStore;

import java.util.ArrayList;

import app.ui.adapters.RingtoneAdapter;
import app.ui.models.RingtoneItem;

/**
 * The favourite ringtones, read again each time the tab shows; a tap opens the ringtone.
 */
public class RingtoneFragment extends WallpaperFragment {

    /**
     * The adapter holds this same instance, so showFavourites refills it in place rather than
     * replacing it.
     */
    final ArrayList<RingtoneItem> ringtones = new ArrayList<>();
    RingtoneAdapter ringtoneAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        ringtoneAdapter = new RingtoneAdapter(getActivity(), ringtones);
        list.setAdapter(ringtoneAdapter);
        DisplayUtils utils = new DisplayUtils(getActivity());
        // The handler reads the list by index at tap time, so it opens the entry at that position
        // in the current contents.
        DisplayUtils.setOnItemClick(list, position -> utils.openRingtone(ringtones, position));
        emptyText = (TextView) view.findViewById(R.id.tv_retry);
        emptyText.setOnClickListener(v -> showFavourites());
        return view;
    }

    /**
     * Reached through the parent's onResume and setUserVisibleHint, so ringtoneAdapter and
     * emptyText must already be set by onCreateView.
     */
    @Override
    void showFavourites() {
        ringtones.clear();
        ringtones.addAll(new FavoriteStore(getActivity()).getRingtones());
        ringtoneAdapter.notifyDataSetChanged();
        emptyText.setVisibility(ringtones.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
