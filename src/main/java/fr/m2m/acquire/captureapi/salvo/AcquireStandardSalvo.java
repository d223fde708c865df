/*
 * Standard salvo: exposes the sweep given by setModels and builds its gates from the rafale's
 * portes.
 */
package fr.m2m.acquire.captureapi.salvo;

import fr.m2m.acquire.captureapi.gate.AcquireGate;
import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ISweep;

import java.util.ArrayList;
import java.util.List;

/**
 * Standard salvo: its sweep of shots and one gate per gate of the rafale.
 */
public class AcquireStandardSalvo extends AcquireSalvo implements IStandardSalvo {

    @Override
    public ISweep getSweep() {
        return modelSweep;
    }

    @Override
    public List<IGate> getGates() {
        // Returns a new list of new AcquireGate objects on each call, in the order the portes
        // appear in the settings, so gates from two calls are not the same objects.
        List<IGate> gates = new ArrayList<>();
        for (IM2kData.IRafale.IParametresGeneraux.IPorte porte : rafSource.getParametresGeneraux().getPortes()) {
            gates.add(new AcquireGate(root, rafSource, porte));
        }
        return gates;
    }

    @Override
    public IStandardSalvo asStandardSalvo() {
        return this;
    }

    @Override
    public ESalvoType type() {
        return ESalvoType.STANDARD;
    }
}
