package com.fenviza;

/**
 * Tells whether it is day or night at a place and time, from the sun's position (the sunrise
 * equation). Day runs from the morning to the evening civil twilight, when the sun is 6 degrees
 * below the horizon.
 */
public class TwilightCalculator {

    public static final int DAY = 0;
    public static final int NIGHT = 1;

    private static final double DAY_IN_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * 2000-01-01 12:00 UTC, the epoch of the formulas below.
     */
    private static final long J2000 = 946728000000L;
    private static final double TWILIGHT_ALTITUDE = Math.toRadians(-6);
    /**
     * The tilt of the earth's axis.
     */
    private static final double OBLIQUITY = Math.toRadians(23.44);

    /**
     * DAY or NIGHT, set by calculateTwilight.
     */
    public int mState;

    public void calculateTwilight(long time, double latitude, double longitude) {
        double days = (time - J2000) / DAY_IN_MILLIS;
        // The solar noon nearest to the given time, in days since J2000.
        double cycle = Math.round(days - 0.0009 + longitude / 360);
        double meanSolarNoon = cycle + 0.0009 - longitude / 360;
        double meanAnomaly = Math.toRadians((357.5291 + 0.98560028 * meanSolarNoon) % 360);
        double center = Math.toRadians(1.9148 * Math.sin(meanAnomaly) + 0.02 * Math.sin(2 * meanAnomaly)
                + 0.0003 * Math.sin(3 * meanAnomaly));
        double eclipticLongitude = (meanAnomaly + center + Math.toRadians(102.9372) + Math.PI) % (2 * Math.PI);
        double solarTransit = meanSolarNoon + 0.0053 * Math.sin(meanAnomaly) - 0.0069 * Math.sin(2 * eclipticLongitude);
        double declination = Math.asin(Math.sin(eclipticLongitude) * Math.sin(OBLIQUITY));

        double lat = Math.toRadians(latitude);
        double cosHourAngle = (Math.sin(TWILIGHT_ALTITUDE) - Math.sin(lat) * Math.sin(declination))
                / (Math.cos(lat) * Math.cos(declination));
        if (cosHourAngle >= 1) {
            // The sun stays below the twilight line all day (polar night).
            mState = NIGHT;
            return;
        }
        if (cosHourAngle <= -1) {
            // The sun stays above it all day (midnight sun).
            mState = DAY;
            return;
        }
        double hourAngle = Math.acos(cosHourAngle) / (2 * Math.PI);
        long sunrise = J2000 + Math.round((solarTransit - hourAngle) * DAY_IN_MILLIS);
        long sunset = J2000 + Math.round((solarTransit + hourAngle) * DAY_IN_MILLIS);
        mState = (time > sunrise && time < sunset) ? DAY : NIGHT;
    }
}
