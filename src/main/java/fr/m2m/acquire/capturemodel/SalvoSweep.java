package fr.m2m.acquire.capturemodel;

import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.capture.review.salvo.ISweep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sweep of one rafale: its shots over all its sequences, and its TFM mode.
 */
public class SalvoSweep implements ISweep {

    private final IM2kData.IRafale rafale;

    public SalvoSweep(IM2kData.IRafale rafale) {
        this.rafale = rafale;
    }

    /**
     * The mode code of the rafale's TFM parameters.
     */
    public int getModeTFM() {
        // Throws when the rafale has no TFM parameters, since getTFMParam is then null.
        return rafale.getTFMParam().getModeTFM();
    }

    @Override
    public List<IM2kData.IRafale.ISequence.ITir> getShots() {
        // Rebuilt on every call. The shots of the first sequence come first. For example,
        // sequences of 2 and 3 shots give shots 0 to 4.
        List<IM2kData.IRafale.ISequence.ITir> shots = new ArrayList<>();
        for (IM2kData.IRafale.ISequence sequence : rafale.getSequences()) {
            shots.addAll(Arrays.asList(sequence.getTirs()));
        }
        return shots;
    }
}
