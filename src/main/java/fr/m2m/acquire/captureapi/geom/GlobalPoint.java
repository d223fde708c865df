package fr.m2m.acquire.captureapi.geom;

import fr.m2m.capture.review.geometry.IGlobalPoint;

/**
 * A point given by its x, y and z, as a vector from the origin.
 */
public class GlobalPoint extends Vector implements IGlobalPoint {

    /**
     * Same components as Vector. It adds only the global point type.
     */
    public GlobalPoint(double x, double y, double z) {
        super(x, y, z);
    }
}
