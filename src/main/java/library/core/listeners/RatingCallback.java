package library.core.listeners;

/**
 * Result of posting a rating: as AboutCallback, with the item's new average rating.
 */
public interface RatingCallback {

    void onStart();

    void onEnd(String result, String resultCode, String resultMsg, String rating);
}
