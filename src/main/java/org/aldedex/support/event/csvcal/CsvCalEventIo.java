package org.aldedex.support.event.csvcal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import x0.c_2;
import x0.d_2;

/**
 * CSV I/O utility class for calendar events
 */

public class CsvCalEventIo {

	/**
	 * Reads list events from CSV format.
	 * @param fp CSV input stream
	 * @return CsvCalEventEntity list
	 * @throws IOException Unspecified I/O failure
	 * @see #readCsv(java.io.Reader)
	 * @see #writeCsv(java.util.List, java.io.OutputStream)
	 */
	public static List<CsvCalEventEntity> readCsv(final InputStream fp) throws IOException {
		// Bytes are decoded as UTF-8, and rows map to entities through the shared
		// CsvCalEventHeaders mapping.
		try (c_2 reader = x0.a_2.h(StandardCharsets.UTF_8).b().i(fp)) {
			return new y0.a_2<CsvCalEventEntity>().f(CsvCalEventHeaders.getInstance(), reader);
		}
	}

	/**
	 * Reads list events from CSV format.
	 * @param buffer CSV character reader
	 * @return CsvCalEventEntity list
	 * @throws IOException Unspecified I/O failure
	 * @see #readCsv(java.io.InputStream)
	 * @see #writeCsv(java.util.List, java.io.OutputStream)
	 */
	public static List<CsvCalEventEntity> readCsv(final Reader buffer) throws IOException {
		// Same column mapping as the stream variant, reading characters the caller has already
		// decoded.
		try (c_2 reader = x0.a_2.h(StandardCharsets.UTF_8).b().j(buffer)) {
			return new y0.a_2<CsvCalEventEntity>().f(CsvCalEventHeaders.getInstance(), reader);
		}
	}

	/**
	 * Writes list events to CSV format.
	 * @param events CalEntity list
	 * @param fp OutputStream output stream
	 * @throws IOException Unspecified I/O failure
	 * @see #readCsv(java.io.InputStream)
	 * @see #readCsv(java.io.Reader)
	 */
	public static void writeCsv(final List<CsvCalEventEntity> events, final OutputStream fp) throws IOException {
		// Output is UTF-8; try-with-resources closes the writer even if a row fails.
		try (d_2 writer = x0.a_2.h(StandardCharsets.UTF_8).b().k(fp)) {
			writeRows(writer, events);
		}
	}

	/**
	 * The header row is always written, so a null or empty list gives a file with only the header.
	 */
	private static void writeRows(final d_2 writer, final List<CsvCalEventEntity> events) {
		// write out headers
		writer.c(CsvCalEventHeaders.getInstance().getHeaderNames());
		// write out data
		if ((events != null) && (events.size() > 0)) {
			for (CsvCalEventEntity e : events) {
				// Each row takes its values from toArray, in that method's column order.
				writer.c(e.toArray());
			}
		}
	}

}
