/*
 * Menu callback that reruns the owning screen's search with filter code 0, bound to the show-all
 * item.
 */
package nortador.im;

final class FilterAllCallback implements nortador.frame.base.Callback {
	FilterAllCallback(FilterMenuInitializer owner) {
		this.owner = owner;
	}
	final FilterMenuInitializer owner;
	@Override
	public final void exec(Object o) {
		owner.owner.search(0);
	}
}
