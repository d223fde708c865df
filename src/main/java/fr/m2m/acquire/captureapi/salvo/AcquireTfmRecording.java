/*
 * Factory for the two data views of one TFM salvo: each call creates a new image access or a new
 * FMC channel access. Both are addressed by the same acquisition, salvo index and image index,
 * given at construction.
 */
package fr.m2m.acquire.captureapi.salvo;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.dataaccess.AcquireTfmDataAccess;
import fr.m2m.acquire.captureapi.dataaccess.AcquireTfmFmcDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.salvo.ITfmRecording;

/**
 * Recording of a TFM salvo: its images and its FMC channel signals.
 */
public class AcquireTfmRecording implements ITfmRecording {

    private final AcquireAcquisition acquisition;
    private final int salvoId;
    private final int imageId;

    public AcquireTfmRecording(AcquireAcquisition acquisition, int salvoId, int imageId) {
        this.acquisition = acquisition;
        this.salvoId = salvoId;
        this.imageId = imageId;
    }

    @Override
    public ITfmImageDataAccess createImageDataAccess() {
        return new AcquireTfmDataAccess(acquisition, salvoId, imageId);
    }

    @Override
    public ITfmFmcChannelDataAccess createFmcChannelDataAccess() {
        // The FMC access is given the same image index as the image access.
        return new AcquireTfmFmcDataAccess(acquisition, salvoId, imageId);
    }
}
