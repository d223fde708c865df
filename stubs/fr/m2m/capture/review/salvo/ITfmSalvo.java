// Stand-in for the review program's API: only the members this project uses.
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.colorMap.IColorMap;

public interface ITfmSalvo extends ISalvo {
	ETfmMode getMode();

	boolean isPci();

	ITfmArea getArea();

	IColorMap getImageValueColorMap();

	IColorMap getImageDepthColorMap();

	ITfmRecording getRecording();
}
