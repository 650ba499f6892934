package nortador.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import nortador.frame.base.ContextCommon;
import nortador.location.CellLocator;
import nortador.location.GpsLocator;
import nortador.location.LocationInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContextCommon.class)
public class DeviceLocationTest {
    /** The locator and the cache are per process; each test starts as a new one. */
    @Before
    public void newProcess() {
        LocationHelper.instance = null;
        CellLocator.locator = null;
        LocationCache.time = 0;
        LocationCache.province = LocationCache.city = null;
    }

    static Object await(Object[] box) {
        long end = System.currentTimeMillis() + 10000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull(box[0]);
        return box[0];
    }

    @Test
    public void deviceLocationGivesTheCityAndTheCacheIsSavedAndLoadedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host sets the device's location
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.1301);
        fix.setLongitude(113.2650);
        fix.setAccuracy(25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        CellLocator.ensureInit(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广东省", LocationCache.province);

        final Object[] box = {null};
        CellLocator.locate(app, city -> box[0] = city);
        assertEquals("广州市", await(box));

        box[0] = null;
        CellLocator.requestLocation(app, info -> box[0] = info);
        LocationInfo info = (LocationInfo) await(box);
        assertEquals(23.1301, info.latitude, 1e-6);
        assertEquals(113.2650, info.longitude, 1e-6);
        assertEquals("广州市", info.address);

        // saved as the application does when it ends, and loaded by the next process's LocationCache
        LocationCache.save();
        Class<?> next = new FreshLoader(LocationCache.class).loadClass(LocationCache.class.getName());
        assertEquals("广州市", next.getField("city").get(null));
        assertEquals(23.1301, next.getField("latitude").getDouble(null), 1e-6);
        assertEquals(25, next.getField("accuracy").getInt(null));
    }

    @Test
    public void gpsFixFromTheDeviceReachesTheGpsLocatorAndTheCache() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GpsLocator.start(app, true);
        assertFalse(GpsLocator.isReady());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setAccuracy(8);
        fix.setSpeed(12.5f);
        fix.setBearing(90);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GpsLocator.isReady());
        assertEquals(12.5f, GpsLocator.getSpeed(), 0);
        assertEquals(90, GpsLocator.getBearing(), 0);
        assertEquals(22.5431, LocationCache.latitude, 1e-6);
        assertEquals(8, LocationCache.accuracy);
        GpsLocator.stop();
    }

    /** Defines one class again, so that its static initializer runs as in a new process. */
    static final class FreshLoader extends ClassLoader {
        private final Class<?> target;

        FreshLoader(Class<?> target) {
            super(target.getClassLoader());
            this.target = target;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.equals(target.getName()))
                return super.loadClass(name, resolve);
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                byte[] b = out.toByteArray();
                return defineClass(name, b, 0, b.length);
            } catch (java.io.IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
