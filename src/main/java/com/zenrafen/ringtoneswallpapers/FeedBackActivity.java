/*
 * Collects name, email and address from three fields and sends them to the server as a
 * "get_feedback" request through FeedbackTask, whose result goes to FeedbackResultListener.
 * validateInputs marks the first blank field with an error, and submitFeedback sends the current
 * text only when a network is available, else shows a toast. The submit button's click goes to
 * SubmitClickListener.
 */
package com.zenrafen.ringtoneswallpapers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import common.app.asynctask.FeedbackTask;

public class FeedBackActivity extends AppCompatActivity {

    AppCompatButton submitButton;
    AppCompatEditText addressField, emailField, nameField;
    com.zenrafen.utils.DisplayUtils utils;

    ProgressDialog progressDialog;
    /**
     * Holds the first blank field found by the latest failing validateInputs call; a passing call
     * leaves the old value in place.
     */
    View errorView;

    Toolbar toolbar;

    /**
     * The request slots are positional: email, name and address go into fixed arguments of
     * buildRequest and the rest stay empty or null. Text is sent untrimmed, so "  x " is sent as
     * typed even though the blank check trims.
     */
    final void submitFeedback() {
        if (utils.isNetworkAvailable()) {

            FeedbackTask feedbackTask = new FeedbackTask(
                    new FeedbackResultListener(this),
                    utils.buildRequest("get_feedback", 0,
                            "", "", "", "", "", "",
                            emailField.getText().toString(),
                            "", nameField.getText().toString(),
                            "", "", "", "",
                            addressField.getText().toString(),
                            "", "", "", null, null));
            feedbackTask.execute();

        } else {
            Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.error_net_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks name, then email, then address, stopping at the first one that is blank after
     * trimming; e.g. a name of three spaces sets the error on the name field and returns false
     * without checking the others. Returns true only when all three hold text.
     */
    final Boolean validateInputs() {
        Boolean valid = false;

        if (nameField.getText().toString().trim().isEmpty()) {
            nameField.setError(getResources().getString(R.string.cannot_empty));
            errorView = nameField;
        } else if (emailField.getText().toString().trim().isEmpty()) {
            emailField.setError(getResources().getString(R.string.cannot_empty));
            errorView = emailField;
        } else if (addressField.getText().toString().trim().isEmpty()) {
            addressField.setError(getResources().getString(R.string.cannot_empty));
            errorView = addressField;
        } else {
            valid = true;
        }

        return valid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        utils = new com.zenrafen.utils.DisplayUtils(this);
        utils.setupWindow(getWindow());

        progressDialog = new ProgressDialog(FeedBackActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // The user cannot dismiss this dialog, so code that shows it must also dismiss it.
        progressDialog.setCancelable(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar_feedback);
        utils.setupToolbar(getWindow(), toolbar);
        toolbar.setTitle(getResources().getString(R.string.feedback));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        submitButton = (AppCompatButton) findViewById(R.id.button_fb_submit);
        addressField = (AppCompatEditText) findViewById(R.id.et_fb_address);
        emailField = (AppCompatEditText) findViewById(R.id.et_fb_email);
        nameField = (AppCompatEditText) findViewById(R.id.et_fb_name);

        submitButton.setOnClickListener(new SubmitClickListener(FeedBackActivity.this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
