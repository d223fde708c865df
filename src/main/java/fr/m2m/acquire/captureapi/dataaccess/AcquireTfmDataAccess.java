/*
 * Reads TFM images for one salvo and image index out of the frames of an acquisition. The
 * constructor takes the grid size, pixel pitch and amplitude range from the salvo's TFM parameters
 * and allocates one buffer of four bytes per pixel. getImage copies the trigger's frame part into
 * that buffer and re-initialises one reused ImageDataAccess over it. Each call overwrites the
 * image returned before, and min, max and reference values are reported unscaled.
 */
package fr.m2m.acquire.captureapi.dataaccess;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Set;

/**
 * An ITfmImageDataAccess to retrieve a TFM image from an AcquireAcquisition.
 */
public class AcquireTfmDataAccess implements ITfmImageDataAccess
{
	private final AcquireAcquisition acquisition;
	private final int salvoId;
	private final int imageId;
	private final int nbRow;
	private final int nbCol;
	private final float colStep;
	private final float rowStep;
	private final IFrameInfo frameInfo;
	private final IFrameAccess frameAccess;
	IFrameExtractor.IImageData frameImageData;
	private float rangeMin;
	private final float rangeMax;
	private final float refAmplitude;
	private final ByteBuffer bufferData;
	private ImageDataAccess imageData;

	public AcquireTfmDataAccess(AcquireAcquisition acq, int salvoId, int imageId) {
		this.acquisition = acq;
		this.salvoId = salvoId;
		this.imageId = imageId;
		IM2kData.IRafale rafale = acq.getAcquireModel().getRafales(salvoId);
		nbRow = rafale.getTFMParam().getZoneHeightPt();
		nbCol = rafale.getTFMParam().getZoneWidthPt();
		// Pitch is the zone extent over the point count. For example, X from -10 to 10 over 80
		// columns gives 0.25. A zero count yields an infinite or NaN step through double division.
		colStep = (float)((rafale.getTFMParam().getZoneMaxX() - rafale.getTFMParam().getZoneMinX()) / (double)nbCol);
		rowStep = (float)((rafale.getTFMParam().getZoneMaxY() - rafale.getTFMParam().getZoneMinY()) / (double)nbRow);
		bufferData = acq.getFrameAccess().allocateBuffer(nbCol*nbRow*4);
		frameInfo = acq.getFrameAccess().getFrameInfo();
		frameAccess = acq.getFrameAccess();
		rangeMin = (float) rafale.getTFMParam().getAmplitudeRangeMin();
		rangeMax = (float) rafale.getTFMParam().getAmplitudeRangeMax();
		// Rectified mode clamps only the minimum to zero, leaving the maximum as configured.
		if (rafale.getParametresGeneraux().getModeRedresse()) {
			rangeMin = 0;
		}
		// The reference is the maximum divided by 2 to the dynamic amplitude. For example, a
		// dynamic of 7 gives 128, so a max of 64 gives a reference of 0.5.
		int coeffRef = (int) Math.pow(2, acq.getAcquireModel().getControle().getDynamicAmplitude());
		refAmplitude = rangeMax / coeffRef;
	}

	@Override
	public float getMinImageValue() {
		return rangeMin;
	}

	@Override
	public float getMaxImageValue() {
		return rangeMax;
	}

	@Override
	public float getRefImageValue() {
		return refAmplitude;
	}

	@Override
	public Set<Integer> getTriggerIds() {
		return acquisition.getTriggerIds();
	}

	@Override
	public IImageData getImage(final int triggerId) throws IOException
	{
		if (imageData == null) {
			imageData = new ImageDataAccess();
		}
		long address = frameInfo.getImageDataAddress(triggerId, salvoId, imageId);
		int size = frameInfo.getImageDataSize(triggerId, salvoId, imageId);
		// Rewinding before the read places the data at offset zero; rewinding after lets init read
		// from the start.
		bufferData.rewind();
		frameAccess.readFramePart(triggerId, address, size, bufferData);
		bufferData.rewind();
		// Rows, columns and both steps are passed on every call because the same ImageDataAccess
		// instance is reused.
		imageData.init(nbRow, nbCol, bufferData, rowStep, colStep);
		return imageData;
	}
}
