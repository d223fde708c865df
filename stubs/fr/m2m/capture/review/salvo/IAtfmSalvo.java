// Stand-in for the review program's API: only the members this project uses.
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.colorMap.IColorMap;

public interface IAtfmSalvo extends ISalvo {
	ITfmArea getProfileArea();

	ITfmArea getSpecimenArea();

	IColorMap getProfileValueColorMap();

	IColorMap getProfileDepthColorMap();

	IColorMap getSpecimenValueColorMap();

	IColorMap getSpecimenDepthColorMap();

	IAtfmRecording getRecording();
}
