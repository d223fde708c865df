// Stand-in for the review program's API: only the members this project uses.
package fr.m2m.capture.review.data.tfm;

public interface IImageData {
	int getRowCount();

	int getColumnCount();

	float getRowStep();

	float getColumnStep();

	float getValue(int row, int column);
}
