/*
 * Supplies encoder positions per trigger, shifted by column and line offsets read once from the
 * acquisition model. One EncodedPositionData instance is created lazily and reused.
 * getEncodedPosition fetches new coder positions only when the trigger differs from the last one
 * asked for. An object returned earlier therefore changes when a later call names another trigger.
 */
package fr.m2m.acquire.captureapi.dataaccess;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.capture.review.data.scan.IEncodedPositionData;
import fr.m2m.capture.review.dataAccess.IEncodedScanDataAccess;

import java.io.IOException;
import java.util.Set;

public class AcquireEncodedScanDataAccess implements IEncodedScanDataAccess
{
	AcquireAcquisition acquisition;
	EncodedPositionData positionData;
	double offsetScanning;
	double offsetIncrement;

	public AcquireEncodedScanDataAccess(AcquireAcquisition acq)
	{
		this.acquisition = acq;
		offsetScanning = acq.getAcquireModel().getAcquisition().getOffsetColonne();
		offsetIncrement = acq.getAcquireModel().getAcquisition().getOffsetLigne();
	}

	@Override
	public Set<Integer> getTriggerIds() {
		return acquisition.getTriggerIds();
	}

	@Override
	public IEncodedPositionData getEncodedPosition(final int triggerId) throws IOException {
		if (positionData == null) {
			positionData = new EncodedPositionData();
		}
		// update position if triggerId changes
		if (positionData.triggerId != triggerId) {
			positionData.triggerId = triggerId;
			positionData.posCoder = acquisition.getAcquireFileDataAccess().getCoderPos(triggerId, null);
		}
		return positionData;
	}

	private class EncodedPositionData implements IEncodedPositionData
	{
		private double[] posCoder;
		private int triggerId = -1;

		@Override
		public double getMainAxisCoord() {
			// The first coder value is the scanning axis, offset by the column offset.
			return posCoder[0] + offsetScanning;
		}

		@Override
		public double getSecondAxisCoord() {
			// With a single-axis coder array, the second axis reports 0 and the line offset is not
			// added.
			if (posCoder.length > 1) {
				return posCoder[1] + offsetIncrement;
			}
			return 0;
		}

		@Override
		public double getSkew() {
			return 0;
		}
	}

}
