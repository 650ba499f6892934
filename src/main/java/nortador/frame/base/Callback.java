/*
 * A single-method callback that CallbackHandler runs on the main thread, passing it a
 * CallbackMessage.
 */
package nortador.frame.base;

public interface Callback {
	public void exec(Object data);
}
