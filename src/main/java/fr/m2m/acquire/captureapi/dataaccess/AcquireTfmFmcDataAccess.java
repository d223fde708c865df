/*
 * Reads full-matrix-capture signals, one per pair of transmission and reception channels, from the
 * frames of one salvo. The constructor derives a point count and sampling period from the
 * digitization length and real frequency, and sizes a buffer at two bytes per point. It also maps
 * the first emission channel of each shot to its set of reception channels. getSignal finds the
 * pair's address and size in the frame info, reads that part into the shared buffer and copies it
 * as shorts into one reused SignalData. Each call therefore overwrites the previous result.
 */
package fr.m2m.acquire.captureapi.dataaccess;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;

public class AcquireTfmFmcDataAccess implements ITfmFmcChannelDataAccess
{
	private final AcquireAcquisition acquisition;
	private final int salvoId;
	private final int imageId;
	private final IFrameInfo frameInfo;
	private final IFrameAccess frameAccess;
	IFrameExtractor.IImageData frameImageData;
	private final ByteBuffer bufferData;
	private SignalDataAccess.SignalData signalData;
	final TreeSet<Integer> transmissionChannelIds;
	final Hashtable<Integer, TreeSet<Integer>> receptionChannelIds;
	private final float sampling;
	private final float start;

	public AcquireTfmFmcDataAccess(AcquireAcquisition acq, int salvoId, int imageId) {
		this.transmissionChannelIds = new TreeSet<Integer>();
		this.acquisition = acq;
		this.salvoId = salvoId;
		this.imageId = imageId;
		IM2kData.IRafale rafale = acq.getAcquireModel().getRafales(salvoId);
		double longueur =  rafale.getParametresGeneraux().getLongueurNumerisation();
		double freq = rafale.getParametresGeneraux().getFrequenceNumReelle();
		// Points are length times frequency scaled by 1E-6. For example, length 10 at 100E6 gives
		// 1000 points, so the buffer holds 2000 bytes and the sampling period is 1E-8.
		int nbPoint = (int) (longueur * freq * 1E-6);
		sampling = (float) (1.0 / freq);
		start = (float) rafale.getParametresGeneraux().getRetardNumerisation();
		bufferData = acq.getFrameAccess().allocateBuffer(nbPoint*2);
		frameInfo = acq.getFrameAccess().getFrameInfo();
		frameAccess = acq.getFrameAccess();
		// Only emission channel index 0 of each shot becomes a transmission id. The TreeSet keeps
		// the ids sorted and drops repeats.
		for ( IM2kData.IRafale.ISequence sequence: rafale.getSequences()) {
			for (IM2kData.IRafale.ISequence.ITir tir: sequence.getTirs()) {
				transmissionChannelIds.add(tir.getVoieEmissions(0));
			}
		}
		receptionChannelIds = new Hashtable<Integer, TreeSet<Integer> >();
		// When two shots share the same first emission channel, the later put replaces the earlier
		// reception set instead of merging into it.
		for ( IM2kData.IRafale.ISequence sequence: rafale.getSequences()) {
			for (IM2kData.IRafale.ISequence.ITir tir: sequence.getTirs()) {
				TreeSet<Integer> recep = new TreeSet<Integer>();
				receptionChannelIds.put(tir.getVoieEmissions(0), recep);
				for(int idxVoie: tir.getVoieReceptions()) {
					recep.add(idxVoie);
				}
			}
		}
	}


	@Override
	public Set<Integer> getTriggerIds() {
		return acquisition.getTriggerIds();
	}

	@Override
	public float getSamplingPeriod() {
		return sampling;
	}

	@Override
	public float getMinSignalValue() {
		// Bounds and reference span the full signed 16-bit range, matching the raw shorts copied
		// out by getSignal with a value reference of 1.
		return Short.MIN_VALUE;
	}

	@Override
	public float getMaxSignalValue() {
		return Short.MAX_VALUE;
	}

	@Override
	public float getRefSignalValue() {
		return Short.MAX_VALUE;
	}

	@Override
	public Set<Integer> getTransmissionChannelIds() {
		return transmissionChannelIds;
	}

	@Override
	public Set<Integer> getReceptionChannelIds(int transmissionChannelId) {
		// A transmission channel absent from the map yields null, because Hashtable.get returns
		// null for missing keys.
		return receptionChannelIds.get(transmissionChannelId);
	}

	@Override
	public ISignalData getSignal(final int triggerId, final int transmissionChannelId, final int receptionChannelId) throws IOException {
		long address = frameInfo.getChannelDataAddress(triggerId, salvoId, 0, transmissionChannelId, receptionChannelId);
		// A negative address means no data for this pair, and the caller receives null.
		if (address < 0)
			return null;
		int size = frameInfo.getChannelDataSize(triggerId, salvoId, 0, transmissionChannelId, receptionChannelId);
		if (signalData == null) {
			// The signal array is sized once, from the byte size of the first pair read halved,
			// and is reused for every later pair.
			signalData = new SignalDataAccess.SignalData(new short[size/2], start, sampling, 1.0f);
		}
		int sizeShort = size/2;
		bufferData.rewind();
		frameAccess.readFramePart(triggerId, address, size, bufferData);
		bufferData.rewind();
		// Bytes are reinterpreted as shorts in the byte order of the allocated buffer.
		bufferData.asShortBuffer().get(signalData.getSignal(), 0, sizeShort);
		return signalData;
	}


}
