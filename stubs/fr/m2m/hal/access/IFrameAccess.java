// Stand-in for the hardware layer's access to recorded frames.
package fr.m2m.hal.access;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface IFrameAccess {
	/** A buffer in the byte order of the recorded values. */
	ByteBuffer allocateBuffer(int size);

	IFrameInfo getFrameInfo();

	/** Puts size bytes of the trigger's frame, from address on, at the buffer's position. */
	void readFramePart(int triggerId, long address, int size, ByteBuffer buffer) throws IOException;
}
