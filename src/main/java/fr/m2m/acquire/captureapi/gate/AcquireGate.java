package fr.m2m.acquire.captureapi.gate;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;

/**
 * One gate of a standard salvo.
 */
public class AcquireGate implements IGate {

    private final AcquireAcquisition acquisition;
    private final IM2kData.IRafale rafale;
    private final IM2kData.IRafale.IParametresGeneraux.IPorte model;

    /**
     * Holds the acquisition, the rafale and its Porte model. The gate's data is reached only
     * through the recording.
     */
    public AcquireGate(AcquireAcquisition acq, IM2kData.IRafale rafale, IM2kData.IRafale.IParametresGeneraux.IPorte model) {
        acquisition = acq;
        this.rafale = rafale;
        this.model = model;
    }

    /**
     * Start of the gate, in seconds: the time of its first A-scan sample.
     */
    public double getStartTime() {
        return model.getDebut();
    }

    @Override
    public IGateRecording getRecording() {
        // A new recording is built on every call.
        return new AcquireGateRecording(acquisition, rafale, model, this);
    }
}
