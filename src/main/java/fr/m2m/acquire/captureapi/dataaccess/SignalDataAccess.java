/*
 * Serves standard A-scan gate signals for one salvo and gate. It also defines SignalData, a sample
 * view over a short array that other readers in this package reuse. getSignal locates a shot's
 * gate data in the acquisition file, reads it into a direct native-order buffer that grows only
 * when needed, and copies it as shorts into one reused SignalData. SampleDataList and SampleData
 * expose the samples as a list through one shared cursor object. Each get therefore overwrites
 * what earlier gets returned.
 */
package fr.m2m.acquire.captureapi.dataaccess;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.gate.AcquireGate;
import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.hal.access.AcquireFileDataAccess;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.AbstractList;
import java.util.List;
import java.util.Set;

public class SignalDataAccess implements IStandardSignalDataAccess
{
	private final AcquireAcquisition acquisition;
	private final AcquireFileDataAccess dataAccess;
	private final int salvoId;
	private final int gateId;
	private final IM2kData.IRafale rafale;
	private final AcquireGate acqGate;


	private SignalData signalData;
	ByteBuffer bufferRead;

	public SignalDataAccess(AcquireAcquisition acq, int salvoId, int gateId, AcquireGate acqGate) {
		acquisition = acq;
		dataAccess = acq.getAcquireFileDataAccess();
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.acqGate = acqGate;
		rafale = acquisition.getAcquireModel().getRafales(salvoId);
	}



	@Override
	public float getSamplingPeriod() {
		return (float) acquisition.getSalvos().get(salvoId).getDigitization().getDigitStep();
	}



	@Override
	public float getMinSignalValue() {
		int dynamique = acquisition.getAcquireModel().getControle().getDynamicAmplitude();
		// With a dynamic amplitude of d, the range is -2^d to 2^d. For example, 8 gives -256 to
		// 256.
		dynamique = (int) (-Math.pow(2,dynamique));
		return dynamique;
	}



	@Override
	public float getMaxSignalValue() {
		int dynamique = acquisition.getAcquireModel().getControle().getDynamicAmplitude();
		dynamique = (int) (Math.pow(2,dynamique));
		return dynamique;
	}



	@Override
	public float getRefSignalValue() {
		return 1.0f;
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
	public ISignalData getSignal(final int triggerId, final int shotIndex) throws IOException
	{
		if (signalData == null) {
			// Start time and sampling period are fixed on the first call. valueRef is 32767 over
			// 2^d, so with d = 8 it is about 128 and a raw 32767 maps back to 256.
			signalData = new SignalData(null, (float) acqGate.getStartTime(), getSamplingPeriod(), Short.MAX_VALUE / getMaxSignalValue());
		}
		int dataAddress = dataAccess.getAscanGateDataAddress(salvoId, shotIndex, gateId);
		int dataSize = dataAccess.getAscanGateDataSize(salvoId, shotIndex, gateId);
		// The direct buffer is reallocated only when too small. Otherwise it is reused, and its
		// limit is set to the current size so the read stops there.
		if (bufferRead == null || bufferRead.capacity() < dataSize) {
			bufferRead = ByteBuffer.allocateDirect(dataSize);
			bufferRead.order(ByteOrder.nativeOrder());
		}
		bufferRead.rewind();
		bufferRead.limit(dataSize);
		dataAccess.readData(triggerId, bufferRead, dataAddress, dataSize);
		int sizeShort = dataSize/2;
		// The short array is replaced only when the sample count changes, so a caller holding the
		// old array keeps stale data.
		if (signalData.signal == null || signalData.signal.length != sizeShort) {
			signalData.signal = new short[sizeShort];
		}
		bufferRead.rewind();
		bufferRead.asShortBuffer().get(signalData.signal, 0, sizeShort);
		return signalData;
	}

	/**
	 * Holds raw shorts with a start time, a sampling step and a divisor that turns each raw value
	 * into a signal value.
	 */
	public static class SignalData implements ISignalData
	{
		private final float startTime;
		private final float dt;
		private short[] signal;
		final float valueRef;

		public SignalData(short[] signal, float start, float dt, float valueRef) {
			this.signal = signal;
			this.startTime = start;
			this.dt = dt;
			this.valueRef = valueRef;
		}

		@Override
		public float getStartTime() {
			return startTime;
		}

		@Override
		public float getEndTime() {
			// End time is start plus dt times the count. For example, start 5, dt 0.01 and 1000
			// points give 15. It throws when the array is still null.
			return startTime + dt * signal.length;
		}

		@Override
		public float getValue(final float time) {
			throw new UnsupportedOperationException();
		}

		@Override
		public List<ISampleData> getSamples() {
			return new SampleDataList(this);
		}

		@Override
		public ISignalData limit(final float startTime, final float endTime) {
			throw new UnsupportedOperationException();
		}

		protected int getNbPoint() {
			return signal.length;
		}

		protected float getSampleValue(int index) {
			// A sample's value is its raw short divided by valueRef, e.g. 16384 / 128 gives 128.
			return this.signal[index]/ valueRef;
		}

		protected float getSampleTime(int index) {
			return startTime + (float)index * dt;
		}

		public void setSignal(short[] signal) {
			this.signal = signal;
		}

		public short[] getSignal() {
			return signal;
		}

		@Override
		public ISampleData getPreviousSample(final float time) {
			// The index is floored: with start 5 and dt 0.01, time 5.025 gives sample 2, and
			// getNextSample ceils the same time to 3. SampleDataList.get does not check bounds, so
			// an out-of-range time fails only when the sample's value or time is read.
			int sampleIndex = (int) Math.floor((time - startTime) / dt);
			return getSamples().get(sampleIndex);
		}


		@Override
		public ISampleData getNextSample(final float time) {
			int sampleIndex = (int) Math.ceil((time - startTime) / dt);
			return getSamples().get(sampleIndex);
		}
	}

	private static class SampleDataList extends AbstractList<ISampleData>
	{
		private final SignalData signalData;
		private final SampleData sampleData;

		public SampleDataList(final SignalData signalData) {
			this.signalData = signalData;
			this.sampleData = new SampleData(signalData);
		}

		@Override
		public ISampleData get(int index) {
			// Every get moves the same SampleData cursor, so two samples taken from one list are
			// the same object. Each getSamples call builds a new list with its own cursor.
			sampleData.sampleIndex = index;
			return sampleData;
		}

		@Override
		public int size() {
			return signalData.getNbPoint();
		}
	}

	private static class SampleData implements ISampleData
	{
		private final SignalData signalData;
		private int sampleIndex;

		public SampleData(final SignalData signalData) {
			this.signalData = signalData;
		}

		/**
		 * @see ISampleData#getValue()
		 */
		@Override
		public float getValue() {
			return signalData.getSampleValue(sampleIndex);
		}

		/**
		 * @see ISampleData#getTime()
		 */
		@Override
		public float getTime() {
			return signalData.getSampleTime(sampleIndex);
		}
	}

}
