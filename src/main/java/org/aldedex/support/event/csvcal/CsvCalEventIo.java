package org.aldedex.support.event.csvcal;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.opencsv.bean.CsvToBean;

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
		try (CSVReader reader = new CSVReader(new InputStreamReader(fp, StandardCharsets.UTF_8))) {
			return new CsvToBean<CsvCalEventEntity>().parse(CsvCalEventHeaders.getInstance(), reader);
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
		try (CSVReader reader = new CSVReader(buffer)) {
			return new CsvToBean<CsvCalEventEntity>().parse(CsvCalEventHeaders.getInstance(), reader);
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
		try (CSVWriter writer = new CSVWriter(new OutputStreamWriter(fp, StandardCharsets.UTF_8))) {
			writeRows(writer, events);
		}
	}

	/**
	 * The header row is always written, so a null or empty list gives a file with only the header.
	 */
	private static void writeRows(final CSVWriter writer, final List<CsvCalEventEntity> events) {
		// write out headers
		writer.writeNext(CsvCalEventHeaders.getInstance().getHeaderNames());
		// write out data
		if ((events != null) && (events.size() > 0)) {
			for (CsvCalEventEntity e : events) {
				// Each row takes its values from toArray, in that method's column order.
				writer.writeNext(e.toArray());
			}
		}
	}

}
