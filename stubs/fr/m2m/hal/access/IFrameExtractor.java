// Stand-in for the hardware layer's frame extractor: only the nested type this project declares.
package fr.m2m.hal.access;

public interface IFrameExtractor {

	interface IImageData {
	}
}
