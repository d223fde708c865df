/*
 * Represents an ATFM salvo for the review API, exposing its recording and its profile and specimen
 * imaging areas. These three objects are built only when setModels runs, so their getters return
 * null before that call. All four colour-map getters return null.
 */
package fr.m2m.acquire.captureapi.salvo;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.acquire.capturemodel.SalvoSweep;
import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.IAtfmRecording;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.transducer.ITransducer;

public class AcquireATFMSalvo extends AcquireSalvo implements IAtfmSalvo {

    AcquireATfmRecording acquireATfmRecording;
    AcquireAtfmProfileArea tfmProfileArea;
    AcquireTfmArea tfmSpecimenArea;

    public AcquireATFMSalvo() {
        super();
    }

    @Override
    public void setModels(AcquireAcquisition root, IM2kData rootModel, IM2kData.IRafale salvoModel, SalvoSweep salvosweep, ITransducer transducer) {
        super.setModels(root, rootModel, salvoModel, salvosweep, transducer);
        // init reads root and rafSource, so it runs only after the superclass has been given the
        // models.
        init();
    }

    private void init() {
        // The recording is keyed by this salvo's index with 0 as its second argument. The profile
        // area reads the ATFM zone parameters, while the specimen area reuses the TFM zone reader
        // on the same salvo model.
        acquireATfmRecording=new AcquireATfmRecording(root, rafSource.getIndex(),0);
        tfmProfileArea=new AcquireAtfmProfileArea(rafSource, root.getCaptureModel());
        tfmSpecimenArea=new AcquireTfmArea(rafSource, root.getCaptureModel());
    }

    @Override
    public ITfmArea getProfileArea() {
        return tfmProfileArea;
    }

    @Override
    public ITfmArea getSpecimenArea() {
        return tfmSpecimenArea;
    }


    @Override
    public IColorMap getProfileValueColorMap() {
        return null;
    }

    @Override
    public IColorMap getProfileDepthColorMap() {
        return null;
    }

    @Override
    public IColorMap getSpecimenValueColorMap() {
        return null;
    }

    @Override
    public IColorMap getSpecimenDepthColorMap() {
        return null;
    }

    @Override
    public IAtfmRecording getRecording() {
        return acquireATfmRecording;
    }

    @Override
    public IAtfmSalvo asAtfmSalvo() {
        return this;
    }

    @Override
    public ESalvoType type() {
        return ESalvoType.ATFM;
    }
}
