// Stand-in for the review program's API: only the members this project uses.
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.scan.IEncodedPositionData;

import java.io.IOException;
import java.util.Set;

public interface IEncodedScanDataAccess {
	Set<Integer> getTriggerIds();

	IEncodedPositionData getEncodedPosition(int triggerId) throws IOException;
}
