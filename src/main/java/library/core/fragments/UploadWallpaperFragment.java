/*
 * Builds an upload form whose shape depends on type: the link field appears only for videos, and
 * the picker asks for audio for ringtones and for images otherwise. Categories of that type load
 * into the spinner when the view is created and again on a tap of the retry text. A picked file is
 * copied into the cache folder and kept in pickedFile. upload checks the form and sends it through
 * a FeedbackTask, while a progress dialog that cannot be cancelled covers the screen until the
 * result is shown as a toast.
 */
package library.core.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.zenrafen.ringtoneswallpapers.R;
import com.zenrafen.utils.DisplayUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import common.app.asynctask.FeedbackTask;
import library.core.listeners.AboutCallback;
import okio.BufferedSink;
import okio.Okio;

/**
 * Sends a wallpaper to the server: a title, a category and an image picked with the system's
 * picker. The video and ringtone forms are this one with another type.
 */
public class UploadWallpaperFragment extends Fragment {

    /**
     * Request code that onActivityResult checks to recognise this fragment's own picker result.
     */
    static final int PICK_FILE = 1;
    /**
     * Subclasses set this in their constructors, before onCreateView reads it to pick the link
     * field, the button text and the picker's MIME type.
     */
    String type = "wallpaper";
    /**
     * Filled by loadCategories in the spinner's order, so a spinner position indexes the matching
     * JSON object.
     */
    final ArrayList<JSONObject> categories = new ArrayList<>();
    ArrayAdapter<String> categoryAdapter;
    AppCompatEditText titleField, linkField;
    Spinner categorySpinner;
    AppCompatButton browseButton;
    TextView retryText;
    View progressBar;
    /**
     * Null until a copy succeeds; upload will not send while it is null.
     */
    File pickedFile;
    DisplayUtils utils;
    ProgressDialog progressDialog;

    /**
     * The server's message is shown only when result is "1", meaning the call completed; any other
     * result shows the generic server error.
     */
    final AboutCallback uploadListener = new AboutCallback() {
        @Override
        public void onStart() {
            progressDialog.show();
        }

        @Override
        public void onEnd(String result, String resultCode, String resultMsg) {
            progressDialog.dismiss();
            utils.showToast(result.equals("1") ? resultMsg : getString(R.string.error_server));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_upload, container, false);
        utils = new DisplayUtils(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.please_wait));
        // Cannot be cancelled, so the dialog stays until uploadListener.onEnd dismisses it.
        progressDialog.setCancelable(false);
        titleField = (AppCompatEditText) view.findViewById(R.id.et_upload_title);
        linkField = (AppCompatEditText) view.findViewById(R.id.et_upload_url);
        linkField.setVisibility(type.equals("video") ? View.VISIBLE : View.GONE);
        categorySpinner = (Spinner) view.findViewById(R.id.sp_upload_cat);
        categoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<>());
        categorySpinner.setAdapter(categoryAdapter);
        browseButton = (AppCompatButton) view.findViewById(R.id.button_upload_browse);
        browseButton.setText(type.equals("ringtone") ? R.string.choose_audio : R.string.choose_image);
        // A new Intent is built on each tap, and ACTION_GET_CONTENT with CATEGORY_OPENABLE asks
        // only for content that can be opened as a stream.
        browseButton.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType(type.equals("ringtone") ? "audio/*" : "image/*"), PICK_FILE));
        view.findViewById(R.id.button_upload_submit).setOnClickListener(v -> upload());
        retryText = (TextView) view.findViewById(R.id.tv_retry);
        progressBar = view.findViewById(R.id.pb_list);
        retryText.setOnClickListener(v -> loadCategories());
        loadCategories();
        return view;
    }

    /**
     * Shared by the first load and the retry text's click.
     */
    final void loadCategories() {
        utils.loadCategories(type, categories, categoryAdapter, retryText, progressBar);
    }

    /**
     * Keeps a copy of the picked file, since the request sends files.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // getName keeps only the final part of the URI's last segment, so a segment like
        // "primary:Music/a.mp3" becomes "a.mp3" directly inside the cache folder; a null segment
        // becomes the name "null".
        File file = new File(requireContext().getCacheDir(), new File(String.valueOf(uri.getLastPathSegment())).getName());
        try (InputStream input = requireContext().getContentResolver().openInputStream(uri);
             BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            // The sink truncates an existing file, so a later pick with the same name overwrites
            // the earlier copy.
            sink.writeAll(Okio.source(input));
            // pickedFile and the button label change only after the whole copy succeeds; on
            // failure the previous pick stays and the exception message is toasted.
            pickedFile = file;
            browseButton.setText(file.getName());
            browseButton.setError(null);
        } catch (IOException e) {
            utils.showToast(e.getMessage());
        }
    }

    /**
     * Checks title, link (videos only), category and file in that order, flagging only the first
     * that is empty, then sends the form.
     */
    final void upload() {
        String title = titleField.getText().toString().trim();
        String link = linkField.getText().toString().trim();
        String empty = getString(R.string.cannot_empty);
        if (title.isEmpty()) {
            titleField.setError(empty);
        } else if (type.equals("video") && link.isEmpty()) {
            linkField.setError(empty);
        } else if (categorySpinner.getSelectedItemPosition() < 0) {
            retryText.setVisibility(View.VISIBLE);
            retryText.setError(empty);
        } else if (pickedFile == null) {
            browseButton.setError(empty);
        } else if (!utils.isNetworkAvailable()) {
            utils.showToast(getString(R.string.error_net_not_conn));
        } else {
            // optString gives an empty string if the chosen category has no "id".
            String categoryId = categories.get(categorySpinner.getSelectedItemPosition()).optString("id");
            boolean audio = type.equals("ringtone");
            // The file goes in one of the last two arguments: the second-to-last for wallpapers
            // and videos, the last for ringtones, with null in the other.
            new FeedbackTask(uploadListener, utils.buildRequest("upload", 0, "", "", categoryId, "", type, "", "",
                    title, "", link, "", "", "", "", "", "", "", audio ? null : pickedFile, audio ? pickedFile : null))
                    .execute();
        }
    }
}
