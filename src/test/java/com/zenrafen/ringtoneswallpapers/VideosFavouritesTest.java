/*
 * Covers the videos screen's tabs and sharing, video search with its retry and no-result states,
 * and the favourites screen. Video lists are read from the pages of the vp_list pager, sorted by
 * position on screen. Searches go through the SearchView in the options menu, and one test stops
 * and restarts the server to drive the retry path. Favourites are added from the detail screens
 * over AppData's static lists, then checked and removed on the favourites screen's tabs.
 */
package com.zenrafen.ringtoneswallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenrafen.utils.AppData;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.ui.models.RingtoneItem;
import app.ui.models.WallpaperItem;

@RunWith(RobolectricTestRunner.class)
public class VideosFavouritesTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /** The pages of the video pager under root, left to right. */
    static List<View> pages(View root) {
        // A missing pager, as after leaving a category, leaves the list empty.
        ViewGroup pager = root.findViewById(R.id.vp_list);
        ArrayList<View> pages = new ArrayList<>();
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        // ViewPager child order need not match page order, so sorting by left edge gives the pages
        // left to right.
        pages.sort(Comparator.comparingInt(View::getLeft));
        return pages;
    }

    static List<String> titles(View root) {
        ArrayList<String> titles = new ArrayList<>();
        for (View page : pages(root)) {
            titles.add(((TextView) page.findViewById(R.id.tv_home_video_title)).getText().toString());
        }
        return titles;
    }

    static View search(SearchVideoActivity activity, String query) throws Exception {
        // The options menu exists only once the activity has built it, so wait for it; setQuery
        // with submit true runs the search.
        TestSupport.await(() -> shadowOf(activity).getOptionsMenu() != null);
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search).getActionView()).setQuery(query, true);
        // The decor view lets pages and titles find vp_list wherever the results are shown.
        return activity.getWindow().getDecorView();
    }

    @Test
    public void videoTabsShowLatestPopularAndACategorysVideosAndShareOne() throws Exception {
        VideosActivity activity = Robolectric.buildActivity(VideosActivity.class).setup().get();
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        // Fragments come back in the order they were added, so tab 0 is latest, tab 1 the
        // categories and tab 2 the other list.
        View latest = tabs.get(0).getView(), categories = tabs.get(1).getView();
        TestSupport.await(() -> titles(latest).size() == 2 && titles(tabs.get(2).getView()).size() == 2);
        assertEquals(Arrays.asList("Drum Solo", "Cat Jumps"), titles(latest));
        // Tab 2 holds the same two videos as latest, in the opposite order.
        assertEquals(Arrays.asList("Cat Jumps", "Drum Solo"), titles(tabs.get(2).getView()));

        pages(latest).get(0).findViewById(R.id.ll_home_video_share).performClick();
        // Sharing starts a chooser, so the real share intent is read from its EXTRA_INTENT; its
        // text is the title, a newline, then the link.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Drum Solo\nhttps://example.com/videos/drum-solo", sent.getStringExtra(Intent.EXTRA_TEXT));

        ListView list = categories.findViewById(R.id.lv_category);
        TestSupport.await(() -> list.getCount() == 2);
        // The second category's list holds only Drum Solo.
        shadowOf(list).performItemClick(1);
        TestSupport.await(() -> titles(categories).size() == 1);
        assertEquals(Arrays.asList("Drum Solo"), titles(categories));
        activity.onBackPressed();
        // Back must leave the category's video pager, so vp_list disappears from the categories
        // tab.
        TestSupport.await(() -> categories.findViewById(R.id.vp_list) == null);
    }

    @Test
    public void searchFromTheMainMenuFindsVideosAndRetriesAfterAFailure() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_search);
        // The main menu's search item must start SearchVideoActivity, and the screen is built from
        // that intent.
        SearchVideoActivity activity = Robolectric.buildActivity(SearchVideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // "SOLO" must match "Drum Solo", so the search ignores case.
        View root = search(activity, "SOLO");
        TestSupport.await(() -> titles(root).size() == 1);
        assertEquals(Arrays.asList("Drum Solo"), titles(root));
        assertEquals("SOLO", activity.getSupportActionBar().getTitle());

        // With the server gone the next search fails, which must show the retry view and the
        // server-error toast.
        TestSupport.stopServer();
        search(activity, "cat");
        TextView retry = activity.findViewById(R.id.tv_retry);
        TestSupport.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
        // startServer takes a new port and rewrites AppData.serverUrl, so retry succeeds only if
        // it reads the URL anew and reruns "cat".
        TestSupport.startServer();
        retry.performClick();
        TestSupport.await(() -> titles(root).size() == 1);
        assertEquals(Arrays.asList("Cat Jumps"), titles(root));
    }

    @Test
    public void aSearchWithNoMatchShowsNoResult() throws Exception {
        SearchVideoActivity activity = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        // A first search that finds something proves a later empty result really clears the list.
        View root = search(activity, "drum");
        TestSupport.await(() -> titles(root).size() == 1);
        search(activity, "no such video");
        TextView retry = activity.findViewById(R.id.tv_retry);
        TestSupport.await(() -> retry.getVisibility() == View.VISIBLE);
        // The retry view doubles as the no-result message.
        assertEquals(activity.getString(R.string.no_result), retry.getText().toString());
        assertEquals(Arrays.asList(), titles(root));
    }

    static JSONObject item(String id) throws Exception {
        // Minimal item JSON with an id, a rating and an image the server hosts.
        return new JSONObject().put("id", id).put("rate", "4").put("image", AppData.serverUrl + "media/w1.png");
    }

    /** Clicks ll_fav on screen, opened with intent, then closes it. */
    static void toggle(Class<? extends Activity> screen, Intent intent) {
        // Implicit or absent intents skip the target check; a null intent leaves the detail screen
        // at its default position.
        if (intent != null && intent.getComponent() != null) {
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        }
        ActivityController<?> detail = Robolectric.buildActivity(screen, intent).setup();
        detail.get().findViewById(R.id.ll_fav).performClick();
        // Closes the detail screen fully before the next one is opened.
        detail.pause().stop().destroy();
    }

    @Test
    public void favouritesFromTheDetailScreensShowInTheirTabsUntilRemoved() throws Exception {
        // AppData's lists are static and shared across tests, so they are emptied first.
        AppData.wallpaperList.clear();
        AppData.ringtones.clear();
        AppData.wallpaperList.addAll(Arrays.asList(new WallpaperItem(item("1")), new WallpaperItem(item("2"))));
        toggle(DetailWallpaper.class, null);
        // pos 1 favourites the item with id "2"; with two walls expected later, the null-intent
        // call must have favourited id "1".
        toggle(DetailWallpaper.class, new Intent().putExtra("pos", 1));
        AppData.ringtones.add(new RingtoneItem(item("5")));
        toggle(DetailRingtone.class, null);
        // Emptying the lists again means the favourites screen must load from its own store, not
        // from AppData.
        AppData.wallpaperList.clear();
        AppData.ringtones.clear();

        ActivityController<FavouriteActivity> controller = Robolectric.buildActivity(FavouriteActivity.class).setup();
        FavouriteActivity activity = controller.get();
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        RecyclerView walls = tabs.get(0).getView().findViewById(R.id.rv_list);
        RecyclerView rings = tabs.get(1).getView().findViewById(R.id.rv_list);
        TestSupport.await(() -> walls.getChildCount() == 2 && rings.getChildCount() == 1);

        walls.getChildAt(1).findViewById(R.id.iv_home_wall).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Opening a favourite must refill AppData.wallpaperList and pass the position of id "2" in
        // it.
        assertEquals("2", AppData.wallpaperList.get(open.getIntExtra("pos", 0)).getId());
        toggle(DetailWallpaper.class, open);
        // Pausing and resuming must reload the list without the wallpaper just removed on the
        // detail screen.
        controller.pause().resume();
        TestSupport.await(() -> walls.getChildCount() == 1);

        rings.getChildAt(0).performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals("5", AppData.ringtones.get(open.getIntExtra("pos", -1)).getId());
        toggle(DetailRingtone.class, open);
        ViewPager pager = activity.findViewById(R.id.viewpager_fav);
        // Moving to the ringtone page must reload that list without the removed ringtone.
        pager.setCurrentItem(1);
        TestSupport.await(() -> rings.getChildCount() == 0);

        // The heart in the list removes the last wallpaper directly; returning to page 0 reloads
        // the list, which leaves it empty with tv_retry shown.
        walls.getChildAt(0).findViewById(R.id.iv_fav_wall_list).performClick();
        pager.setCurrentItem(0);
        TestSupport.await(() -> walls.getChildCount() == 0);
        assertEquals(View.VISIBLE, tabs.get(0).getView().findViewById(R.id.tv_retry).getVisibility());
    }
}
