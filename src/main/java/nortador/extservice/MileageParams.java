/*
 * Plain holder for a mileage query's coordinates, city code, type and page index;
 * MileageDialogListener passes its fields on.
 */
package nortador.extservice;

import java.util.List;

/**
 * 里程查询参数
 */
public final class MileageParams {
    public List items;
    public int cityCode;
    public int type;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    public int pageIndex;
}
