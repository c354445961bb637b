package library.core.fragments;

/**
 * Sends a ringtone: a title, a category and an audio file.
 */
public class UploadRingtoneFragment extends UploadWallpaperFragment {

    public UploadRingtoneFragment() {
        type = "ringtone";
    }
}
