/*
 * Lets subclass screens check whether MusicPlayerService is running before an action. If it is,
 * StopPlayerDialog is shown with the caller's callback and true is returned; otherwise nothing is
 * shown and false is returned.
 */
package com.bralerex.music.musiclist;

import com.bralerex.music.fragment.AlertFragment;
import com.bralerex.music.service.MusicPlayerService;
import com.bralerex.music.util.AppUtils;

public class PlayingGuardFragment extends AlertFragment {

    protected final boolean showPlayingWarning(ActionCallback callback) {
        if (AppUtils.isServiceRunning(getActivity(), MusicPlayerService.class)) {
            StopPlayerDialog dlg = new StopPlayerDialog(this, callback);
            dlg.show(getActivity().getSupportFragmentManager(), null);
            return true;
        }
        return false;
    }

}
