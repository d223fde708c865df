/*
 * Reads A-TFM profile images for one salvo and image index out of the frames of an acquisition.
 * The constructor takes the grid size, pixel pitch and amplitude range from the salvo's A-TFM
 * parameters and allocates one buffer of four bytes per pixel. getImage fills that buffer from the
 * frame part of the requested trigger and re-initialises one reused ImageDataAccess over it. Each
 * getImage call therefore overwrites the image returned by the previous call.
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
 * An ITfmImageDataAccess to retrieve an A-TFM Profile from an AcquireAcquisition.
 */
public class AcquireAtfmProfileImageDataAccess implements ITfmImageDataAccess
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

	public AcquireAtfmProfileImageDataAccess(AcquireAcquisition acq, int salvoId, int imageId) {
		this.acquisition = acq;
		this.salvoId = salvoId;
		this.imageId = imageId;
		IM2kData.IRafale rafale = acq.getAcquireModel().getRafales(salvoId);
		nbRow = rafale.getATFMParam().getZoneHeightPt();
		nbCol = rafale.getATFMParam().getZoneWidthPt();
		// Pitch is the zone extent over the point count. For example, a zone from 0 to 20 with 40
		// columns gives 0.5 per column. A zero count divides in double and yields an infinite or
		// NaN step, not an exception.
		colStep = (float)((rafale.getATFMParam().getZoneMaxX() - rafale.getATFMParam().getZoneMinX()) / (double)nbCol);
		rowStep = (float)((rafale.getATFMParam().getZoneMaxY() - rafale.getATFMParam().getZoneMinY()) / (double)nbRow);
		bufferData = acq.getFrameAccess().allocateBuffer(nbCol*nbRow*4);
		frameInfo = acq.getFrameAccess().getFrameInfo();
		frameAccess = acq.getFrameAccess();
		rangeMin = (float) rafale.getATFMParam().getAmplitudeRangeMin();
		rangeMax = (float) rafale.getATFMParam().getAmplitudeRangeMax();
		// In rectified mode only the minimum is forced to zero; the maximum keeps its configured
		// value.
		if (rafale.getParametresGeneraux().getModeRedresse()) {
			rangeMin = 0;
		}
		// coeffRef is 2 raised to the dynamic amplitude. For example, 8 gives 256, so a range max
		// of 100 gives a reference of about 0.39.
		int coeffRef = (int) Math.pow(2, acq.getAcquireModel().getControle().getDynamicAmplitude());
		refAmplitude = rangeMax / coeffRef;
	}

	@Override
	public float getMinImageValue() {
		return rangeMin;
	}

	@Override
	public float getMaxImageValue() {
		// The configured maximum is reported divided by 128, so 100 becomes 0.78125.
		return rangeMax / 128;
	}

	@Override
	public float getRefImageValue() {
		return refAmplitude / 128f;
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
		// Rewinding first makes the read land at the start of the buffer; rewinding again lets
		// init consume it from position zero.
		bufferData.rewind();
		frameAccess.readFramePart(triggerId, address, size, bufferData);
		bufferData.rewind();
		imageData.init(nbRow, nbCol, bufferData, rowStep, colStep);
		return imageData;
	}
}
