/*
 * Background request whose success flag is set from ui_MileageQuery.geocodeAddresses for the
 * screen it was built with.
 */
package nortador.extservice;

public final class GeocodeTask extends nortador.frame.base.FailableRequest {
    final ui_MileageQuery query;

    public GeocodeTask(ui_MileageQuery mq) {
        query = mq;
    }

    @Override
    protected final void performWork() {
        // Turns the start and end addresses into coordinates.
        setSuccess(ui_MileageQuery.geocodeAddresses(query));
    }
}
