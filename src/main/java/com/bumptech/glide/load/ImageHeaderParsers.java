/*
 * Reads an image's orientation or type from one of three sources: a rewindable file descriptor, an
 * input stream or a byte buffer. Each public method wraps its source in a small reader callback
 * that runs one parser. It then hands that callback to a shared loop that tries the parsers until
 * one gives a known answer. The descriptor and stream paths return the source to its start after
 * every parser. As a result, parsers never see each other's reads, and the caller can read the
 * data again afterwards.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Asks each ImageHeaderParser in list order, and the first known answer wins.
 */
public final class ImageHeaderParsers
{
	/**
	 * Each parser reads a fresh buffered stream over the rewound file descriptor.
	 */
	public static int getOrientation(final List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
		return getOrientationInternal(list, new OrientationReader() {
			@Override
			public int getOrientation(final ImageHeaderParser imageHeaderParser) throws IOException {
				InputStream inputStream = null;
				try {
					// A new FileInputStream is opened over the same descriptor for each parser.
					// Streams on one descriptor share its file offset, so the rewind in this call
					// is what makes each parser start at the first byte.
					inputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
					return imageHeaderParser.getOrientation(inputStream, arrayPool);
				}
				finally {
					if (inputStream != null) {
						// A failing close is ignored, so it can neither replace the parser's
						// result nor hide the parser's exception.
						try {
							inputStream.close();
						}
						catch (IOException ex) {}
					}
					// Rewinding again after close leaves the descriptor at the start for the next
					// parser or caller.
					parcelFileDescriptorRewinder.rewindAndGet();
				}
			}
		});
	}
	
	public static int getOrientation(final List<ImageHeaderParser> list, InputStream recyclableInputStream, final ArrayPool arrayPool) throws IOException {
		// A null stream yields -1, the same result as no parser knowing the orientation.
		if (recyclableInputStream == null) {
			return -1;
		}
		// Every parser must read from the start, which needs mark and reset; wrapping supplies
		// them.
		if (!recyclableInputStream.markSupported()) {
			recyclableInputStream = new RecyclableBufferedInputStream(recyclableInputStream, arrayPool);
		}
		// 5242880 is 5 × 1024 × 1024 bytes; reset is only guaranteed if a parser reads no further
		// than this.
		recyclableInputStream.mark(5242880);
		// The anonymous reader can capture only an effectively final variable, and the parameter
		// may have been reassigned above.
		final InputStream inputStream = recyclableInputStream;
		return getOrientationInternal(list, new OrientationReader() {
			@Override
			public int getOrientation(final ImageHeaderParser imageHeaderParser) throws IOException {
				try {
					return imageHeaderParser.getOrientation(inputStream, arrayPool);
				}
				finally {
					// Reset runs in finally, so the next parser and later readers start at the
					// mark even after a parser throws.
					inputStream.reset();
				}
			}
		});
	}
	
	/**
	 * Returns the first result other than -1; an empty list or no match gives -1.
	 */
	private static int getOrientationInternal(final List<ImageHeaderParser> list, final OrientationReader orientationParser) throws IOException {
		// Parsers run strictly in list order. With parsers A and B, where A returns -1 and B
		// returns 6, A runs, then B, and 6 is returned without asking any later parser.
		for (int size = list.size(), i = 0; i < size; ++i) {
			final int parse = orientationParser.getOrientation(list.get(i));
			if (parse != -1) {
				return parse;
			}
		}
		return -1;
	}
	
	/**
	 * Same descriptor handling as the orientation variant: a fresh buffered stream per parser,
	 * closed and rewound afterwards. The parser here reads only the type and gets no pool.
	 */
	public static ImageHeaderParser.ImageType getType(final List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
		return getTypeInternal(list, new TypeReader() {
			@Override
			public ImageHeaderParser.ImageType getType(final ImageHeaderParser imageHeaderParser) throws IOException {
				InputStream inputStream = null;
				try {
					inputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
					return imageHeaderParser.getType(inputStream);
				}
				finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						}
						catch (IOException ex) {}
					}
					parcelFileDescriptorRewinder.rewindAndGet();
				}
			}
		});
	}
	
	/**
	 * Same stream handling as the orientation variant. A null stream gives UNKNOWN, a stream
	 * without mark support is wrapped, and each parser is reset to the mark set below.
	 */
	public static ImageHeaderParser.ImageType getType(final List<ImageHeaderParser> list, InputStream recyclableInputStream, final ArrayPool arrayPool) throws IOException {
		if (recyclableInputStream == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		}
		if (!recyclableInputStream.markSupported()) {
			recyclableInputStream = new RecyclableBufferedInputStream(recyclableInputStream, arrayPool);
		}
		recyclableInputStream.mark(5242880);
		final InputStream inputStream = recyclableInputStream;
		return getTypeInternal(list, new TypeReader() {
			@Override
			public ImageHeaderParser.ImageType getType(final ImageHeaderParser imageHeaderParser) throws IOException {
				try {
					return imageHeaderParser.getType(inputStream);
				}
				finally {
					inputStream.reset();
				}
			}
		});
	}
	
	/**
	 * The buffer needs no wrapping. The same buffer object is handed to each parser in turn, and
	 * null gives UNKNOWN without asking any parser.
	 */
	public static ImageHeaderParser.ImageType getType(final List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
		if (byteBuffer == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		}
		return getTypeInternal(list, new TypeReader() {
			@Override
			public ImageHeaderParser.ImageType getType(final ImageHeaderParser imageHeaderParser) throws IOException {
				return imageHeaderParser.getType(byteBuffer);
			}
		});
	}
	
	/**
	 * Returns the first type other than UNKNOWN; an empty list or no match gives UNKNOWN.
	 */
	private static ImageHeaderParser.ImageType getTypeInternal(final List<ImageHeaderParser> list, final TypeReader typeParser) throws IOException {
		for (int size = list.size(), i = 0; i < size; ++i) {
			final ImageHeaderParser.ImageType parse = typeParser.getType(list.get(i));
			if (parse != ImageHeaderParser.ImageType.UNKNOWN) {
				return parse;
			}
		}
		return ImageHeaderParser.ImageType.UNKNOWN;
	}
	
	/**
	 * Runs one parser against whatever source the public method captured, so the loop below stays
	 * the same for descriptors and streams.
	 */
	private interface OrientationReader
	{
		int getOrientation(final ImageHeaderParser parser) throws IOException;
	}
	
	/**
	 * Type counterpart of OrientationReader, used by all three getType paths, including the byte
	 * buffer one.
	 */
	private interface TypeReader
	{
		ImageHeaderParser.ImageType getType(final ImageHeaderParser parser) throws IOException;
	}
}
