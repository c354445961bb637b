/*
 * Handles replies to ringtone info requests made by DetailRingtone, acting on the shared
 * AppData.ringtones list according to the type given at construction. onStart shows the activity's
 * progress dialog only when it was opened from a push, and onEnd always dismisses it before
 * checking the reply.
 */
package com.zenrafen.ringtoneswallpapers;

import java.util.ArrayList;

class RingtoneInfoCallback implements common.app.listener.ApiCallback {
    final DetailRingtone ringtone;
    final String type;
    final int position;

    RingtoneInfoCallback(DetailRingtone ringtone, String type, int position) {
        this.ringtone = ringtone;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onEnd(String result, String code, String message, ArrayList<app.ui.models.RingtoneItem> ringtones) {
        ringtone.progressDialog.dismiss();
        // Nothing changes unless result and code are both "1" and at least one ringtone came back.
        if (result.equals("1") && code.equals("1") && ringtones.size() > 0) {
            switch (type) {
                case "push":
                    // The first new item's index is the old list size, read before addAll: with 10
                    // ringtones stored and 1 received, currentPosition becomes 10, then
                    // loadRingtone runs.
                    ringtone.currentPosition = com.zenrafen.utils.AppData.ringtones.size();
                    com.zenrafen.utils.AppData.ringtones.addAll(ringtones);
                    ringtone.loadRingtone();
                    break;
                case "downloads":
                    // Counts are stored as text, so the count is parsed, raised by one and written
                    // back: "41" becomes "42", which also goes to the favourites helper and the
                    // panel; non-numeric text throws NumberFormatException.
                    int downloads = Integer.parseInt(com.zenrafen.utils.AppData.ringtones.get(position).getTotalDownloads()) + 1;
                    com.zenrafen.utils.AppData.ringtones.get(position).setTotalDownloads(downloads + "");
                    ringtone.favoritesHelper.updateCount(com.zenrafen.utils.AppData.ringtones.get(position).getId(), com.zenrafen.utils.AppData.ringtones.get(position).getTotalDownloads(), "downloads");
                    ringtone.downloadsText.setText(com.zenrafen.utils.AppData.ringtones.get(position).getTotalDownloads());
                    break;

                case "views":
                    // Views follow the same parse-and-increment step but update nothing on screen.
                    int views = Integer.parseInt(com.zenrafen.utils.AppData.ringtones.get(position).getTotalViews()) + 1;
                    com.zenrafen.utils.AppData.ringtones.get(position).setTotalViews(views + "");
                    ringtone.favoritesHelper.updateCount(com.zenrafen.utils.AppData.ringtones.get(position).getId(), com.zenrafen.utils.AppData.ringtones.get(position).getTotalViews(), "views");
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        if (ringtone.fromPush) {
            ringtone.progressDialog.show();
        }
    }
}
