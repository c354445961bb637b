package library.core.fragments;

/**
 * Sends a video: a title, its link, a category and an image.
 */
public class UploadVideoFragment extends UploadWallpaperFragment {

    public UploadVideoFragment() {
        type = "video";
    }
}
