// Stand-in for the review program's API: only the members this project uses.
package fr.m2m.capture.review.data.scan;

public interface IEncodedPositionData {
	double getMainAxisCoord();

	double getSecondAxisCoord();

	double getSkew();
}
