/*
 * Checks an AcquireAcquisition, opened through Samples.open either plain or with the strings
 * passed to it, against fixed expected values. These cover triggers, salvo kinds, digitization,
 * specimen type, scan frames, axes, signs, offsets and encoder positions. assertReference packs a
 * frame into nine numbers (origin, then x axis, then y axis) and also requires the z axis to have
 * z = 1.
 */
package fr.m2m.acquire.captureapi;

import fr.m2m.capture.review.data.scan.IEncodedPositionData;
import fr.m2m.capture.review.dataAccess.IEncodedScanDataAccess;
import fr.m2m.capture.review.geometry.IReference;
import fr.m2m.capture.review.geometry.IVector;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.EAxisSign;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.specimen.EGeometryFace;
import fr.m2m.capture.review.specimen.EGeometryType;
import fr.m2m.capture.review.transducer.ITransducer;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** Opening an acquisition, its scan geometry and its encoder positions. */
class AcquisitionTest {

    @Test
    void opensAcquisition() throws Exception {
        AcquireAcquisition acquisition = Samples.open();
        // The sample data must hold triggers 1 and 2, listed in that order.
        assertEquals(Arrays.asList(1, 2), acquisition.getTriggerIds().stream().collect(Collectors.toList()));
        assertEquals(Arrays.asList(ESalvoType.STANDARD, ESalvoType.TFM, ESalvoType.ATFM),
                acquisition.getSalvos().stream().map(ISalvo::type).collect(Collectors.toList()));
        // The step is 1 / FrequenceNumReelle, so the first rafale's frequency must be 1E7 to give
        // 1E-7.
        assertEquals(1E-7, acquisition.getSalvos().get(0).getDigitization().getDigitStep(), 1E-12);
        // Transducer 2 is found at index 2 because each rafale got its own transducer object.
        assertEquals(2, acquisition.getIndiceSalvoFromTransducer(acquisition.getTransducers().get(2)));
        assertEquals(EGeometryType.PLANE, acquisition.getSpecimen().getGeometry().type());
        // Only a TypePiece of 1 yields a cylinder, following the check in AcquireAcquisition.
        assertEquals(EGeometryType.CYLINDER, Samples.open("TypePiece=\"0\"", "TypePiece=\"1\"").getSpecimen().getGeometry().type());
    }

    @Test
    void givesScanGeometry() throws Exception {
        IScan scan = Samples.open().getScan();
        ITransducer transducer = scan.getTransducers().get(0);
        // These three frames keep x along (1,0,0) and y along (0,1,0) and differ only by origin.
        assertReference(scan.getSpecimenReference(), 10, 20, 0, 1, 0, 0, 0, 1, 0);
        assertReference(scan.getGroupScanReference(), 5, 2, 0, 1, 0, 0, 0, 1, 0);
        assertReference(scan.getTransducerScanReference(transducer), 1, 3, 0.5, 1, 0, 0, 0, 1, 0);
        assertEquals(EAxisDirection.X, scan.getMainAxisDirection());
        assertEquals(EAxisSign.POSITIVE, scan.getMainAxisSign());
        assertEquals(EAxisDirection.Y, scan.getSecondAxisDirection());
        // The sample scans along X positive, with Y negative as second axis.
        assertEquals(EAxisSign.NEGATIVE, scan.getSecondAxisSign());
        assertEquals(5, scan.getGroupOffset(EAxisDirection.X));
        assertEquals(2, scan.getGroupOffset(EAxisDirection.Y));
        assertEquals(3, scan.getTransducerOffset(transducer, EAxisDirection.Y));
        assertEquals(90, scan.getTransducerOrientation(transducer));
        // Transducer 2 sits at Y offset 6, against 3 for transducer 0.
        assertEquals(6, scan.getTransducerOffset(scan.getTransducers().get(2), EAxisDirection.Y));
        assertEquals(EGeometryType.PLANE, scan.getInspectedGeometry(transducer).type());
        assertEquals(EGeometryFace.TOP, scan.getInspectedFace(transducer));
    }

    @Test
    void givesEncoderPositions() throws Exception {
        IEncodedScanDataAccess positions = Samples.open().getScan().createEncodedScanDataAccess();
        // Positions are looked up by trigger id, here 2, not by list index.
        IEncodedPositionData position = positions.getEncodedPosition(2);
        assertEquals(3.5, position.getMainAxisCoord());
        assertEquals(9.5, position.getSecondAxisCoord());
        assertEquals(1.5, positions.getEncodedPosition(1).getMainAxisCoord());
        // Only the second string array is given; the resulting position has a main coordinate of
        // 5.5 and a second coordinate of 0.
        IEncodedScanDataAccess oneAxis = Samples.open(new String[0], new String[] {"1 coder 0.0 10.0", "1 coder 4.0"})
                .getScan().createEncodedScanDataAccess();
        assertEquals(5.5, oneAxis.getEncodedPosition(1).getMainAxisCoord());
        assertEquals(0, oneAxis.getEncodedPosition(1).getSecondAxisCoord());
    }

