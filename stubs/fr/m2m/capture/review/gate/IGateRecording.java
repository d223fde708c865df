// Stand-in for the review program's API: only the members this project uses.
package fr.m2m.capture.review.gate;

import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;

import java.util.Set;

public interface IGateRecording {
	boolean hasPeak();

	boolean hasSignal();

	Set<Integer> getCompressionFactors();

	IStandardPeakDataAccess createPeakDataAccess();

	IStandardSignalDataAccess createSignalDataAccess(int compressionFactor);
}
