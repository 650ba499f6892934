/*
 * Runs every 300 ms while recording and shows the recorder level tripled, so 0.4 becomes 1.2. Past
 * 30 s it stops the recording and resets the state and button. It reposts owner.recordTimer only
 * while recordState is positive, so clearing that state ends the loop.
 */
package nortador.im;

import nortador.frame.util.CommonUtils;

final class RecordTimerTask implements Runnable {
    final ui_Chat owner;

    RecordTimerTask(ui_Chat ctrl) {
        owner = ctrl;
    }

    public final void run() {
        double recordLevel = owner.recorder.getLevel();
		ui_Chat.showVolume(owner, recordLevel * 3.0);
		if(System.currentTimeMillis() - owner.recordStartTime > 30000L) {
			CommonUtils.showToast(owner, "已经录制了30秒,自动停止.");
			owner.soundPlayer.playSound(2);
			owner.finishVoice(owner.recordState == 1 ? true : false);
			ui_Chat.resetRecordState(owner);
			owner.voiceButton.setBackgroundResource(owner.voiceBtnRes);
		} else {
			if (owner.recordState > 0) {
				owner.handler.postDelayed(owner.recordTimer, 300L);
			}
		}
    }
}
