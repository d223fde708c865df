/*
 * Coordinate frame made of an origin point and three axis vectors, stored as passed in. Nothing
 * checks that the axes are unit length or orthogonal, so the getters return exactly what the
 * caller supplied.
 */
package fr.m2m.acquire.captureapi.geom;

import fr.m2m.capture.review.geometry.IGlobalPoint;
import fr.m2m.capture.review.geometry.IReference;
import fr.m2m.capture.review.geometry.IVector;

public class Reference implements IReference {

    private final IGlobalPoint origin;
    private final IVector xAxis;
    private final IVector yAxis;
    private final IVector zAxis;

    public Reference(IGlobalPoint origin, IVector xAxis, IVector yAxis, IVector zAxis) {
        this.origin = origin;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.zAxis = zAxis;
    }

    @Override
    public IGlobalPoint getOrigin() {
        return origin;
    }

    @Override
    public IVector getXAxis() {
        return xAxis;
    }

    @Override
    public IVector getYAxis() {
        return yAxis;
    }

    @Override
    public IVector getZAxis() {
        return zAxis;
    }
}
