/*
 * Menu callback that reruns the owning screen's search with filter code 2, bound to the
 * only-drivers item.
 */
package nortador.im;

final class FilterCarCallback implements nortador.frame.base.Callback {
	FilterCarCallback(FilterMenuInitializer owner) {
		this.owner = owner;
	}
	final FilterMenuInitializer owner;
	@Override
	public final void exec(Object sender) {
		
		owner.owner.search(2);
	}
}