    @Test
    void originTypeSetsSpecimenAxisAndSigns() throws Exception {
        IScan upper = Samples.open("TypeOrigine=\"0\"", "TypeOrigine=\"1\"").getScan();
        // Origin type 1 keeps the origin at (10, 20, 0) but turns the y axis to (0,-1,0) and makes
        // both signs positive.
        assertReference(upper.getSpecimenReference(), 10, 20, 0, 1, 0, 0, 0, -1, 0);
        assertEquals(EAxisSign.POSITIVE, upper.getMainAxisSign());
        assertEquals(EAxisSign.POSITIVE, upper.getSecondAxisSign());
        // Origin type 5 together with scanning orientation 2 gives both signs negative.
        IScan upperAlongY = Samples.open("TypeOrigine=\"0\"", "TypeOrigine=\"5\"", "ScanningOrientation=\"1\"", "ScanningOrientation=\"2\"").getScan();
        assertEquals(EAxisSign.NEGATIVE, upperAlongY.getMainAxisSign());
        assertEquals(EAxisSign.NEGATIVE, upperAlongY.getSecondAxisSign());
        IScan unknown = Samples.open("TypeOrigine=\"0\"", "TypeOrigine=\"7\"").getScan();
        // Origin type 7 must make getSpecimenReference throw with this exact message.
        assertEquals("Specimen origine not supported", assertThrows(RuntimeException.class, unknown::getSpecimenReference).getMessage());
    }

    @Test
    void orientationSwapsAxesAndOffsets() throws Exception {
        IScan alongY = Samples.open("ScanningOrientation=\"1\"", "ScanningOrientation=\"2\"").getScan();
        assertEquals(EAxisDirection.Y, alongY.getMainAxisDirection());
        assertEquals(EAxisDirection.X, alongY.getSecondAxisDirection());
        // Scanning along Y swaps the x and y axes of the group frame, while its origin stays at
        // (5, 2, 0).
        assertReference(alongY.getGroupScanReference(), 5, 2, 0, 0, 1, 0, 1, 0, 0);
        // With the default mechanical column the X group offset is 0; column index 2 below gives Y
        // 5, X 2 and a transducer X offset of 3.
        assertEquals(0, alongY.getGroupOffset(EAxisDirection.X));
        IScan column2 = Samples.open("ScanningOrientation=\"1\"", "ScanningOrientation=\"2\"",
                "IndiceMechanicalReferenceColonne=\"1\"", "IndiceMechanicalReferenceColonne=\"2\"").getScan();
        assertEquals(5, column2.getGroupOffset(EAxisDirection.Y));
        assertEquals(2, column2.getGroupOffset(EAxisDirection.X));
        assertEquals(3, column2.getTransducerOffset(column2.getTransducers().get(0), EAxisDirection.X));
        IScan unknown = Samples.open("ScanningOrientation=\"1\"", "ScanningOrientation=\"0\"").getScan();
        // Orientation 0 makes the axis getters throw UnsupportedOperationException and the group
        // frame throw with this message.
        assertThrows(UnsupportedOperationException.class, unknown::getMainAxisDirection);
        assertEquals("unknown mechanical reference.", assertThrows(RuntimeException.class, unknown::getGroupScanReference).getMessage());
    }

    @Test
    void primaryTrajectoryZeroSwapsAxes() throws Exception {
        // Primary trajectory 0 with orientation 0 swaps the group and transducer axes just as
        // orientation 2 does.
        IScan scan = Samples.open("TrajPrimaire=\"1\"", "TrajPrimaire=\"0\"", "ScanningOrientation=\"1\"", "ScanningOrientation=\"0\"").getScan();
        assertReference(scan.getGroupScanReference(), 5, 2, 0, 0, 1, 0, 1, 0, 0);
        assertReference(scan.getTransducerScanReference(scan.getTransducers().get(0)), 1, 3, 0.5, 0, 1, 0, 1, 0, 0);
        assertEquals(EAxisDirection.X, scan.getSecondAxisDirection());
        assertEquals(EAxisSign.NEGATIVE, scan.getMainAxisSign());
    }

    @Test
    void cylinderUsesThetaAxis() throws Exception {
        // A cylinder with orientation 3 scans along THETA, with Y as second axis.
        IScan scan = Samples.open("TypePiece=\"0\"", "TypePiece=\"1\"", "ScanningOrientation=\"1\"", "ScanningOrientation=\"3\"").getScan();
        ITransducer transducer = scan.getTransducers().get(0);
        assertEquals(EAxisDirection.THETA, scan.getMainAxisDirection());
        assertEquals(EAxisDirection.Y, scan.getSecondAxisDirection());
        assertEquals(5, scan.getGroupOffset(EAxisDirection.THETA));
        assertEquals(2, scan.getGroupOffset(EAxisDirection.Y));
        assertEquals(1, scan.getTransducerOffset(transducer, EAxisDirection.THETA));
        // The transducer offset is 1 on THETA and 0 on X here.
        assertEquals(0, scan.getTransducerOffset(transducer, EAxisDirection.X));
        assertEquals(EGeometryType.CYLINDER, scan.getInspectedGeometry(transducer).type());
        IScan alongX = Samples.open("TypePiece=\"0\"", "TypePiece=\"1\"").getScan();
        // A cylinder with the default orientation has no second axis direction and a THETA group
        // offset of 0.
        assertThrows(UnsupportedOperationException.class, alongX::getSecondAxisDirection);
        assertEquals(0, alongX.getGroupOffset(EAxisDirection.THETA));
    }

    private static void assertReference(IReference reference, double... expected) {
        IVector x = reference.getXAxis();
        IVector y = reference.getYAxis();
        assertArrayEquals(expected, new double[] {reference.getOrigin().getX(), reference.getOrigin().getY(), reference.getOrigin().getZ(),
                x.getX(), x.getY(), x.getZ(), y.getX(), y.getY(), y.getZ()});
        // Only the z component of the z axis is checked, and it must be 1 in every case.
        assertEquals(1, reference.getZAxis().getZ());
    }
}
