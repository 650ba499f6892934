/*
 * Tests two rules directly. PagedDataSource.loadPageAround runs on a list built by rows with a
 * chosen run of empty rows. VehicleList.getVehicleStatus runs on vehicles built by car with a
 * given fix age, speed and flags.
 */
package nortador.lbmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nortador.frame.base.ItemList;
import nortador.vehicle.StatusFlags;
import nortador.vehicle.Vehicle;
import nortador.vehicle.VehiclePoint;
import nortador.vehicle.VehicleState;

/** The rules the 位置 jobs rest on: which rows a page load asks for, and a tracked car's state. */
@RunWith(RobolectricTestRunner.class)
public class LbmpRulesTest {
    /**
     * Builds a source of size rows in which every row outside loadedFrom..loadedTo holds a
     * CarDetail and the rows inside stay empty. A range past the end, such as 40..40 in a size of
     * 30, leaves no empty row.
     */
    static PagedDataSource rows(int size, int loadedFrom, int loadedTo) {
        PagedDataSource source = new PagedDataSource(RuntimeEnvironment.getApplication());
        source.pages = new ItemList(size);
        for (int i = 0; i < size; i++)
            if (i < loadedFrom || i > loadedTo)
                source.pages.set(i, new CarDetail());
        return source;
    }

    @Test
    public void pageWindowCoversUpToTwentyUnloadedRowsAroundTheAskedOne() {
        // Rows 20..49 unloaded, asked from 15: the next 20 unloaded rows.
        PagedDataSource source = rows(50, 20, 49);
        // Rows 0..19 are filled, so the window starts at the first empty row, 20, and stops after
        // 20 rows.
        assertTrue(source.loadPageAround(15));
        assertEquals(20, source.pageStart);
        assertEquals(20, source.pageCount);
        // Only rows 5..15 unloaded, asked from 10: the window grows back to the first of them.
        source = rows(30, 5, 15);
        // Only rows 5 to 15 are empty, giving start 5 and count 11: the whole empty run.
        assertTrue(source.loadPageAround(10));
        assertEquals(5, source.pageStart);
        assertEquals(11, source.pageCount);
        // Nothing to load, or nothing at all.
        assertFalse(rows(30, 40, 40).loadPageAround(10));
        // A new source with nothing set also gives false at row 0.
        assertFalse(new PagedDataSource(RuntimeEnvironment.getApplication()).loadPageAround(0));
    }

    /**
     * The fix is age seconds old, and the speed limit is 60, which car(10, 80, 0) exceeds.
     */
    static Vehicle car(long age, double speed, int flags) {
        Vehicle v = new Vehicle();
        v.lastPoint = new VehiclePoint();
        v.lastPoint.time = System.currentTimeMillis() - age * 1000;
        v.lastPoint.speed = speed;
        v.lastPoint.flags = new StatusFlags(flags);
        v.speedLimit = 60;
        return v;
    }

    @Test
    public void trackedCarStateFollowsItsLastFix() {
        long now = System.currentTimeMillis();
        assertEquals(VehicleState.cs_Offline, VehicleList.getVehicleStatus(null, now));
        assertEquals(VehicleState.cs_Offline, VehicleList.getVehicleStatus(new Vehicle(), now));
        // A fix 1000 s old reads as offline unless flag bit 5 is set. A fix 300 s old reads as
        // stopped even at speed 50, and so does a fresh fix at speed 3.
        assertEquals(VehicleState.cs_Offline, VehicleList.getVehicleStatus(car(1000, 50, 0), now));
        assertEquals(VehicleState.cs_BSOnline, VehicleList.getVehicleStatus(car(1000, 50, 1 << 5), now));
        assertEquals(VehicleState.cs_Stop, VehicleList.getVehicleStatus(car(10, 3, 0), now));
        assertEquals(VehicleState.cs_Stop, VehicleList.getVehicleStatus(car(300, 50, 0), now));
        assertEquals(VehicleState.cs_OverSpeed, VehicleList.getVehicleStatus(car(10, 80, 0), now));
        assertEquals(VehicleState.cs_Normal, VehicleList.getVehicleStatus(car(10, 50, 0), now));
    }
}
