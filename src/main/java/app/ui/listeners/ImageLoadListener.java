package app.ui.listeners;

/**
 * Told by DisplayUtils.performAction when the screen may go on with an action.
 */
public interface ImageLoadListener {

    void onComplete(int position, String action);
}
