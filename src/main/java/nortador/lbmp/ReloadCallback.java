/*
 * Passes each completed request to PagedDataSource.onListLoaded together with the owning data
 * source.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;

final class ReloadCallback implements Callback {
	final PagedDataSource owner;

	ReloadCallback(PagedDataSource source) {
		this.owner = source;
	}

	@Override
	public final void exec(Object obj) {
		PagedDataSource.onListLoaded(owner, obj);
	}
}
