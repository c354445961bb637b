/*
 * Builds the settings screen. It loads the saved notification choice, creates the consent form,
 * banner ad and themed toolbar, and attaches one listener per switch or row, each given the
 * activity so it can reach these fields. The consent row shows only when the consent form reports
 * consent is needed, and its switch mirrors the stored consent status. The privacy dialog renders
 * AppData.aboutInfo's privacy text as HTML.
 */
package com.zenrafen.ringtoneswallpapers;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.zenrafen.utils.AppData;
import com.zenrafen.utils.ConsentForm;
import com.zenrafen.utils.DisplayUtils;
import com.zenrafen.utils.PreferenceStore;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class SettingActivity extends AppCompatActivity {

    LinearLayout adLayout,consentLayout;
    Toolbar toolbar;
    ConsentForm consentForm;
    SwitchCompat notificationSwitch,consentSwitch;
    TextView moreAppsText,feedbackText,
            aboutText,privacyText;
    /**
     * Starts as true but is replaced from PreferenceStore in onCreate before the switch is set.
     */
    Boolean notificationsEnabled=true; // Notifications enabled or disabled
    DisplayUtils themeHelper;
    PreferenceStore preferenceStore;

    /**
     * Checks the switch only for PERSONALIZED; every other status, including non-personalized and
     * unknown, leaves it off.
     */
    final void updateConsentSwitch(){
        ConsentStatus status = ConsentInformation.getInstance(this).getConsentStatus();
        if(status == ConsentStatus.PERSONALIZED)
            consentSwitch.setChecked(true);
        else
            consentSwitch.setChecked(false);
    }
    /**
     * Shows the privacy text in a title-less dialog, with the Material light alert theme on API 21
     * and up. When aboutInfo is null the WebView stays blank, but the dialog still opens.
     */
    public void showPrivacyDialog() {
        Dialog pD ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            pD = new Dialog(SettingActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            pD = new Dialog(SettingActivity.this);

        pD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pD.setContentView(R.layout.layout_privacy);
        WebView wv = pD.findViewById(R.id.webview);
        wv.getSettings().setJavaScriptEnabled(true);
        // The privacy text is placed in a small HTML page whose style forces black, left-aligned
        // body text, and is loaded as UTF-8.
        if (AppData.aboutInfo != null)
            wv.loadDataWithBaseURL(null, "<html><head><style> body{color: #000 !important;text-align:left}</style></head><body>"
                    +  AppData.aboutInfo.getPrivacy() + "</body></html>",
                "text/html", "utf-8", null);
        pD.show();
        // Called after show; it stretches the dialog to full screen width while its height follows
        // the content.
        pD.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbar = (Toolbar) findViewById(R.id.toolbar_setting);
        toolbar.setTitle(getString(R.string.action_settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preferenceStore = new PreferenceStore(SettingActivity.this);
        themeHelper = new DisplayUtils(SettingActivity.this);
        themeHelper.setupWindow(getWindow());
        themeHelper.setupToolbar(getWindow(),toolbar);

        notificationsEnabled = preferenceStore.getNotification();
        // Created before the views are set up, because isConsentNeeded below and
        // ConsentFormClickListener both use it.
        consentForm = new ConsentForm(SettingActivity.this, new ConsentFormListener(SettingActivity.this));
        consentLayout = (LinearLayout)findViewById(R.id.ll_consent);
        notificationSwitch = (SwitchCompat) findViewById(R.id.switch_noti);
        consentSwitch = (SwitchCompat) findViewById(R.id.switch_consent);
        moreAppsText=(TextView)findViewById(R.id.textView_moreapp);
        aboutText=(TextView)findViewById(R.id.textView_about);
        privacyText=(TextView)findViewById(R.id.textView_privacy);
        feedbackText=(TextView)findViewById(R.id.textView_feedback);

        adLayout = (LinearLayout) findViewById(R.id.ll_adView_settings);
        themeHelper.showBannerAd(adLayout);
        // When consent is not needed, the whole row is hidden and the switch is left unset.
        if(consentForm.isConsentNeeded())
            updateConsentSwitch();
        else
            consentLayout.setVisibility(View.GONE);


        // Set before its listener is attached, so restoring the saved value does not fire
        // NotificationSwitchListener.
        notificationSwitch.setChecked(notificationsEnabled);


        notificationSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(SettingActivity.this));
        // updateConsentSwitch ran above, before this listener exists, so its setChecked never
        // reaches ConsentSwitchListener.
        consentSwitch.setOnCheckedChangeListener(new ConsentSwitchListener(SettingActivity.this));

        moreAppsText.setOnClickListener(new MoreAppsClickListener(SettingActivity.this));

        aboutText.setOnClickListener(new AboutClickListener(SettingActivity.this));
        privacyText.setOnClickListener(new PrivacyClickListener(SettingActivity.this));
        feedbackText.setOnClickListener(new FeedbackClickListener(SettingActivity.this));
        consentLayout.setOnClickListener(new ConsentFormClickListener(SettingActivity.this));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
