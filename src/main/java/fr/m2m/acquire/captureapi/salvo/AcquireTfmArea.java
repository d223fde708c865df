/*
 * Describes the rectangular TFM zone of one salvo as an imaging area, reading its bounds and point
 * counts from the salvo's TFM parameters on every call. The zone sits in the x–z plane at y = 0
 * with no skew or tilt, and the corner getters pair ZoneMin/MaxX on x with ZoneMin/MaxY placed on
 * z.
 */
package fr.m2m.acquire.captureapi.salvo;

import fr.m2m.acquire.captureapi.geom.LocalPoint;
import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.acquire.capturemodel.CaptureModel;
import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.salvo.ITfmArea;

public class AcquireTfmArea implements ITfmArea {

    IM2kData.IRafale rafale;
    CaptureModel captureModel;

    public AcquireTfmArea(IM2kData.IRafale raf, CaptureModel captureModel) {
        rafale = raf;
        this.captureModel = captureModel;
    }

    @Override
    public double getWidth() {
        return rafale.getTFMParam().getZoneMaxX() - rafale.getTFMParam().getZoneMinX();
    }

    @Override
    public double getHeight() {
        return rafale.getTFMParam().getZoneMaxY() - rafale.getTFMParam().getZoneMinY();
    }

    @Override
    public double getHorizontalStep() {
        // Dividing by the point count minus one gives the spacing between neighbouring points, so
        // the end points fall on both edges: a zone 20 wide with 5 points has a step of 5. A count
        // of 1 makes the divisor 0.
        return getWidth() / (rafale.getTFMParam().getZoneWidthPt() - 1);
    }

    @Override
    public double getVerticalStep() {
        return getHeight() / (rafale.getTFMParam().getZoneHeightPt() - 1);
    }

    @Override
    public double getSkew() {
        return 0;
    }

    @Override
    public double getTilt() {
        return 0;
    }

    @Override
    public ILocalPoint getTopLeftPoint() {
        double x = rafale.getTFMParam().getZoneMinX();
        double y = 0;
        // The parameter's Y bound becomes the z coordinate: top corners take ZoneMinY and bottom
        // corners take ZoneMaxY.
        double z = rafale.getTFMParam().getZoneMinY();
        return new LocalPoint(x, y, z);
    }

    @Override
    public ILocalPoint getTopRightPoint() {
        double x = rafale.getTFMParam().getZoneMaxX();
        double y = 0;
        double z = rafale.getTFMParam().getZoneMinY();
        return new LocalPoint(x, y, z);
    }

    @Override
    public ILocalPoint getBottomLeftPoint() {
        double x = rafale.getTFMParam().getZoneMinX();
        double y = 0;
        double z = rafale.getTFMParam().getZoneMaxY();
        return new LocalPoint(x, y, z);
    }

    @Override
    public ILocalPoint getBottomRightPoint() {
        double x = rafale.getTFMParam().getZoneMaxX();
        double y = 0;
        double z = rafale.getTFMParam().getZoneMaxY();
        return new LocalPoint(x, y, z);
    }

}
