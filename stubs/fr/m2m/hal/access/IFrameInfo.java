// Stand-in for the hardware layer's frame layout: where each part lies in a trigger's frame.
package fr.m2m.hal.access;

public interface IFrameInfo {
	/** Address of an image in the trigger's frame, -1 when the frame has none. */
	long getImageDataAddress(int triggerId, int salvoId, int imageId);

	int getImageDataSize(int triggerId, int salvoId, int imageId);

	/** Address of a channel signal in the trigger's frame, -1 when the frame has none. */
	long getChannelDataAddress(int triggerId, int salvoId, int sequenceId, int transmissionChannelId, int receptionChannelId);

	int getChannelDataSize(int triggerId, int salvoId, int sequenceId, int transmissionChannelId, int receptionChannelId);
}
