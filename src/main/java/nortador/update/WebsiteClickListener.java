/*
 * Handles the website button on the check-failure dialog by opening the configured download
 * address with the updater's current context.
 */
package nortador.update;

import android.content.DialogInterface;

import nortador.friend.AppUtils;
import nortador.frame.config.ServerConfig;

final class WebsiteClickListener implements DialogInterface.OnClickListener {
	final UpdateBase base;

	WebsiteClickListener(UpdateBase base) {
		this.base = base;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Opens the download site address from ServerConfig.
		AppUtils.openUrl(base.context, ServerConfig.downloadUrl);
	}
}
