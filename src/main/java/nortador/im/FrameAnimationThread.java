/*
 * Animates a voice-message icon from a background thread without touching the view directly. Each
 * chosen drawable id is sent through CallbackHandler.send to a FrameImageCallback, which sets it
 * on the ImageView. The loop ends only when owner.playingVoice is cleared elsewhere.
 */
package nortador.im;

import android.widget.ImageView;

import nortador.frame.base.CallbackHandler;

/**
 * While owner.playingVoice is true, cycles three frames every 300 ms on its own thread, then shows
 * the stop icon once.
 */
final class FrameAnimationThread extends Thread {
    final ui_Chat owner;
	/**
	 * True picks the chatFrom frames and resting icon, false the chatTo ones.
	 */
	private final boolean isRecordingVoice;
	private final ImageView icon;
	int frame = 0;
	
	FrameAnimationThread(ui_Chat ui, boolean playVoice, ImageView img) {
        owner = ui;
		isRecordingVoice = playVoice;
		icon = img;
	}
	
	private void updateFrame() {
		// Each message carries the frame id chosen just before it was sent.
		CallbackHandler.send(owner, frame, null, new FrameImageCallback(this, icon));
	}
	
	public final void run() {
		int index = 0;
		while(owner.playingVoice) {
			// index runs 0, 1, 2, 0, ... so the three frames repeat in order.
			if(index > 2) {
				index = 0;
			}
			
			if(isRecordingVoice) {
	            switch(index) {
                case 0:
                	frame = owner.chatFromVoicePlayingF1Res;
                	break;
                case 1:
                	frame = owner.chatFromVoicePlayingF2Res;
                	break;
                case 2:
	            	frame = owner.chatFromVoicePlayingF3Res;
	            	break;
	            default:
	            	break;
	              }
			} else {
	            switch(index) {
	              case 0:
	            	  frame = owner.chatToVoicePlayingF1Res;
	            	  break;
	              case 1:
	            	  frame = owner.chatToVoicePlayingF2Res;
	            	  break;
	              case 2:
	            	  frame = owner.chatToVoicePlayingF3Res;
	            	  break;
	            default:
	            	break;
	              }
			}
            updateFrame();

			index++;
	    	try
	    	{
	    		sleep(300L);
	    	} catch(InterruptedException interruptedexception) {
	    		// An interrupt does not end the loop. Only owner.playingVoice does.
	    		interruptedexception.printStackTrace();
	    	}
		}
		
		// After playback stops, the resting icon is posted once so the animation does not stay on
		// a middle frame.
		if(isRecordingVoice) {
        	frame = owner.chatFromVoicePlayingRes;
        } else {
        	frame = owner.chatToVoicePlayingRes;
        }
		updateFrame();
	}
}
