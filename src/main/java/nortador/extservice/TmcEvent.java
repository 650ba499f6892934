/*
 * Plain record for one traffic event, filled by TmcEventsResponseHandler and listed by
 * TmcEventAdapter. lat and lng are 0.0 when no location came with the event.
 */
package nortador.extservice;

public final class TmcEvent {
    public String description;
    public String endTime;
    public double lat;
    public double lng;
    public String startTime;
    public String title;
    public int type;

    public TmcEvent() {
        super();
    }
}
