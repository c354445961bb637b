/*
 * Builds the about screen, then asks the server for the about record through a FeedbackTask unless
 * the network is down. When the reply carries an "about" object, it is stored in
 * AppData.aboutInfo, which is shared static state. That store happens before the task's own
 * completion handling runs with an AboutActivityListener. setAboutInfo copies the stored record
 * into the five text views, so it needs aboutInfo set first.
 */
package com.zenrafen.ringtoneswallpapers;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrafen.utils.AppData;
import com.zenrafen.utils.DisplayUtils;
import com.zenrafen.utils.FavoriteStore;

import app.ui.models.AboutItem;
import common.app.asynctask.FeedbackTask;

/**
 * Loads the app's about info from the server, shows it and keeps it.
 */
public class AboutActivity extends AppCompatActivity {

    ProgressBar progressBar;
    FavoriteStore dbHelper;
    DisplayUtils utils;
    TextView nameText, versionText, emailText, websiteText, descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        utils = new DisplayUtils(this);
        dbHelper = new FavoriteStore(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_about);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.about));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        utils.setupToolbar(getWindow(), toolbar);
        utils.setupWindow(getWindow());
        progressBar = (ProgressBar) findViewById(R.id.pb_about);
        nameText = (TextView) findViewById(R.id.tv_about_name);
        versionText = (TextView) findViewById(R.id.tv_about_version);
        emailText = (TextView) findViewById(R.id.tv_about_email);
        websiteText = (TextView) findViewById(R.id.tv_about_website);
        descriptionText = (TextView) findViewById(R.id.tv_about_description);
        loadAboutInfo();
    }

    private void loadAboutInfo() {
        // With no network the screen stays without info and only a toast tells why; no request is
        // sent.
        if (!utils.isNetworkAvailable()) {
            utils.showToast(getString(R.string.error_net_not_conn));
            return;
        }
        // Only the action name "get_about" matters here; the remaining request fields are blank,
        // zero or null.
        new FeedbackTask(new AboutActivityListener(this), utils.buildRequest("get_about", 0, "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", null, null)) {
            @Override
            protected void onPostExecute(String result) {
                // reply is the parsed answer held by the task; a reply without "about" leaves any
                // earlier aboutInfo in place.
                if (reply.has("about")) {
                    AppData.aboutInfo = new AboutItem(reply.optJSONObject("about"));
                }
                // The base handling runs after the store, so anything it triggers sees the new
                // aboutInfo.
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Needs AppData.aboutInfo set beforehand; every line reads it.
     */
    final void setAboutInfo() {
        nameText.setText(AppData.aboutInfo.getAppName());
        versionText.setText(AppData.aboutInfo.getVersion());
        emailText.setText(AppData.aboutInfo.getEmail());
        websiteText.setText(AppData.aboutInfo.getWebsite());
        descriptionText.setText(AppData.aboutInfo.getDescription());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
