/*
 * Command-line walk through the capture API: main opens an acquisition from a settings file (first
 * argument) and a data file (second), then prints its triggers, transducers, specimen geometry and
 * salvos. It goes on to the scan frames, axes and offsets, and one encoder position per trigger.
 * It ends by printing each salvo's recorded data, choosing printStandard, printTfm or printAtfm by
 * which as...Salvo view is non-null. The private helpers only turn signals, areas, references and
 * vectors into text, and every data access is created just before its loop reads it.
 */
import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.capture.review.data.scan.IEncodedPositionData;
import fr.m2m.capture.review.data.standard.IPeakData;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.dataAccess.IEncodedScanDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.geometry.IReference;
import fr.m2m.capture.review.geometry.IVector;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.transducer.ITransducer;

import java.io.File;
import java.io.IOException;

/**
 * Plays the review program's part: opens an acquisition (settings file, data file) and prints what
 * the review API returns for each part.
 */
public class ReviewExample {

	public static void main(String[] args) throws IOException {
		// Fewer than two arguments stops here with ArrayIndexOutOfBoundsException; the order must
		// match the constructor, settings before data.
		AcquireAcquisition acquisition = new AcquireAcquisition(new File(args[0]), new File(args[1]));

		System.out.println("Acquisition: triggers " + acquisition.getTriggerIds() + ", "
				+ acquisition.getTransducers().size() + " transducers, specimen " + acquisition.getSpecimen().getGeometry().type());
		for (ISalvo salvo : acquisition.getSalvos()) {
			System.out.println("   salvo " + salvo.type() + ", digitization step " + salvo.getDigitization().getDigitStep());
		}

		IScan scan = acquisition.getScan();
		System.out.println("Scan: specimen reference " + reference(scan.getSpecimenReference())
				+ "; group reference " + reference(scan.getGroupScanReference()));
		System.out.println("   main axis " + scan.getMainAxisDirection() + " " + scan.getMainAxisSign()
				+ ", second axis " + scan.getSecondAxisDirection() + " " + scan.getSecondAxisSign());
		// Asks for every value of EAxisDirection, so the scan must answer even for an axis it does
		// not move along.
		for (EAxisDirection axis : EAxisDirection.values()) {
			System.out.println("   group offset " + axis + " " + scan.getGroupOffset(axis));
		}
		for (ITransducer transducer : scan.getTransducers()) {
			// Only the X and Y offsets are printed per transducer; a THETA offset is not shown.
			System.out.println("   transducer reference " + reference(scan.getTransducerScanReference(transducer))
					+ ", offsets X " + scan.getTransducerOffset(transducer, EAxisDirection.X)
					+ " Y " + scan.getTransducerOffset(transducer, EAxisDirection.Y)
					+ ", orientation " + scan.getTransducerOrientation(transducer)
					+ ", inspected " + scan.getInspectedGeometry(transducer).type() + " " + scan.getInspectedFace(transducer));
		}

		IEncodedScanDataAccess positions = scan.createEncodedScanDataAccess();
		// Positions are keyed by trigger id, so each line pairs a trigger with the encoder
		// coordinates recorded for it.
		for (int triggerId : positions.getTriggerIds()) {
			IEncodedPositionData position = positions.getEncodedPosition(triggerId);
			System.out.println("Trigger " + triggerId + ": main " + position.getMainAxisCoord()
					+ ", second " + position.getSecondAxisCoord() + ", skew " + position.getSkew());
		}

		// Standard is tested first, then TFM; any salvo that is neither falls to the ATFM branch.
		for (ISalvo salvo : acquisition.getSalvos()) {
			if (salvo.asStandardSalvo() != null) {
				printStandard(salvo);
			} else if (salvo.asTfmSalvo() != null) {
				printTfm(salvo.asTfmSalvo());
			} else {
				printAtfm(salvo.asAtfmSalvo());
			}
		}
	}

	private static void printStandard(ISalvo salvo) throws IOException {
		// Counts gates in list order only to number the printed lines.
		int gateIndex = 0;
		for (IGate gate : salvo.asStandardSalvo().getGates()) {
			IGateRecording recording = gate.getRecording();
			System.out.println("Gate " + gateIndex++ + ": peak " + recording.hasPeak() + ", signal " + recording.hasSignal()
					+ ", compression factors " + recording.getCompressionFactors());
			// A gate may record a signal, a peak, both or neither; each is read only when its flag
			// says it exists.
			if (recording.hasSignal()) {
				IStandardSignalDataAccess signals = recording.createSignalDataAccess(0);
				System.out.println("   signals: range " + signals.getMinSignalValue() + " to " + signals.getMaxSignalValue()
						+ ", reference " + signals.getRefSignalValue() + ", sampling " + signals.getSamplingPeriod()
						+ ", " + signals.getShotCount() + " shots");
				for (int triggerId : signals.getTriggerIds()) {
					// getShotCount is asked again on every pass; shot indices run from 0 to the
					// count minus one.
					for (int shot = 0; shot < signals.getShotCount(); shot++) {
						System.out.println("     trigger " + triggerId + " shot " + shot + ": " + signal(signals.getSignal(triggerId, shot)));
					}
				}
			}
			if (recording.hasPeak()) {
				IStandardPeakDataAccess peaks = recording.createPeakDataAccess();
				for (int triggerId : peaks.getTriggerIds()) {
					for (int shot = 0; shot < peaks.getShotCount(); shot++) {
						// Each call reads one peak from the data file for this trigger and shot.
						IPeakData peak = peaks.getPeak(triggerId, shot);
						System.out.println("   peak trigger " + triggerId + " shot " + shot + ": amplitude " + peak.getAmplitude()
								+ " at " + peak.getTime());
					}
				}
			}
		}
	}

