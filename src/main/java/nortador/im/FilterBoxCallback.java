/*
 * Menu callback that reruns the owning screen's search with filter code 1, bound to the
 * only-cargo-owners item.
 */
package nortador.im;

final class FilterBoxCallback implements nortador.frame.base.Callback {
	FilterBoxCallback(FilterMenuInitializer owner) {
		this.owner = owner;
	}
	final FilterMenuInitializer owner;
	@Override
	public final void exec(Object sender) {
		owner.owner.search(1);	
	}
}
