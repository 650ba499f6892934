/*
 * Runs after a push request. It first hides the progress indicator, then shows a success or
 * failure toast, adding the error text when present, and forwards the result to the wrapped
 * callback if there is one.
 */
package gxt.freight;

import android.text.TextUtils;

import nortador.frame.base.Callback;
import nortador.friend.AppUtils;
import nortador.frame.net.HttpRequestTask;

/** 显示推送反馈，并调用回调 */
final class PushResultCallback
        implements Callback {
  final PutMsgActivity activity;
  
  private final Callback callback;
  
  PushResultCallback(PutMsgActivity a, Callback cb) {
    activity = a;
    callback = cb;
  }
  
  @Override
  public final void exec(Object ret) {
    AppUtils.dismissProgress();
    // The class must match HttpRequestTask exactly, so null, other types and subclasses skip both
    // the toast and the wrapped callback.
    if (ret == null || ret.getClass() != HttpRequestTask.class)
      return;
    // 根据网络交互的结果显示相应的消息
    HttpRequestTask req = (HttpRequestTask) ret;
    if (req.isSuccess()) {
      activity.showToast("推送成功");
    }
    else {
      if (TextUtils.isEmpty(req.errorMessage))
        activity.showToast("推送到我的车队失败");
      else
        activity.showToast("推送到我的车队失败, " + req.errorMessage);
    }
    if (callback != null)
      callback.exec(ret);
  }
}
