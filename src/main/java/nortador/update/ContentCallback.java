/*
 * Receives the fetched version description, decodes it, parses it into the updater's versionInfo,
 * and then continues the flow through startUpdateFlow.
 */
package nortador.update;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import nortador.frame.base.Callback;
import nortador.frame.net.DataCallback;

final class ContentCallback implements DataCallback {

	final UpdateBase base;
	private final VersionParser parser;
	private final boolean showMessage;
	private final Callback callback;

	ContentCallback(UpdateBase base, VersionParser parser, boolean showMessage) {
		this.base = base;
		this.parser = parser;
		this.showMessage = showMessage;
		this.callback = null;
	}

	@Override
	public final void onData(Object owner, byte[] data, String charsetName) {
		String content = null;
		// Null or empty data leaves content null, so the parser receives null.
		if (data != null && data.length > 0) {
			if (TextUtils.isEmpty(charsetName))
				content = new String(data);
			else {
				// An unknown charset leaves an empty string, which VersionJsonParser treats as no
				// information.
				content = "";
				try {
					content = new String(data, charsetName);
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
		// A null result sends startUpdateFlow into its failure branch.
		base.versionInfo = parser.parse(content);
		base.startUpdateFlow(showMessage, callback);
	}
}
