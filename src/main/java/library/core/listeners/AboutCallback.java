package library.core.listeners;

/**
 * Result of a call whose reply carries only the server's code and message: the about info,
 * feedback, an upload or a count. result "1" means the call completed; resultCode is the server's:
 * "1" done, "-1" missing or wrong API key, anything else failed.
 */
public interface AboutCallback {

    void onStart();

    void onEnd(String result, String resultCode, String resultMsg);
}
