/*
 * Handles a loaded history track for ui_History_Track. On success with points, it sets up
 * playback, draws the track and markers, and enables stop and pause. It then turns playing on so
 * that PlaybackThread starts stepping. Otherwise it reports the problem and, apart from the
 * empty-track case, enables btnPlay again.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.friend.AppUtils;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdAlertDialog;
import nortador.vehicle.VehicleTrackRequest;

/**
 * 历史轨迹回调
 *
 */
final class TrackDataCallback implements Callback {
	final ui_History_Track owner;
	
	TrackDataCallback(final ui_History_Track owner) {
		this.owner = owner;
	}
	
	/**
	 * Every path dismisses the progress dialog. A successful load returns with playing on. Failed
	 * responses, load errors and results of another type re-enable btnPlay instead.
	 */
	@Override
	public final void exec(Object result) {
		if (result != null && result.getClass() == VehicleTrackRequest.class) {
			VehicleTrackRequest track = (VehicleTrackRequest) result;
			
			if (track.resultOk) {
				// resultOk alone is not enough: the points come from owner.vehiclePoints. An empty
				// list resets playback and returns before the code that enables btnPlay again.
				if (owner.vehiclePoints.size() <= 0) {
					owner.resetPlayback();
					
					AppUtils.dismissProgress();
					
					CommonUtils.showToast(owner, "\u6ca1\u6709\u8f68\u8ff9\u6570\u636e");
					return;
				}
				// The progress dialog stays open through setup and drawing; only its message
				// changes.
				AppUtils.updateProgressMessage(owner, "\u83b7\u53d6\u6210\u529f\uff0c\u6b63\u5728\u52a0\u8f7d...");
				
				try {
					// 初始化
					owner.initPlayback();
					
					ui_History_Track.drawTrack(owner, owner.vehiclePoints);
					
					// 显示播放信息
					ui_History_Track.drawTrackMarkers(owner);
					
					// 启动播放
					owner.tvState.setText("\u5f00\u59cb\u64ad\u653e");
					owner.btnStop.setEnabled(true);
					owner.btnPause.setEnabled(true);
					
					// Set after drawing and enabling the buttons, so PlaybackThread never steps
					// through a half-built track.
					owner.playState.playing = true;
					
					AppUtils.dismissProgress();
					return;
				} catch (Exception ex) {
					// A setup or drawing failure shows the exception message, then falls through
					// to enable btnPlay again and clear the state text.
					AppUtils.dismissProgress();
					
					YxdAlertDialog.MsgBox(owner, "\u9519\u8bef", ex.getMessage());
				}
			} else {
				AppUtils.dismissProgress();
				
				if (track.errorMessage != null && track.errorMessage.length() != 0) {
					YxdAlertDialog.MsgBox(owner, "\u63d0\u793a", track.errorMessage);
				} else {
					CommonUtils.showToast(owner, "\u83b7\u53d6\u8f68\u8ff9\u6570\u636e\u5931\u8d25!");
				}
			}
			// Reached only after a failed response or a caught exception; the success paths have
			// already returned.
			owner.btnPlay.setEnabled(true);
			
			owner.tvState.setText(null);
		} else {
			// A null or other-type result only closes the progress dialog and lets the user try
			// again.
			AppUtils.dismissProgress();
			owner.btnPlay.setEnabled(true);
		}
	}
}
