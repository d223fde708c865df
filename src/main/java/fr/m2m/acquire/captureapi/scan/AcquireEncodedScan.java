package fr.m2m.acquire.captureapi.scan;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.dataaccess.AcquireEncodedScanDataAccess;
import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.capture.review.dataAccess.IEncodedScanDataAccess;

/**
 * Scan of an acquisition whose positions come from the coders, one per trigger.
 */
public class AcquireEncodedScan extends AAcquireScan {

    public AcquireEncodedScan(IM2kData acquireModel, AcquireAcquisition acquisition) {
        super(acquireModel, acquisition);
    }

    @Override
    public IEncodedScanDataAccess createEncodedScanDataAccess() {
        // Each call returns a new access over the positions of the whole acquisition.
        return new AcquireEncodedScanDataAccess(acquisition);
    }
}
