/*
 * Shared UTC time zone and a thread-safe formatter writing year through second as one run of
 * digits in UTC.
 */
package datetime;

import java.util.TimeZone;

import org.apache.commons.lang3.time.FastDateFormat;

@SuppressWarnings({"Convert2Diamond", "WeakerAccess"})
public interface TimeFormats {
	TimeZone UTC = TimeZone.getTimeZone("UTC");
	FastDateFormat COMPACT_FORMAT = FastDateFormat.getInstance("yyyyMMddHHmmss", UTC);
}
