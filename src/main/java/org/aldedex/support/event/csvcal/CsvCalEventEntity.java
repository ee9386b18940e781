/*
 * Holds one calendar event as strings and flags for CSV import and export, with dates kept as
 * month/day/year text and times as hour:minute text. The parse methods turn that text into int
 * arrays ordered year, month, day or hour, minute, and setStartDatetime builds the start text back
 * from such an array. toArray emits fields in the same order as the header names that the CSV
 * column mapping defines, so the two must change together.
 */
package org.aldedex.support.event.csvcal;

import java.io.Serializable;

/**
 * CalEntity class defined to implement single event/appointment data bean for
 * CSV export/import.
 */

public class CsvCalEventEntity implements Serializable {

	private static final long serialVersionUID = 2242674617827853182L;

	// CSV headers
	protected boolean allDayEvent;
	protected int category;
	protected String color;
	protected String contentUri;
	protected String description;
	protected String endDate;
	protected String endTime;
	protected String group;
	protected String imageUri;
	protected String location;
	protected boolean privateEvent;
	protected String startDate;
	protected String startTime;
	protected String subject;
	protected String timeZone;

	/**
	 * Splits on slashes and reorders month/day/year into {year, month, day}, so "1/2/3" becomes
	 * {3, 1, 2}. Null or text under five characters gives null, as do fewer than three parts;
	 * extra parts are ignored and a non-numeric part throws NumberFormatException.
	 */
	protected static int[] parseDate(String datetxt) {
		String[] parts;
		int[] values = null;
		if ((datetxt != null) && (datetxt.length() >= 5)) {
			parts = datetxt.split("/");
			if (parts.length < 3) {
				return null;
			}
			values = new int[] { Integer.parseInt(parts[2]), Integer.parseInt(parts[0]),
					Integer.parseInt(parts[1]), };
		}
		return values;
	}

	/**
	 * Keeps only the text before the first space, then splits on colons into {hour, minute}, so
	 * "9:30 PM" gives {9, 30}. Null or text under three characters gives null, as does a missing
	 * colon; seconds are ignored and a non-numeric part throws NumberFormatException.
	 */
	protected static int[] parseTime(String timetxt) {
		String[] parts;
		int[] values = null;
		if ((timetxt != null) && (timetxt.length() >= 3)) {
			parts = timetxt.split(" ")[0].split(":");
			if (parts.length < 2) {
				return null;
			}
			values = new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) };
		}
		return values;
	}

	public int getCategory() {
		return category;
	}

	public String getColor() {
		return color;
	}

	public String getContentUri() {
		return contentUri;
	}

	public String getDescription() {
		return description;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getGroup() {
		return group;
	}

	public String getImageUri() {
		return imageUri;
	}

	public String getLocation() {
		return location;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getSubject() {
		return subject;
	}

	public String getTimeZone() {
		return timeZone;
	}
	public boolean isAllDayEvent() {
		return allDayEvent;
	}

	public boolean isPrivateEvent() {
		return privateEvent;
	}

	/**
	 * Returns null when endDate is null, shorter than five characters or lacks three
	 * slash-separated parts.
	 */
	public int[] parseEndDate() {
		return parseDate(endDate);
	}

	public int[] parseEndTime() {
		return parseTime(endTime);
	}

	public int[] parseStartDate() {
		return parseDate(startDate);
	}

	public int[] parseStartTime() {
		return parseTime(startTime);
	}

	public void setAllDayEvent(boolean allDayEvent) {
		this.allDayEvent = allDayEvent;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setContentUri(String contentUri) {
		this.contentUri = contentUri;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPrivateEvent(boolean privateEvent) {
		this.privateEvent = privateEvent;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	// Input is '{yyyy, mm, dd[, hh, mm, ...]}'
	// Date is formatted for output to date format 'mm/dd/yyyy'
	// Time, if given, is formatted for output to time format 'hh:mm'
	public void setStartDatetime(int[] datetime) {
		// Numbers are not zero-padded, so {3, 1, 2, 9, 7} gives "1/2/3" and "9:7". The time is set
		// only with five or more elements; with three or four, startTime keeps its earlier value,
		// and fewer than three throws ArrayIndexOutOfBoundsException.
		startDate = datetime[1] + "/" + datetime[2] + "/" + datetime[0];
		if (datetime.length > 4) {
			startTime = datetime[3] + ":" + datetime[4];
		}
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * Booleans and category become String.valueOf text such as "true" or "0", while null string
	 * fields stay null in the row.
	 */
	public String[] toArray() {
		return new String[] { subject, location, String.valueOf(privateEvent),
				startDate, startTime, timeZone, endDate, endTime,
				String.valueOf(category), group, color, imageUri, contentUri,
				String.valueOf(allDayEvent), description };
	}

}
