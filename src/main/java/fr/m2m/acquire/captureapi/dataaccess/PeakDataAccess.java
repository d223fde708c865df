/*
 * Reads peaks on demand from the data file. Each getPeak rewinds one 8-byte buffer and reads into
 * it the gate data of the given salvo, shot and gate for the trigger. It then copies the amplitude
 * (bytes 0 to 3) and the time (bytes 4 to 7) into a new IPeakData. Trigger ids come from the
 * acquisition, and the shot count from the sweep of the standard salvo at salvoId.
 */
package fr.m2m.acquire.captureapi.dataaccess;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.capture.review.data.standard.IPeakData;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.hal.access.AcquireFileDataAccess;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Set;

/**
 * The peak of one gate for each trigger and shot: its amplitude and time, two 32-bit floats.
 */
public class PeakDataAccess implements IStandardPeakDataAccess
{
	private final AcquireAcquisition acquisition;
	private final AcquireFileDataAccess dataAccess;
	private final int salvoId;
	private final int gateId;
	private final ByteBuffer bufferRead;

	public PeakDataAccess(AcquireAcquisition acq, int salvoId, int gateId) {
		acquisition = acq;
		dataAccess = acq.getAcquireFileDataAccess();
		this.salvoId = salvoId;
		this.gateId = gateId;
		// One buffer, sized for the two floats, is reused by every read.
		bufferRead = dataAccess.allocateBuffer(8);
	}

	@Override
	public Set<Integer> getTriggerIds() {
		return acquisition.getTriggerIds();
	}

	@Override
	public int getShotCount() {
		return acquisition.getSalvos().get(salvoId).asStandardSalvo().getSweep().getShots().size();
	}

	@Override
	public IPeakData getPeak(final int triggerId, final int shotIndex) throws IOException {
		bufferRead.rewind();
		dataAccess.readData(triggerId, bufferRead, dataAccess.getAdGateDataAddress(salvoId, shotIndex, gateId),
				dataAccess.getAdGateDataSize(salvoId, shotIndex, gateId));
		// Absolute gets, so the position left by readData does not matter.
		final float amplitude = bufferRead.getFloat(0);
		final float time = bufferRead.getFloat(4);
		return new IPeakData() {
			@Override
			public float getAmplitude() {
				return amplitude;
			}

			@Override
			public float getTime() {
				return time;
			}
		};
	}
}
