// Stand-in for the review program's API: only the members this project uses.
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.IPeakData;

import java.io.IOException;
import java.util.Set;

public interface IStandardPeakDataAccess {
	Set<Integer> getTriggerIds();

	int getShotCount();

	IPeakData getPeak(int triggerId, int shotIndex) throws IOException;
}
