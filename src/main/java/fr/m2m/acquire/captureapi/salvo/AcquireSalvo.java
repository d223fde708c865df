/*
 * Shared base of the three salvo kinds. Every field stays null until setModels runs, so no getter
 * may be used before it. The as...Salvo views return null here, and each subclass overrides its
 * own view to return itself, which is how callers tell the kinds apart.
 */
package fr.m2m.acquire.captureapi.salvo;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.acquire.capturemodel.SalvoSweep;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.IDigitization;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.transducer.ITransducer;

/**
 * Base of the salvos, created empty and then given their acquisition, rafale, sweep and transducer
 * by setModels.
 */
public abstract class AcquireSalvo implements ISalvo {

    protected AcquireAcquisition root;
    protected IM2kData rootModel;
    protected IM2kData.IRafale rafSource;
    protected SalvoSweep modelSweep;
    protected ITransducer transducer;

    public void setModels(AcquireAcquisition root, IM2kData rootModel, IM2kData.IRafale salvoModel, SalvoSweep salvosweep, ITransducer transducer) {
        this.root = root;
        this.rootModel = rootModel;
        this.rafSource = salvoModel;
        this.modelSweep = salvosweep;
        this.transducer = transducer;
    }

    @Override
    public IDigitization getDigitization() {
        // One step is one period of the real digitization frequency.
        double digitStep = 1.0 / rafSource.getParametresGeneraux().getFrequenceNumReelle();
        // A frequency of 1E7 gives 1E-7, and 0 gives Infinity, since double division does not
        // throw; the step is fixed when the view is made.
        return () -> digitStep;
    }

    @Override
    public IStandardSalvo asStandardSalvo() {
        return null;
    }

    @Override
    public ITfmSalvo asTfmSalvo() {
        return null;
    }

    @Override
    public IAtfmSalvo asAtfmSalvo() {
        return null;
    }
}
