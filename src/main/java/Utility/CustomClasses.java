/*
 * Answers two questions about the device through the Context it wraps: the default time zone's
 * current offset, and the freshest cached position across enabled providers.
 */
package Utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.TimeZone;

public class CustomClasses {
    private final Context context;

    public CustomClasses(Context context) {
        this.context = context;
    }

    /** The device time zone's offset from UTC now, in minutes. */
    public int TimeZoneMinutes() {
        // The offset is taken at this instant, so daylight saving counts. UTC+5:30 gives 19800000
        // ms / 60000 = 330, and zones west of UTC give negative values.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    /** The newest last known location as "lat,lng", "" when there is none or no permission. */
    public String getlocation() {
        // Either fine or coarse permission is enough to go on.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // Only enabled providers are asked. getLastKnownLocation reads a cached fix and never
        // waits for a new one.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        // Both doubles use Java's default number formatting, joined by a comma with no space.
        return newest == null ? "" : newest.getLatitude() + "," + newest.getLongitude();
    }
}
