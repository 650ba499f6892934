/*
 * Runs a MessageCache load in the background and keeps the returned count; a null loader or an
 * exception leaves count unchanged.
 */
package nortador.im;

import nortador.frame.AbstractRequest;

public class LoadTask extends AbstractRequest {

	public MessageCache loader = null;
	public int count = 0;
	
	@Override
	protected final void onExecute() {
		try {
			if (loader != null) {
				count = loader.load(null, 6, false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
