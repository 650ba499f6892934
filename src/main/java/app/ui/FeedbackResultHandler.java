/*
 * Handles the feedback submission result. It always dismisses the progress indicator first, then
 * shows a failure or success hint and closes the feedback screen on success.
 */
package app.ui;

import nortador.frame.base.Callback;
import nortador.frame.net.HttpRequestTask;
import nortador.friend.AppUtils;

final class FeedbackResultHandler implements Callback {
	final ui_Feedback feedback;

	FeedbackResultHandler(ui_Feedback feedback){
		this.feedback = feedback;
    }

	public final void exec(Object data) {
		AppUtils.dismissProgress();
		// Anything other than an HttpRequestTask, including null, is ignored once progress is
		// dismissed.
		if(data == null || data.getClass()!= HttpRequestTask.class)
			return;
		HttpRequestTask r= (HttpRequestTask)data;
		if(r.message== null || r.message.length()== 0){
			this.feedback.showHint("很报歉，提交反馈信息失败");
			return;
		}
		// A reply that begins with "Error" counts as failure; any other non-empty reply is
		// success.
		if(r.message.indexOf("Error")== 0)
			this.feedback.showHint("很报歉，提交反馈信息失败");
		else{
			this.feedback.showHint("您的反馈信息提交成功，感谢");
			this.feedback.finish();
		}
	}
}
