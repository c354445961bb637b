/*
 * Exercises the upload screen's three tabs, the settings, about and feedback screens, all against
 * the per-test server. The upload tests follow one route: fill a tab's form, pick a file through
 * the shadowed picker, submit, wait for the thank-you toast, then fetch the newest item from the
 * server to check what was stored. Validation tests submit again and again, checking that only the
 * first empty field is flagged each time, and end by going offline. Some tests change
 * AppData.apiKey; the Server rule restores it after each test.
 */
package com.zenrafen.ringtoneswallpapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.tabs.TabLayout;
import com.zenrafen.utils.AppData;
import com.zenrafen.utils.DisplayUtils;
import com.zenrafen.utils.FavoriteStore;
import com.zenrafen.utils.PreferenceStore;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UploadAndSettingsTest {

    /**
     * Application context shared by the stores, the connectivity shadow and the file the picker
     * returns.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Consent store that the settings switch reads at startup and writes on each click.
     */
    private final ConsentInformation consent = ConsentInformation.getInstance(app);
    /**
     * Set by open and read by view, submit, pick and awaitCategories, so open must run before any
     * of them.
     */
    private UploadActivity activity;
    private View form;

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /** Opens the upload screen on that tab; form is the tab's fragment's view. */
    private TabLayout.Tab open(int tab) throws Exception {
        // Each call builds a new UploadActivity, replacing the one any earlier call left in
        // activity.
        activity = Robolectric.buildActivity(UploadActivity.class).setup().get();
        TabLayout.Tab shown = ((TabLayout) activity.findViewById(R.id.tabs_upload)).getTabAt(tab);
        shown.view.performClick();
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so this finds the tab's fragment; if that page was never created the lookup is null and
        // getView throws.
        form = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_upload + ":" + tab).getView();
        return shown;
    }

    private void awaitCategories() throws Exception {
        Spinner categories = form.findViewById(R.id.sp_upload_cat);
        // A spinner with an empty adapter reports INVALID_POSITION (-1), so position 0 appears
        // only once categories have arrived from the server.
        TestSupport.await(() -> categories.getSelectedItemPosition() == 0);
    }

    private void offline() {
        // With null network info, getActiveNetworkInfo reports no connection for the rest of this
        // test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private TextView view(int id) {
        return form.findViewById(id);
    }

    private void submit() {
        view(R.id.button_upload_submit).performClick();
    }

    /** Browses, as the user would, and picks a small file of that name. */
    private void pick(String name) throws Exception {
        view(R.id.button_upload_browse).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals(name.endsWith(".wav") ? "audio/*" : "image/*", picker.getType());
        File file = new File(app.getFilesDir(), name);
        // Three bytes are enough for a real file, whose file: Uri the form can read and send.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Hands the file back to the activity as if the user had chosen it in the picker.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The browse button's label switching to the file name is the sign that the form accepted
        // the pick.
        assertEquals(name, view(R.id.button_upload_browse).getText().toString());
    }

    private void upload(int tab, String tabTitle, String kind, String category, String link, String name)
            throws Exception {
        assertEquals(tabTitle, open(tab).getText().toString());
        // Only a tab given a non-empty link, the video tab here, may show the link field.
        assertEquals(link.isEmpty() ? View.GONE : View.VISIBLE, view(R.id.et_upload_url).getVisibility());
        // Waiting first leaves the first category selected, and that is the category the server
        // must store.
        awaitCategories();
        view(R.id.et_upload_title).setText("New " + kind);
        view(R.id.et_upload_url).setText(link);
        pick(name);
        submit();
        TestSupport.await(() -> "Uploaded, thank you".equals(ShadowToast.getTextOfLatestToast()));
        // Asks the server, through the app's own request builder, for the first page of that kind
        // with both string filters empty.
        Request request = new Request.Builder().url(AppData.serverUrl)
                .post(new DisplayUtils(app).listRequest(kind, 0, "", "")).build();
        JSONObject latest = new JSONObject(new OkHttpClient().newCall(request).execute().body().string())
                .getJSONArray("items").getJSONObject(0);
        assertEquals("New " + kind, latest.getString("title"));
        assertEquals(category, latest.getString("category_name"));
        // Videos store the typed link; other kinds store the uploaded file, e.g. wall.png becomes
        // serverUrl + "uploads/10_wall.png".
        assertEquals(kind.equals("video") ? link : AppData.serverUrl + "uploads/10_" + name, latest.getString("url"));
    }

    @Test
    public void wallpaperTabUploadsAnImage() throws Exception {
        upload(0, "Wallpaper", "wallpaper", "Nature", "", "wall.png");
    }

    @Test
    public void videoTabUploadsALinkAndImage() throws Exception {
        upload(1, "Videos", "video", "Funny", "https://example.com/videos/new", "cover.png");
    }

    @Test
    public void ringtoneTabUploadsAnAudioFile() throws Exception {
        upload(2, "Ringtone", "ringtone", "Classic", "", "tone.wav");
    }

    @Test
    public void videoFormFlagsTheFirstEmptyFieldThenNeedsANetwork() throws Exception {
        // With a bad key the category request fails, so the form shows its retry view instead of
        // categories.
        AppData.apiKey = "wrong";
        open(1);
        TestSupport.await(() -> view(R.id.tv_retry).getVisibility() == View.VISIBLE);
        // With every field empty only the title is flagged; the URL field stays clear.
        submit();
        assertNotNull(view(R.id.et_upload_title).getError());
        assertNull(view(R.id.et_upload_url).getError());
        view(R.id.et_upload_title).setText("Clip");
        submit();
        assertNotNull(view(R.id.et_upload_url).getError());
        assertNull(view(R.id.button_upload_browse).getError());
        view(R.id.et_upload_url).setText("https://example.com/videos/clip");
        submit();
        // Title and link are filled, but the categories never loaded, so the error lands on the
        // retry view before the file is checked.
        assertNotNull(view(R.id.tv_retry).getError());
        // The key is restored before retry so the categories can load; only then does a missing
        // file get flagged on browse.
        AppData.apiKey = "ringtones-wallpapers-app";
        view(R.id.tv_retry).performClick();
        awaitCategories();
        submit();
        assertNotNull(view(R.id.button_upload_browse).getError());
        pick("clip.png");
        // Every field is valid by now, so the offline toast is the only remaining way for submit
        // to fail.
        offline();
        submit();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Clicks the view and starts, as Android would, the screen it opens. */
    private <T extends Activity> T follow(Activity from, int id, Class<T> screen) {
        // Asserts the click started the expected screen and builds that screen from the same
        // intent, so its extras arrive.
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void switchesStartFromTheStoresAndKeepChanges() {
        // Notification off and consent PERSONALIZED are stored before the screen is built, so the
        // switches must read both stores at startup.
        new PreferenceStore(app).setNotification(false);
        consent.setConsentStatus(ConsentStatus.PERSONALIZED);
        SettingActivity settings = settings();
        CompoundButton notification = settings.findViewById(R.id.switch_noti);
        CompoundButton personalised = settings.findViewById(R.id.switch_consent);
        assertFalse(notification.isChecked());
        assertTrue(personalised.isChecked());
        // Each switch click must write straight back to its store: notification on, consent
        // NON_PERSONALIZED.
        notification.performClick();
        assertTrue(new PreferenceStore(app).getNotification());
        personalised.performClick();
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_consent).getVisibility());
        // The consent row's dialog puts consent back to PERSONALIZED; idling runs any work it
        // posts before the switch is checked again.
        settings.findViewById(R.id.ll_consent).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
        assertTrue(personalised.isChecked());
    }

    @Test
    public void linksOpenTheirScreensAndAboutFeedsPrivacy() throws Exception {
        SettingActivity settings = settings();
        LinearLayout banner = settings.findViewById(R.id.ll_adView_settings);
        // The banner container's first child is the "Advertisement" label.
        assertEquals("Advertisement", ((TextView) banner.getChildAt(0)).getText().toString());
        settings.findViewById(R.id.textView_moreapp).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // More apps opens the developer's store page through a plain ACTION_VIEW intent.
        assertEquals("https://play.google.com/store/apps/developer?id=Developer", store.getDataString());
        follow(settings, R.id.textView_feedback, FeedBackActivity.class);

        AboutActivity about = follow(settings, R.id.textView_about, AboutActivity.class);
        TextView name = about.findViewById(R.id.tv_about_name);
        // The about fields fill only after the server replies, so the test waits for a non-empty
        // name.
        TestSupport.await(() -> name.getText().length() > 0);
        assertEquals("Ringtones and Wallpapers", name.getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        // The about reply must also be saved, as exactly one row in the "about" table of
        // FavoriteStore's database whose data holds the support address.
        assertEquals(1, DatabaseUtils.queryNumEntries(new FavoriteStore(app).getReadableDatabase(), "about",
                "data LIKE ?", new String[]{"%support@example.com%"}));

        // Privacy is opened only after About has saved its data; the dialog's WebView must have
        // been given the policy text through loadDataWithBaseURL.
        settings.findViewById(R.id.textView_privacy).performClick();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("We keep the ratings, feedback and uploads"));
    }

    @Test
    public void aboutWithAWrongApiKeyShowsUnauthorisedAccess() throws Exception {
        AppData.apiKey = "wrong";
        Robolectric.buildActivity(AboutActivity.class).setup();
        // No dialog exists before the rejected reply arrives, so any dialog at all marks the error
        // path.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Invalid API key", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("Unauthorised access", ((TextView) latestDialog().findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void feedbackIsSentAndAnswered() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((TextView) feedback.findViewById(R.id.et_fb_name)).setText("Ann");
        ((TextView) feedback.findViewById(R.id.et_fb_email)).setText("ann@example.com");
        ((TextView) feedback.findViewById(R.id.et_fb_address)).setText("Nice app");
        feedback.findViewById(R.id.button_fb_submit).performClick();
        // The thank-you toast appears only after the server accepts the feedback.
        TestSupport.await(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackFlagsTheFirstEmptyFieldThenNeedsANetwork() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        TextView name = feedback.findViewById(R.id.et_fb_name);
        TextView email = feedback.findViewById(R.id.et_fb_email);
        TextView message = feedback.findViewById(R.id.et_fb_address);
        View submit = feedback.findViewById(R.id.button_fb_submit);
        // A lone space must still count as empty, so the check trims input before testing it.
        name.setText(" ");
        submit.performClick();
        assertNotNull(name.getError());
        assertNull(email.getError());
        name.setText("Ann");
        submit.performClick();
        assertNotNull(email.getError());
        assertNull(message.getError());
        email.setText("ann@example.com");
        submit.performClick();
        assertNotNull(message.getError());
        message.setText("Nice app");
        // All three fields are valid by now, so going offline leaves the connection check as the
        // only thing that can stop submit.
        offline();
        submit.performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
