/*
 * Maps the chosen item of a speed dialog to a step interval in ui_History_Track.playState and
 * shows that item's label on btnSpeed.
 */
package nortador.lbmp;

import android.content.DialogInterface;

final class PlaySpeedListener implements DialogInterface.OnClickListener {
    final ui_History_Track owner;

    PlaySpeedListener(final ui_History_Track owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 is the slowest and 6 the fastest. For example, which = 3 gives 1000 ms, so
        // PlaybackThread advances about one point per second.
        switch (which) {
            case 0:
                owner.playState.intervalMs = 10000;
                break;
            case 1:
                owner.playState.intervalMs = 5000;
                break;
            case 2:
                owner.playState.intervalMs = 2500;
                break;
            case 3:
                owner.playState.intervalMs = 1000;
                break;
            case 4:
                owner.playState.intervalMs = 500;
                break;
            case 5:
                owner.playState.intervalMs = 100;
                break;
            case 6:
                owner.playState.intervalMs = 50;
                break;
            // Unrecognised indexes fall back to 500 ms, the PlayConfig default.
            default:
                owner.playState.intervalMs = 500;
                break;
        }

        // which also indexes speedLabels, so that array needs an entry for every item the dialog
        // offers.
        owner.btnSpeed.setText(owner.speedLabels[which]);
    }
}
