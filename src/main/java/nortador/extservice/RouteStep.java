/*
 * Data for one route row: duration in seconds and distance in metres as the adapter formats them,
 * HTML text and a coordinate.
 */
package nortador.extservice;

/**
 * 路线步骤数据项
 */
public final class RouteStep {
    public int duration;
    public int distance;
    public String text;
    public double lat;
    public double lng;
}
