/*
 * Lists the server's categories of the kind type() names. A tap puts listFor(id) into the
 * fl_category container as a child fragment on the child back stack. A Back callback, enabled only
 * while a category is open, pops that child and turns itself off so the next Back reaches the
 * activity. Subclasses change the kind of item by overriding type and listFor, as
 * VideoCategoryFragment does for videos.
 */
package library.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.zenrafen.ringtoneswallpapers.R;
import com.zenrafen.utils.DisplayUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The server's wallpaper categories; a tap shows that category's wallpapers over the list, and
 * Back returns to the categories.
 */
public class WallpaperCategoryFragment extends Fragment {

    /**
     * Filled by loadCategories in the adapter's row order, so a row position indexes its JSON
     * object.
     */
    final ArrayList<JSONObject> categories = new ArrayList<>();
    ArrayAdapter<String> adapter;
    DisplayUtils utils;
    TextView retryText;
    View progressBar;
    /**
     * Starts disabled, so Back passes through to the activity while only the category list is
     * showing.
     */
    final OnBackPressedCallback closeCategory = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            getChildFragmentManager().popBackStack();
            // Turned off after one pop, so the next Back reaches the activity again.
            setEnabled(false);
        }
    };

    /**
     * The kind of item whose categories are listed.
     */
    String type() {
        return "wallpaper";
    }

    /**
     * The list that shows one category's items.
     */
    Fragment listFor(String categoryId) {
        return new WallpaperListFragment().withCategory(categoryId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A rebuilt screen brings back the open category with the child back stack.
        closeCategory.setEnabled(getChildFragmentManager().getBackStackEntryCount() > 0);
        // Registered with this fragment as owner, so the callback acts only while the fragment is
        // started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, closeCategory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_category, container, false);
        utils = new DisplayUtils(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = (ListView) view.findViewById(R.id.lv_category);
        list.setAdapter(adapter);
        // A category without an "id" passes an empty string to listFor.
        list.setOnItemClickListener((parent, row, position, id) -> openCategory(categories.get(position).optString("id")));
        retryText = (TextView) view.findViewById(R.id.tv_retry);
        progressBar = view.findViewById(R.id.pb_list);
        retryText.setOnClickListener(v -> loadCategories());
        loadCategories();
        return view;
    }

    final void loadCategories() {
        utils.loadCategories(type(), categories, adapter, retryText, progressBar);
    }

    final void openCategory(String categoryId) {
        // replace puts the category's items over what the container holds, and addToBackStack lets
        // closeCategory's popBackStack undo it.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_category, listFor(categoryId))
                .addToBackStack(null).commit();
        closeCategory.setEnabled(true);
    }
}
