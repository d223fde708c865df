package fr.m2m.acquire.capturemodel;

import fr.m2m.acquire.captureapi.model.IM2kData;

import java.util.ArrayList;
import java.util.List;

/**
 * The capture side of an acquisition's settings: one SalvoSweep per rafale, in index order.
 */
public class CaptureModel {

    private final List<SalvoSweep> salvoSweeps = new ArrayList<>();

    public CaptureModel(IM2kData acquireModel) {
        // Sweep i belongs to rafale i in getRafales order. AcquireAcquisition pairs them by this
        // index.
        for (IM2kData.IRafale rafale : acquireModel.getRafales()) {
            salvoSweeps.add(new SalvoSweep(rafale));
        }
    }

    public List<SalvoSweep> getSalvoSweeps() {
        return salvoSweeps;
    }
}
