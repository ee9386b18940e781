/*
 * Maps CSV header names to CsvCalEventEntity property names for the opencsv bean reader and keeps
 * those names in order for writing the header row. One shared instance, built when the class
 * loads, serves both reading and writing.
 */
package org.aldedex.support.event.csvcal;

import java.util.LinkedHashMap;
import java.util.Map;

import com.opencsv.bean.HeaderColumnNameTranslateMappingStrategy;

/**
 * Column names/headers mapping CSV columns to CsvCalEventEntity fields.
 */

final class CsvCalEventHeaders extends HeaderColumnNameTranslateMappingStrategy<CsvCalEventEntity> {

	private static final CsvCalEventHeaders instance = new CsvCalEventHeaders();
	private final String[] headerNames;

	CsvCalEventHeaders() {
		// LinkedHashMap keeps insertion order, so headerNames follows the column order that
		// CsvCalEventEntity.toArray writes; a new column needs a matching change there.
		final Map<String, String> headers = new LinkedHashMap<>();
		headers.put("SUBJECT", "subject");
		headers.put("LOCATION", "location");
		headers.put("PRIVATE", "privateEvent");
		headers.put("START DATE", "startDate");
		headers.put("START TIME", "startTime");
		headers.put("TIME ZONE", "timeZone");
		headers.put("END DATE", "endDate");
		headers.put("END TIME", "endTime");
		headers.put("CATEGORY", "category");
		headers.put("GROUP", "group");
		headers.put("COLOR", "color");
		headers.put("IMAGE URI", "imageUri");
		headers.put("CONTENT URI", "contentUri");
		headers.put("ALL DAY EVENT", "allDayEvent");
		headers.put("DESCRIPTION", "description");
		headerNames = headers.keySet().toArray(new String[] {});
		setColumnMapping(headers);
		setType(CsvCalEventEntity.class);
	}

	static CsvCalEventHeaders getInstance() {
		return instance;
	}

	/**
	 * Returns the shared array itself, not a copy, so callers must not modify it.
	 */
	public String[] getHeaderNames() {
		return headerNames;
	}
}
