/*
 * Selects the route at the stored index once a GeocodeTask result reports success; a null result
 * or a failed task does nothing.
 */
package nortador.extservice;

final class MileageCallback implements nortador.frame.base.Callback {
    final ui_MileageQuery query;
    private final int index;

    MileageCallback(ui_MileageQuery mq, int idx) {
        query = mq;
        index = idx;
    }

    @Override
    public final void exec(Object result) {
        if (result != null && ((GeocodeTask) result).isSuccess()) {
            query.selectRoute(index);
        }
    }
}
