package fr.m2m.acquire.captureapi.geom;

import fr.m2m.capture.review.geometry.ILocalPoint;

/**
 * A point given by its x, y and z, as a vector from the origin.
 */
public class LocalPoint extends Vector implements ILocalPoint {

    /**
     * Same components as Vector. It adds only the local point type.
     */
    public LocalPoint(double x, double y, double z) {
        super(x, y, z);
    }
}
