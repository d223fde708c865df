/*
 * Checks the TFM salvo (index 1) and the ATFM salvo (index 2) of the example acquisition: the TFM
 * mode and area, the image and FMC channel accessors, and the ATFM profile and specimen areas with
 * their profile images. Some tests edit the settings text before opening it, to check how mode
 * codes, the ModeRedresse flag and the channel lists of a shot are read.
 */
package fr.m2m.acquire.captureapi;

import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.salvo.ETfmMode;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** TFM salvo, images and FMC channels, and ATFM salvo with its profile images. */
class TfmSalvoTest {

    /**
     * settingsChanges are old/new text pairs applied to sample.m2k before it is opened; with none,
     * the sample is used as it stands.
     */
    private static ITfmSalvo tfm(String... settingsChanges) throws Exception {
        return Samples.open(settingsChanges).getSalvos().get(1).asTfmSalvo();
    }

    private static IAtfmSalvo atfm() throws Exception {
        return Samples.open().getSalvos().get(2).asAtfmSalvo();
    }

    @Test
    void givesTfmModeAndArea() throws Exception {
        ITfmSalvo salvo = tfm();
        assertEquals(ETfmMode.TT, salvo.getMode());
        ITfmArea area = salvo.getArea();
        // The area is 4 wide with a horizontal step of 2.
        assertEquals(4, area.getWidth());
        assertEquals(2, area.getHorizontalStep());
        assertEquals(10, area.getTopRightPoint().getZ());
        assertEquals(4, area.getBottomRightPoint().getX());
    }

    @Test
    void givesTfmImages() throws Exception {
        ITfmImageDataAccess images = tfm().getRecording().createImageDataAccess();
        assertEquals(0, images.getMinImageValue());
        assertEquals(1024, images.getMaxImageValue());
        assertEquals(8, images.getRefImageValue());
        IImageData image = images.getImage(2);
        assertEquals(2, image.getRowCount());
        assertEquals(3, image.getColumnCount());
        // 4f / 3 equals the area width 4 divided by the image's 3 columns; the tolerance absorbs
        // float rounding.
        assertEquals(4f / 3, image.getColumnStep(), 1E-6);
        // Arguments are row then column, as in IImageData.getValue.
        assertEquals(13, image.getValue(1, 0));
        assertEquals(2, images.getImage(1).getValue(0, 2));
    }

    @Test
    void givesFmcChannelSignals() throws Exception {
        ITfmFmcChannelDataAccess channels = tfm().getRecording().createFmcChannelDataAccess();
        // Comparing with a TreeSet works whatever Set type is returned, since Set equality depends
        // only on the elements.
        assertEquals(new TreeSet<>(Arrays.asList(1, 2)), channels.getTransmissionChannelIds());
        assertEquals(new TreeSet<>(Arrays.asList(1, 2)), channels.getReceptionChannelIds(2));
        assertEquals(5E-8f, channels.getSamplingPeriod());
        // Arguments are trigger id 1, transmission channel 2, reception channel 1.
        ISignalData signal = channels.getSignal(1, 2, 1);
        assertEquals(1E-6f, signal.getStartTime());
        assertEquals(-3, signal.getSamples().get(2).getValue());
        assertEquals(9, channels.getSignal(2, 1, 2).getSamples().get(0).getValue());
        // The test expects null, not an exception, for this trigger and channel pair.
        assertNull(channels.getSignal(1, 2, 2));
    }

    @Test
    void givesAtfmAreas() throws Exception {
        IAtfmSalvo salvo = atfm();
        assertEquals(2, salvo.getProfileArea().getWidth());
        assertEquals(-1, salvo.getProfileArea().getTopLeftPoint().getX());
        assertEquals(8, salvo.getSpecimenArea().getWidth());
        assertEquals(2, salvo.getSpecimenArea().getVerticalStep());
    }

    @Test
    void givesAtfmProfileImages() throws Exception {
        ITfmImageDataAccess images = atfm().getRecording().createProfileImageDataAccess();
        IImageData image = images.getImage(1);
        assertEquals(2, image.getRowCount());
        assertEquals(128, image.getValue(1, 0));
        assertEquals(4, images.getImage(2).getValue(1, 1));
    }

    @Test
    void mapsTfmModeCodes() throws Exception {
        // Each pair is a ModeTFM code and the expected ETfmMode name; codes 0, 1, 4 and 12 all
        // give LL.
        String[][] modes = {{"0", "LL"}, {"1", "LL"}, {"4", "LL"}, {"5", "LLL"}, {"6", "TTT"}, {"7", "LLLL"}, {"8", "TTTT"},
                {"9", "TLT"}, {"10", "TLL"}, {"11", "LTT"}, {"12", "LL"}};
        for (String[] mode : modes) {
            // Rewrites the sample's ModeTFM="2", which gives TT (see givesTfmModeAndArea), and
            // passes the code as the assertion message so a failure names it.
            assertEquals(ETfmMode.valueOf(mode[1]), tfm("ModeTFM=\"2\"", "ModeTFM=\"" + mode[0] + "\"").getMode(), mode[0]);
        }
    }

    @Test
    void scalesImageRanges() throws Exception {
        // With ModeRedresse set to false, the minimum image value is expected to be -100 instead
        // of the 0 read from the unedited sample.
        assertEquals(-100, tfm("ModeRedresse=\"true\"", "ModeRedresse=\"false\"").getRecording().createImageDataAccess().getMinImageValue());
        ITfmImageDataAccess profile = atfm().getRecording().createProfileImageDataAccess();
        assertEquals(-512, profile.getMinImageValue());
        assertEquals(2, profile.getMaxImageValue());
        // 256f / 128 / 128 is 0.015625, which a float holds exactly, so no tolerance is needed.
        assertEquals(256f / 128 / 128, profile.getRefImageValue());
    }

    @Test
    void groupsFmcChannelsByFirstEmission() throws Exception {
        // Replaces the shot that emits on channel 2 and receives on 1 and 2 with one that emits on
        // channels 1 and 2 and receives on 3.
        ITfmFmcChannelDataAccess channels = tfm("<Tirs VoieEmissions=\"2\" VoieReceptions=\"1 2\"/>",
                "<Tirs VoieEmissions=\"1 2\" VoieReceptions=\"3\"/>").getRecording().createFmcChannelDataAccess();
        // The shot is expected under its first emission channel, 1, alone.
        assertEquals(Collections.singleton(1), channels.getTransmissionChannelIds());
        assertEquals(Collections.singleton(3), channels.getReceptionChannelIds(1));
        // An emission channel with no group is expected to give null, not an empty set.
        assertNull(channels.getReceptionChannelIds(2));
    }
}
