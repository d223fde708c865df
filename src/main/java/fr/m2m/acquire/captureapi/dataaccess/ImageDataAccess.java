/*
 * Read-only view of a float image held in a byte buffer; init must run before any getter, and
 * calling it again points the view at another image.
 */
package fr.m2m.acquire.captureapi.dataaccess;

import fr.m2m.capture.review.data.tfm.IImageData;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * An image of 32-bit float values stored row by row, read from the buffer given to init.
 */
public class ImageDataAccess implements IImageData
{
	private int nbRow;
	private int nbCol;
	private float rowStep;
	private float colStep;
	private FloatBuffer values;

	public void init(int nbRow, int nbCol, ByteBuffer buffer, float rowStep, float colStep) {
		this.nbRow = nbRow;
		this.nbCol = nbCol;
		this.rowStep = rowStep;
		this.colStep = colStep;
		// The float view starts at the buffer's current position and follows its byte order.
		values = buffer.asFloatBuffer();
	}

	@Override
	public int getRowCount() {
		return nbRow;
	}

	@Override
	public int getColumnCount() {
		return nbCol;
	}

	@Override
	public float getRowStep() {
		return rowStep;
	}

	@Override
	public float getColumnStep() {
		return colStep;
	}

	@Override
	public float getValue(int row, int column) {
		// Row-major index: with 4 columns, row 2 column 1 is float 9 of the view.
		return values.get(row * nbCol + column);
	}
}
