// Stand-in for the review program's API: only the members this project uses.
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;

public interface ITfmRecording {
	ITfmImageDataAccess createImageDataAccess();

	ITfmFmcChannelDataAccess createFmcChannelDataAccess();
}
