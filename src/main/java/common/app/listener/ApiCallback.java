package common.app.listener;

import java.util.ArrayList;

import app.ui.models.RingtoneItem;

/**
 * Result of a ringtone request: as AboutCallback, with the ringtones of the reply.
 */
public interface ApiCallback {

    void onStart();

    void onEnd(String result, String resultCode, String resultMsg, ArrayList<RingtoneItem> ringtones);
}
