// Stand-in for the review program's API: only the members this project uses.
package fr.m2m.capture.review.data.standard;

import java.util.List;

public interface ISignalData {
	float getStartTime();

	float getEndTime();

	float getValue(float time);

	List<ISampleData> getSamples();

	ISignalData limit(float startTime, float endTime);

	ISampleData getPreviousSample(float time);

	ISampleData getNextSample(float time);
}
