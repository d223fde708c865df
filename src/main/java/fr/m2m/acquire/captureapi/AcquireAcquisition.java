/*
 * Builds the model of one acquisition in a fixed order: the settings are parsed into an IM2kData,
 * a CaptureModel derives one sweep per rafale from it, and the data file is opened for trigger ids
 * and frame reads. Each rafale then yields one salvo and one new transducer, stored at the same
 * index. The salvo is linked to the sweep of that index. The scan is created last and is given
 * this acquisition.
 */
package fr.m2m.acquire.captureapi;

import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.acquire.captureapi.model.M2kData;
import fr.m2m.acquire.captureapi.salvo.AcquireATFMSalvo;
import fr.m2m.acquire.captureapi.salvo.AcquireSalvo;
import fr.m2m.acquire.captureapi.salvo.AcquireStandardSalvo;
import fr.m2m.acquire.captureapi.salvo.AcquireTFMSalvo;
import fr.m2m.acquire.captureapi.scan.AcquireEncodedScan;
import fr.m2m.acquire.capturemodel.CaptureModel;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.specimen.EGeometryType;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.AcquireFileDataAccess;
import fr.m2m.hal.access.IFrameAccess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * One recorded acquisition, opened by the review program from its settings XML file and its data
 * file: one salvo and one transducer per rafale, in index order, the specimen and the scan.
 */
public class AcquireAcquisition {

    private final IM2kData acquireModel;
    private final CaptureModel captureModel;
    private final AcquireFileDataAccess fileDataAccess;
    /**
     * salvos and transducers are filled in step, so index i of each comes from rafale i;
     * getIndiceSalvoFromTransducer relies on this.
     */
    private final List<ISalvo> salvos = new ArrayList<>();
    private final List<ITransducer> transducers = new ArrayList<>();
    private final ISpecimen specimen;
    private final IScan scan;

    public AcquireAcquisition(File settings, File data) throws IOException {
        acquireModel = M2kData.load(settings);
        captureModel = new CaptureModel(acquireModel);
        fileDataAccess = new AcquireFileDataAccess(data);
        // Only 1 means cylinder; 0, an absent attribute (which M2kData reads as 0) or any other
        // value gives a plane.
        EGeometryType geometryType = acquireModel.getControle().getTypePiece() == 1 ? EGeometryType.CYLINDER : EGeometryType.PLANE;
        IGeometry geometry = () -> geometryType;
        specimen = () -> geometry;
        IM2kData.IRafale[] rafales = acquireModel.getRafales();
        for (int i = 0; i < rafales.length; i++) {
            // An ATFM rafale holds TFM parameters too, for its specimen area.
            AcquireSalvo salvo;
            // The order of tests matters: checking TFM first would turn every ATFM rafale into a
            // TFM salvo.
            if (rafales[i].getATFMParam() != null) {
                salvo = new AcquireATFMSalvo();
            } else if (rafales[i].getTFMParam() != null) {
                salvo = new AcquireTFMSalvo();
            } else {
                salvo = new AcquireStandardSalvo();
            }
            // A new anonymous object per rafale, compared by identity, so indexOf finds exactly
            // its position.
            ITransducer transducer = new ITransducer() {
            };
            transducers.add(transducer);
            salvos.add(salvo);
            // The sweep at index i matches this rafale because CaptureModel walks getRafales() in
            // the same order.
            salvo.setModels(this, acquireModel, rafales[i], captureModel.getSalvoSweeps().get(i), transducer);
        }
        scan = new AcquireEncodedScan(acquireModel, this);
    }

    public IM2kData getAcquireModel() {
        return acquireModel;
    }

    public CaptureModel getCaptureModel() {
        return captureModel;
    }

    public IFrameAccess getFrameAccess() {
        return fileDataAccess;
    }

    /**
     * Same object as getFrameAccess, under its concrete type.
     */
    public AcquireFileDataAccess getAcquireFileDataAccess() {
        return fileDataAccess;
    }

    public Set<Integer> getTriggerIds() {
        return fileDataAccess.getTriggerIds();
    }

    public List<ISalvo> getSalvos() {
        return salvos;
    }

    public List<ITransducer> getTransducers() {
        return transducers;
    }

    /**
     * The index of the salvo, and of its rafale, that the transducer belongs to.
     */
    public int getIndiceSalvoFromTransducer(ITransducer transducer) {
        // Returns -1 for a transducer that this acquisition did not create.
        return transducers.indexOf(transducer);
    }

    public ISpecimen getSpecimen() {
        return specimen;
    }

    public IScan getScan() {
        return scan;
    }
}
