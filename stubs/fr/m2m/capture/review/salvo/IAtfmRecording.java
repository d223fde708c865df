// Stand-in for the review program's API: only the members this project uses.
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;

public interface IAtfmRecording {
	ITfmImageDataAccess createProfileImageDataAccess();
}
