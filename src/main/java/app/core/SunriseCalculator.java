/*
 * Computes sunrise and sunset times, in epoch milliseconds, for a given instant and position, and
 * records whether that instant falls between them. Results go into the fields of a shared
 * instance, so callers run calculate and then read riseTime, setTime and polarState.
 */
package app.core;

public class SunriseCalculator {

    private static final long J2000_START = 946728000000L; // 2000-01-01 12:00:00 UTC

    private static final double RAD = 0.01745329238474369;

    private static final double OBLIQUITY = 0.4092797040939331;

    public static SunriseCalculator instance;

    public long setTime;

    public long riseTime;

    public int polarState; // 0: day, 1:night

    /**
     * Creates the shared instance on the first call; every caller then sees the same result
     * fields.
     */
    public static SunriseCalculator getInstance() {
        if (instance == null) {
            instance = new SunriseCalculator();
        }
        return instance;
    }

    public void calculate(long calcDate, double lat, double lon) {

        // Days since J2000_START as a float; for example, a calcDate of J2000_START plus
        // 86,400,000 gives d = 1.0.
        float d = (calcDate - J2000_START) / (1000f * 60 * 60 * 24);

        // 平近点角
        float meanAnomaly = 0.01720197F * d + 6.24006F;

        // 黄经：平近点角加中心差
        double eclipticLongitude = Math.sin(meanAnomaly) * 0.03341960161924362 + meanAnomaly
                + Math.sin(2.0F * meanAnomaly) * 0.00034906598739326
                + Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06
                + 1.796593063 + Math.PI;

        // Longitude in degrees becomes a fraction of a turn, negative for east.
        double lw = -lon / 360.0;
        double phi = RAD * lat;

        // Rounds to the nearest whole day for this longitude; with lon 0 and d 1.0, round(0.9991)
        // is 1, so n becomes 1.0009.
        double n = Math.round(d - 0.0009F - lw) + 0.0009F;

        double julianCycleCenter = n + lw + Math.sin(meanAnomaly) * 0.0053
                + Math.sin(2.0 * eclipticLongitude) * -0.0069;

        double sinDeclination = Math.sin(eclipticLongitude) * Math.sin(OBLIQUITY);

        // 赤纬
        double declination = Math.asin(sinDeclination);

        double hourAngle = (Math.sin(-0.10471975803375244) - Math.sin(phi) * Math.sin(declination))
                / (Math.cos(phi) * Math.cos(declination));

        // acos has no value outside (-1, 1), so no rise or set exists. 1 or more gives polarState
        // 1 and -1 or less gives 0, and in both cases both times are -1.
        if (hourAngle >= 1) {
            polarState = 1;
            riseTime = -1;
            setTime = -1;
            return;
        }
        if (hourAngle <= -1) {
            polarState = 0;
            riseTime = -1;
            setTime = -1;
            return;
        }

        // acos gives a half-arc in radians; dividing by 2π turns it into a fraction of a day,
        // which is subtracted for rise and added for set.
        float normalizedHourAngle = (float) (Math.acos(hourAngle) / (2 * Math.PI));

        // 8.64E07 is the same milliseconds-per-day factor as the divisor used for d, turning days
        // back into milliseconds after J2000_START.
        riseTime = Math.round((julianCycleCenter - normalizedHourAngle) * 8.64E07) + J2000_START;
        setTime = Math.round((julianCycleCenter + normalizedHourAngle) * 8.64E07) + J2000_START;

        // polarState is 0 only when calcDate lies strictly after riseTime and before setTime.
        if (riseTime < calcDate && setTime > calcDate) {
            polarState = 0;
        } else {
            polarState = 1;
        }

    }
}
