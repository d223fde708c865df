/*
 * Checks how the first salvo of the example acquisition, a standard salvo, exposes its gates. Each
 * gate's recording reports whether it holds peaks and signals, and creates peak or signal
 * accessors indexed by trigger id and shot index. Every test reopens fresh copies of the sample
 * through Samples, so no state is shared between tests.
 */
package fr.m2m.acquire.captureapi;

import fr.m2m.capture.review.data.standard.IPeakData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The gates of a standard salvo, their A-scan signals and their peaks. */
class StandardSalvoTest {

    private static List<IGate> gates() throws Exception {
        // Salvo index 0 is the standard salvo in the example settings; the other tests reach the
        // TFM and ATFM salvos at indices 1 and 2.
        return Samples.open().getSalvos().get(0).asStandardSalvo().getGates();
    }

    @Test
    void givesGateRecordings() throws Exception {
        List<IGate> gates = gates();
        // Gate 0 records peaks and signals and gate 1 only signals, which is why the peak test
        // uses gate 0 and the signal test uses gate 1.
        assertEquals(2, gates.size());
        IGateRecording first = gates.get(0).getRecording();
        IGateRecording second = gates.get(1).getRecording();
        assertTrue(first.hasPeak());
        assertTrue(first.hasSignal());
        assertFalse(second.hasPeak());
        assertTrue(second.hasSignal());
        // Compression factor 0 is the only one recorded, and it is the factor passed to
        // createSignalDataAccess in the tests below.
        assertEquals(Collections.singleton(0), first.getCompressionFactors());
    }

    @Test
    void givesGateSignals() throws Exception {
        IStandardSignalDataAccess signals = gates().get(1).getRecording().createSignalDataAccess(0);
        assertEquals(-128, signals.getMinSignalValue());
        assertEquals(128, signals.getMaxSignalValue());
        assertEquals(1E-7f, signals.getSamplingPeriod());
        assertEquals(2, signals.getShotCount());
        // Trigger id 2, shot index 0, matching the getSignal(triggerId, shotIndex) order.
        ISignalData signal = signals.getSignal(2, 0);
        assertEquals(5E-6f, signal.getStartTime());
        assertEquals(4, signal.getSamples().size());
        // The expected value is 60 raw units scaled by 128 / Short.MAX_VALUE, that is 7680 /
        // 32767, about 0.2344, compared with a 1E-6 tolerance for float rounding.
        assertEquals(60 * 128f / Short.MAX_VALUE, signal.getSamples().get(1).getValue(), 1E-6);
        assertEquals(-4 * 128f / Short.MAX_VALUE, signals.getSignal(2, 1).getSamples().get(3).getValue(), 1E-6);
    }

    @Test
    void givesGatePeaks() throws Exception {
        IStandardPeakDataAccess peaks = gates().get(0).getRecording().createPeakDataAccess();
        assertEquals(2, peaks.getShotCount());
        // Trigger id 2, shot index 1; the next assertion reads trigger 1, shot 0.
        IPeakData peak = peaks.getPeak(2, 1);
        assertEquals(12.25f, peak.getAmplitude());
        assertEquals(2.0E-6f, peak.getTime());
        assertEquals(96.5f, peaks.getPeak(1, 0).getAmplitude());
    }

    @Test
    void signalScalesSamplesAndFindsNeighbours() throws Exception {
        ISignalData signal = gates().get(0).getRecording().createSignalDataAccess(0).getSignal(1, 0);
        assertEquals(128f, signal.getSamples().get(3).getValue());
        // Times are floats, so they are compared with a 1E-12 tolerance instead of exactly.
        assertEquals(2.4E-6f, signal.getEndTime(), 1E-12);
        // The query time 2.15E-6 lies between samples at 2.1E-6 and 2.2E-6, so the previous sample
        // is the one at 2.1E-6 and the next is the one at 2.2E-6.
        assertEquals(2.1E-6f, signal.getPreviousSample(2.15E-6f).getTime(), 1E-12);
        assertEquals(256 * 128f / Short.MAX_VALUE, signal.getPreviousSample(2.15E-6f).getValue(), 1E-6);
        assertEquals(2.2E-6f, signal.getNextSample(2.15E-6f).getTime(), 1E-12);
    }
}
