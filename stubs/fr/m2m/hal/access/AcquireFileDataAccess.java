// Small working replacement for the hardware layer's access to a recorded acquisition. It reads the
// text data file described in the README (one line per part of a trigger's frame) and serves each
// part as bytes, in native byte order, from a frame laid out alike for every trigger.
package fr.m2m.hal.access;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AcquireFileDataAccess implements IFrameAccess, IFrameInfo
{
	/** The parts of each trigger's frame by key, e.g. "image 1 0"; the keys are the trigger ids. */
	private final Map<Integer, Map<String, byte[]>> parts = new TreeMap<>();
	/** Where each part lies in every frame: the same address in each trigger, sized for the largest. */
	private final Map<String, Integer> addresses = new HashMap<>();
	private final Map<String, Integer> slots = new LinkedHashMap<>();
	private final Map<Integer, byte[]> frames = new HashMap<>();
	private final Map<Integer, double[]> coders = new HashMap<>();

	public AcquireFileDataAccess(File file) throws IOException {
		for (String line : Files.readAllLines(file.toPath())) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			int triggerId = Integer.parseInt(words[0]);
			Map<String, byte[]> frame = parts.computeIfAbsent(triggerId, t -> new HashMap<>());
			String kind = words[1];
			if (kind.equals("coder")) {
				coders.put(triggerId, Arrays.stream(words, 2, words.length).mapToDouble(Double::parseDouble).toArray());
				continue;
			}
			int nbIds;
			switch (kind) {
			case "image": nbIds = 2; break;
			case "ascan":
			case "ad": nbIds = 3; break;
			case "channel": nbIds = 4; break;
			default:
				throw new IOException("Unknown part in " + file + ": " + line);
			}
			// ascan and channel samples are 16 bit, ad and image values 32-bit floats
			boolean shorts = kind.equals("ascan") || kind.equals("channel");
			ByteBuffer data = allocateBuffer((words.length - 2 - nbIds) * (shorts ? 2 : 4));
			for (int i = 2 + nbIds; i < words.length; i++) {
				if (shorts) {
					data.putShort(Short.parseShort(words[i]));
				} else {
					data.putFloat(Float.parseFloat(words[i]));
				}
			}
			String key = key(kind, Arrays.stream(words, 2, 2 + nbIds).mapToInt(Integer::parseInt).toArray());
			frame.put(key, data.array());
			slots.merge(key, data.capacity(), Math::max);
		}
		int frameSize = 0;
		for (Map.Entry<String, Integer> slot : slots.entrySet()) {
			addresses.put(slot.getKey(), frameSize);
			frameSize += slot.getValue();
		}
		for (Map.Entry<Integer, Map<String, byte[]>> frame : parts.entrySet()) {
			byte[] bytes = new byte[frameSize];
			for (Map.Entry<String, byte[]> part : frame.getValue().entrySet()) {
				System.arraycopy(part.getValue(), 0, bytes, addresses.get(part.getKey()), part.getValue().length);
			}
			frames.put(frame.getKey(), bytes);
		}
	}

	private static String key(String kind, int... ids) {
		StringBuilder key = new StringBuilder(kind);
		for (int id : ids) {
			key.append(' ').append(id);
		}
		return key.toString();
	}

	private long address(int triggerId, String key) {
		return parts.get(triggerId).containsKey(key) ? addresses.get(key) : -1;
	}

	private int size(int triggerId, String key) {
		byte[] part = parts.get(triggerId).get(key);
		return part == null ? 0 : part.length;
	}

	public Set<Integer> getTriggerIds() {
		return parts.keySet();
	}

	/** The trigger's coder positions, put in positions when it is given. */
	public double[] getCoderPos(int triggerId, double[] positions) {
		double[] coder = coders.get(triggerId);
		if (positions == null) {
			return coder.clone();
		}
		System.arraycopy(coder, 0, positions, 0, Math.min(coder.length, positions.length));
		return positions;
	}

	public int getAscanGateDataAddress(int salvoId, int shotIndex, int gateId) {
		return addresses.getOrDefault(key("ascan", salvoId, shotIndex, gateId), -1);
	}

	public int getAscanGateDataSize(int salvoId, int shotIndex, int gateId) {
		return slots.getOrDefault(key("ascan", salvoId, shotIndex, gateId), 0);
	}

	public int getAdGateDataAddress(int salvoId, int shotIndex, int gateId) {
		return addresses.getOrDefault(key("ad", salvoId, shotIndex, gateId), -1);
	}

	public int getAdGateDataSize(int salvoId, int shotIndex, int gateId) {
		return slots.getOrDefault(key("ad", salvoId, shotIndex, gateId), 0);
	}

	public void readData(int triggerId, ByteBuffer buffer, int address, int size) throws IOException {
		readFramePart(triggerId, address, size, buffer);
	}

	@Override
	public ByteBuffer allocateBuffer(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
	}

	@Override
	public IFrameInfo getFrameInfo() {
		return this;
	}

	@Override
	public void readFramePart(int triggerId, long address, int size, ByteBuffer buffer) throws IOException {
		buffer.put(frames.get(triggerId), (int) address, size);
	}

	@Override
	public long getImageDataAddress(int triggerId, int salvoId, int imageId) {
		return address(triggerId, key("image", salvoId, imageId));
	}

	@Override
	public int getImageDataSize(int triggerId, int salvoId, int imageId) {
		return size(triggerId, key("image", salvoId, imageId));
	}

	@Override
	public long getChannelDataAddress(int triggerId, int salvoId, int sequenceId, int transmissionChannelId, int receptionChannelId) {
		return address(triggerId, key("channel", salvoId, sequenceId, transmissionChannelId, receptionChannelId));
	}

	@Override
	public int getChannelDataSize(int triggerId, int salvoId, int sequenceId, int transmissionChannelId, int receptionChannelId) {
		return size(triggerId, key("channel", salvoId, sequenceId, transmissionChannelId, receptionChannelId));
	}
}
