/*
 * Represents a TFM salvo for the review API. Its recording and imaging area are built from the
 * salvo model once setModels has run, and getMode translates the sweep's numeric TFM mode code
 * into a wave-path mode. Before setModels, the recording and area getters return null. The colour
 * maps are always null, and the salvo never reports PCI.
 */
package fr.m2m.acquire.captureapi.salvo;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.acquire.capturemodel.SalvoSweep;
import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.ETfmMode;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.salvo.ITfmRecording;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.transducer.ITransducer;

public class AcquireTFMSalvo extends AcquireSalvo implements ITfmSalvo {

    AcquireTfmRecording acquireTfmRecording;
    AcquireTfmArea tfmArea;


    @Override
    public void setModels(AcquireAcquisition root, IM2kData rootModel, IM2kData.IRafale salvoModel, SalvoSweep salvosweep, ITransducer transducer) {
        super.setModels(root, rootModel, salvoModel, salvosweep, transducer);
        // init depends on root and rafSource, so it runs only after the superclass stores the
        // models.
        init();
    }

    private void init() {
        // The recording is keyed by this salvo's index with 0 as its second argument, and the area
        // reads the salvo's TFM zone parameters.
        acquireTfmRecording=new AcquireTfmRecording(root, rafSource.getIndex(),0);
        tfmArea=new AcquireTfmArea(rafSource, root.getCaptureModel());
    }

    @Override
    public ETfmMode getMode() {
        // Codes 0, 1, 3 and 4 all map to LL. For example, code 7 gives LLLL and code 10 gives TLL.
        switch (modelSweep.getModeTFM()) {
            case 0://TFM ECHO
            case 3:
            case 4: return ETfmMode.LL;
            case 1://TFM ONDES DIRECTES
                return ETfmMode.LL;
            case 2://TFM REFLEXIONS
                return ETfmMode.TT;
            case 5://Onde Directe Echo
                return ETfmMode.LLL;
            case 6://Reflexion Echo
                return ETfmMode.TTT;
            case 7://Onde Directe Reflexion
                return ETfmMode.LLLL;
            case 8://Reflexion Reflexion
                return ETfmMode.TTTT;
            case 9:
                return ETfmMode.TLT;
            case 10://Reflexion Onde Directe
                return ETfmMode.TLL;
            case 11:
                return ETfmMode.LTT;
        }
        // Any code outside 0 to 11 falls through to the same LL result as the echo codes.
        return ETfmMode.LL;
    }

    @Override
    public boolean isPci() {
        return false;
    }

    @Override
    public ITfmArea getArea() {
        return tfmArea;
    }

    @Override
    public IColorMap getImageValueColorMap() {
        return null;
    }

    @Override
    public IColorMap getImageDepthColorMap() {
        return null;
    }

    @Override
    public ITfmRecording getRecording() {
        return acquireTfmRecording;
    }

    @Override
    public ITfmSalvo asTfmSalvo() {
        return this;
    }

    @Override
    public ESalvoType type() {
        return ESalvoType.TFM;
    }


}