	private static void printTfm(ITfmSalvo salvo) throws IOException {
		System.out.println("TFM salvo: mode " + salvo.getMode() + ", area " + area(salvo.getArea()));
		// Images are printed before the FMC channels, each through a fresh data access.
		printImages("   image", salvo.getRecording().createImageDataAccess());
		ITfmFmcChannelDataAccess channels = salvo.getRecording().createFmcChannelDataAccess();
		System.out.println("FMC: sampling " + channels.getSamplingPeriod() + ", transmission channels " + channels.getTransmissionChannelIds());
		for (int triggerId : channels.getTriggerIds()) {
			for (int tx : channels.getTransmissionChannelIds()) {
				// Reception channels are asked per transmission channel, as each may listen on its
				// own set.
				for (int rx : channels.getReceptionChannelIds(tx)) {
					ISignalData signal = channels.getSignal(triggerId, tx, rx);
					// A null signal means nothing is stored for this trigger and channel pair, and
					// it is printed as no data.
					System.out.println("     trigger " + triggerId + " tx " + tx + " rx " + rx + ": " + (signal == null ? "no data" : signal(signal)));
				}
			}
		}
	}

	private static void printAtfm(IAtfmSalvo salvo) throws IOException {
		System.out.println("ATFM salvo: profile area " + area(salvo.getProfileArea()) + "; specimen area " + area(salvo.getSpecimenArea()));
		// Only the profile images are printed; the specimen area is shown by its bounds alone.
		printImages("   profile", salvo.getRecording().createProfileImageDataAccess());
	}

	private static void printImages(String title, ITfmImageDataAccess images) throws IOException {
		System.out.println(title + " values from " + images.getMinImageValue() + " to " + images.getMaxImageValue()
				+ ", reference " + images.getRefImageValue());
		for (int triggerId : images.getTriggerIds()) {
			IImageData image = images.getImage(triggerId);
			StringBuilder values = new StringBuilder();
			for (int row = 0; row < image.getRowCount(); row++) {
				for (int column = 0; column < image.getColumnCount(); column++) {
					// Values are flattened row by row and " |" opens each row: a 2x2 image holding
					// 1, 2, 3, 4 prints " | 1.0 2.0 | 3.0 4.0".
					values.append(column == 0 ? " |" : "").append(' ').append(image.getValue(row, column));
				}
			}
			System.out.println("     trigger " + triggerId + ": " + image.getRowCount() + "x" + image.getColumnCount()
					+ ", steps " + image.getRowStep() + " " + image.getColumnStep() + values);
		}
	}

	private static String signal(ISignalData signal) {
		// Gives the time bounds first, then every sample value in order, each after a space.
		StringBuilder text = new StringBuilder("from " + signal.getStartTime() + " to " + signal.getEndTime() + ":");
		for (ISampleData sample : signal.getSamples()) {
			text.append(' ').append(sample.getValue());
		}
		return text.toString();
	}

	private static String area(ITfmArea area) {
		ILocalPoint topLeft = area.getTopLeftPoint();
		ILocalPoint bottomRight = area.getBottomRightPoint();
		// Corners are printed by X and Z only; their Y is not shown.
		return area.getWidth() + " x " + area.getHeight() + ", steps " + area.getHorizontalStep() + " " + area.getVerticalStep()
				+ ", from (" + topLeft.getX() + ", " + topLeft.getZ() + ") to (" + bottomRight.getX() + ", " + bottomRight.getZ() + ")";
	}

	private static String reference(IReference reference) {
		// The origin is expanded through its own getters, while each axis goes through
		// vector(IVector).
		return "origin " + vector(reference.getOrigin().getX(), reference.getOrigin().getY(), reference.getOrigin().getZ())
				+ " x " + vector(reference.getXAxis()) + " y " + vector(reference.getYAxis()) + " z " + vector(reference.getZAxis());
	}

	private static String vector(IVector vector) {
		return vector(vector.getX(), vector.getY(), vector.getZ());
	}

	/**
	 * Each coordinate uses Java's default double text, so 5 prints as 5.0.
	 */
	private static String vector(double x, double y, double z) {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
