/*
 * Each task runs one action. SEARCH and REFRESH call FmpcMsgSearch with the criteria stored on the
 * activity, NEXT calls FmpcResultNext, and PUT calls FmpcMsgPut with the bundle returned by the
 * publishing form. A progress dialog is shown only when a wait message was given. The Integer
 * result goes back on the main thread, to onPublished for PUT and to onLoaded for the rest.
 */
package gxt.freight;

import android.os.AsyncTask;
import android.os.Bundle;

import com.NortaDor.Het.R;
import com.gxt.fet.FmpClientF;

import nortador.friend.AppUtils;

/**
 * Runs the board's calls of the freight client off the main thread: a search (or a refresh of
 * it), the next page of the result, or publishing the message that PutMsgActivity returned.
 */
final class MessageLoadTask extends AsyncTask {
	static final int SEARCH = 0;
	static final int NEXT = 1;
	static final int REFRESH = 2;
	static final int PUT = 3;

	final MainActivity activity;
	private final int action;
	private final String waitMsg;
	private Bundle message;

	MessageLoadTask(MainActivity activity, int action, String waitMsg) {
		this.activity = activity;
		this.action = action;
		this.waitMsg = waitMsg;
	}

	MessageLoadTask(MainActivity activity, Bundle message) {
		// Publishing always passes a wait message, so it always shows the progress dialog.
		this(activity, PUT, activity.getString(R.string.m_wait_putmsg));
		this.message = message;
	}

	@Override
	protected final void onPreExecute() {
		if (waitMsg != null)
			AppUtils.showProgress(activity, waitMsg);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Every branch must return an Integer, because onPostExecute casts the result.
		if (action == NEXT)
			return FmpClientF.FmpcResultNext();
		if (action == PUT) {
			Bundle b = message;
			// A car source names its destinations; a cargo source gives the id of one place.
			String to = b.getString("to");
			if (!b.getBoolean("isCarRes"))
				to = FmpClientF.LocIdToName(nortador.frame.util.CommonUtils.parseIntOrDefault(to, 0));
			// Message type 1 is a car source and 2 is a cargo source, taken from the same isCarRes
			// flag that chose the destination form.
			return FmpClientF.FmpcMsgPut(b.getBoolean("isCarRes") ? 1 : 2, b.getInt("put"), b.getInt("from"), to,
					b.getString("havename"), b.getString("havenum"), b.getString("haveunit"),
					b.getString("needname"), b.getString("neednum"), b.getString("needunit"),
					b.getString("comment"), b.getString("tel"), b.getInt("repeattime"), b.getInt("repeatcount"));
		}
		// SEARCH and REFRESH both end here, so a refresh repeats the last criteria exactly.
		return FmpClientF.FmpcMsgSearch(activity.searchSite, activity.searchCat, activity.searchMatchFrom,
				activity.searchOrKeys, activity.searchAndKeys);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Only a task that showed the dialog dismisses it.
		if (waitMsg != null)
			AppUtils.dismissProgress();
		if (action == PUT)
			activity.onPublished((Integer) result);
		else
			activity.onLoaded(action, (Integer) result);
	}
}
