package nortador.im.session;

import nortador.frame.ExtraRequest;

/**
 * Request type that adds only an activity flag to ExtraRequest.
 */
public final class ImSession extends ExtraRequest {

	public boolean active;
	
}
