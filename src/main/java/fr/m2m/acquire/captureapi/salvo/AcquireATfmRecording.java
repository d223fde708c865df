/*
 * Creates, on each call, a new profile image access for the salvo and image index fixed at
 * construction; it holds no image data itself.
 */
package fr.m2m.acquire.captureapi.salvo;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.dataaccess.AcquireAtfmProfileImageDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.salvo.IAtfmRecording;

/**
 * Recording of an ATFM salvo: its profile images.
 */
public class AcquireATfmRecording implements IAtfmRecording {

    private final AcquireAcquisition acquisition;
    private final int salvoId;
    private final int imageId;

    public AcquireATfmRecording(AcquireAcquisition acquisition, int salvoId, int imageId) {
        this.acquisition = acquisition;
        this.salvoId = salvoId;
        this.imageId = imageId;
    }

    /**
     * Every call returns a separate access object that shares only the acquisition.
     */
    @Override
    public ITfmImageDataAccess createProfileImageDataAccess() {
        return new AcquireAtfmProfileImageDataAccess(acquisition, salvoId, imageId);
    }
}
