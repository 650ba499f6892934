package nortador.im;

import nortador.frame.util.CommonUtils;

final class RecordTimerTask implements Runnable {
    final ui_Chat owner;

    RecordTimerTask(ui_Chat ctrl) {
        owner = ctrl;
    }

    /**
     * Runs every 300 ms while recordState is positive. The level is scaled by 3 for display.
     */
    public final void run() {
        double recordLevel = owner.levelMeter.getLevel();
		ui_Chat.showLevel(owner, recordLevel * 3.0);
		// Recording stops by itself after 30000 ms, and this task is not rescheduled.
		if(System.currentTimeMillis() - owner.recordStartMillis > 30000L) {
			ui_Chat.stopRecording(owner);
			CommonUtils.showToast(owner, "已经录制了30秒,自动停止.");
			owner.voiceStatus.setState(2);
			owner.setRecording(owner.recordState == 1 ? true : false);
			owner.voiceButton.setBackgroundResource(owner.idleVoiceBg);
		} else {
			if (owner.recordState > 0) {
				owner.handler.postDelayed(owner.recordTimer, 300L);
			}
		}
    }
}
