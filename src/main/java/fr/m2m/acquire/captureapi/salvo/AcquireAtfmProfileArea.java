/*
 * Describes the rectangular ATFM profile zone of one salvo as an imaging area, reading every value
 * from the salvo's ATFM parameters on each call. The zone lies in the x–z plane with y fixed at 0:
 * x spans ZoneMinX to ZoneMaxX and z spans ZoneMinY to ZoneMaxY, with no skew or tilt.
 */
package fr.m2m.acquire.captureapi.salvo;

import fr.m2m.acquire.captureapi.geom.LocalPoint;
import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.acquire.capturemodel.CaptureModel;
import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.salvo.ITfmArea;

public class AcquireAtfmProfileArea implements ITfmArea {

    IM2kData.IRafale rafale;
    CaptureModel captureModel;

    public AcquireAtfmProfileArea(IM2kData.IRafale raf, CaptureModel captureModel) {
        rafale = raf;
        this.captureModel = captureModel;
    }

    @Override
    public double getWidth() {
        return rafale.getATFMParam().getZoneMaxX() - rafale.getATFMParam().getZoneMinX();
    }

    @Override
    public double getHeight() {
        return rafale.getATFMParam().getZoneMaxY() - rafale.getATFMParam().getZoneMinY();
    }

    @Override
    public double getHorizontalStep() {
        // The step is the spacing between grid points, so the span is divided by the point count
        // minus one. For a width of 10 and 11 points the step is 1.0. A count of 1 gives an
        // infinite or NaN step under double division.
        return getWidth() / (rafale.getATFMParam().getZoneWidthPt() - 1);
    }

    @Override
    public double getVerticalStep() {
        return getHeight() / (rafale.getATFMParam().getZoneHeightPt() - 1);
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
        double x = rafale.getATFMParam().getZoneMinX();
        double y = 0;
        // The parameter's Y bound becomes the z coordinate: top corners take ZoneMinY and bottom
        // corners take ZoneMaxY.
        double z = rafale.getATFMParam().getZoneMinY();
        return new LocalPoint(x, y, z);
    }

    @Override
    public ILocalPoint getTopRightPoint() {
        double x = rafale.getATFMParam().getZoneMaxX();
        double y = 0;
        double z = rafale.getATFMParam().getZoneMinY();
        return new LocalPoint(x, y, z);
    }

    @Override
    public ILocalPoint getBottomLeftPoint() {
        double x = rafale.getATFMParam().getZoneMinX();
        double y = 0;
        double z = rafale.getATFMParam().getZoneMaxY();
        return new LocalPoint(x, y, z);
    }

    @Override
    public ILocalPoint getBottomRightPoint() {
        double x = rafale.getATFMParam().getZoneMaxX();
        double y = 0;
        double z = rafale.getATFMParam().getZoneMaxY();
        return new LocalPoint(x, y, z);
    }

}
