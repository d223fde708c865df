/*
 * Adapts one gate of one salvo to the review API's gate-recording view. The gate's parameter model
 * decides whether peak and signal data were saved, and the two factory methods build data-access
 * objects keyed by the salvo index and the gate index. The set of compression factors always holds
 * exactly one entry.
 */
package fr.m2m.acquire.captureapi.gate;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.dataaccess.PeakDataAccess;
import fr.m2m.acquire.captureapi.dataaccess.SignalDataAccess;
import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.capture.review.gate.IGateRecording;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

public class AcquireGateRecording implements IGateRecording {

    private final AcquireAcquisition acquisition;
    private final IM2kData.IRafale.IParametresGeneraux.IPorte model;
    private final IM2kData.IRafale rafale;
    private final AcquireGate acqGate;

    public AcquireGateRecording(AcquireAcquisition acq, IM2kData.IRafale rafale, IM2kData.IRafale.IParametresGeneraux.IPorte model, AcquireGate acqGate) {
        this.model = model;
        this.rafale = rafale;
        this.acqGate = acqGate;
        acquisition = acq;
    }

    @Override
    public boolean hasPeak() {
        return model.getSaveAD();
    }

    @Override
    public boolean hasSignal() {
        return model.getSaveAscan();
    }

    @Override
    public Set<Integer> getCompressionFactors() {
        // The anonymous set yields only the value 0: the iterator starts at index 0, returns it,
        // and hasNext then fails once index reaches 1, while size reports 1 to match. Each call
        // builds a new set, and each iterator call starts a fresh counter.
        return new AbstractSet<Integer>() {

            @Override
            public Iterator<Integer> iterator() {
                return new Iterator<Integer>() {
                    int index = 0;

                    @Override
                    public boolean hasNext() {
                        //TODO value must be in the file but IPathManager interface does not provide the needed value.
                        return index < 1;
                    }

                    @Override
                    public Integer next() {
                        return index++;
                    }
                };
            }

            @Override
            public int size() {
                return 1;

            }
        };
    }

    @Override
    public IStandardPeakDataAccess createPeakDataAccess() {
        // The salvo index and the gate index together select the peak data; signal access below
        // receives the same pair.
        return new PeakDataAccess(acquisition, rafale.getIndex(), model.getIndex());
    }

    @Override
    public IStandardSignalDataAccess createSignalDataAccess(int compressionFactor) {
        //TODO compressionFactor

        return new SignalDataAccess(acquisition, rafale.getIndex(), model.getIndex(), acqGate);
    }

}
