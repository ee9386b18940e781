/*
 * Static helpers that compute a whole-year age and format int date/time arrays into
 * StringBuilders. Arrays hold year, month and day at indexes 0 to 2 and, when a time is formatted,
 * hour, minute and second at 3 to 5. formatDateTime chooses a layout by matching the format string
 * exactly, and builds most results through appendDate and appendTime, which append to the builder
 * they are given and return it so calls chain.
 */
package datetime;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public final class DateTimeUtils {
	static {
		// Forces initialization of the shared time zone and formats.
		TimeZone utc = TimeFormats.UTC;
	}

	/**
	 * Subtracts the years, then takes one off when today's month and day come before the birth
	 * month and day; birth month 5 day 20 with today month 5 day 19 gives one less. Any exception
	 * in the block is swallowed, so a failure before the subtraction returns 0.
	 */
	public static int ageInYears(@NonNull @Size(3) int[] datetime) {
		int age = 0;
		try {
			DateTime today = DateTime.today(TimeZone.getDefault()),
				birthday = DateTime.forDateOnly(datetime[0], datetime[1], datetime[2]);
			age = today.getYear() - birthday.getYear();
			int todayMonth = today.getMonth(), birthMonth = birthday.getMonth();
			if(todayMonth < birthMonth || (todayMonth == birthMonth && today.getDay() < birthday.getDay())) {
				--age;
			}
		} catch (Exception e) {
		}
		return age;
	}

	@NonNull
	public static StringBuilder formatDateTime(@NonNull int[] datetime, String format) {
		// Time layouts also read indexes 3 to 5, and the default reads up to index 4, so those
		// need 5 or 6 entries or an ArrayIndexOutOfBoundsException is thrown.
		if (datetime == null || datetime.length < 3) {
			throw new IllegalArgumentException("Date/time part is not valid for formatting");
		}

		// A null format throws NullPointerException from the string switch; an unmatched one falls
		// to the default year-month-day hour:minute layout.
		switch (format) {
			case "%02d-%02d-%04d":
				// Only this layout goes through String.format, with the parts reversed to day,
				// month, year.
				return new StringBuilder(String.format(format, datetime[2], datetime[1], datetime[0]));
			case "%4d-%02d-%02d":
				// The year is not padded despite the %4d key: {987, 3, 7} gives "987-03-07".
				return appendDate(new StringBuilder(12), true, datetime[0], datetime[1], datetime[2]);
			case "%02d:%02d":
				return appendTime(new StringBuilder(8), true, datetime[3], datetime[4]);
			case "%02d:%02d:%02d":
				return appendTime(new StringBuilder(12), true, datetime[3], datetime[4], datetime[5]);
			case "%4d-%02d-%02d %02d:%02d": {
				StringBuilder sb = new StringBuilder(20);
				appendDate(sb, true, datetime[0], datetime[1], datetime[2]).append(" ");
				return appendTime(sb, true, datetime[3], datetime[4]);
			}
			case "%4d-%02d-%02d %02d:%02d:%02d": {
				StringBuilder sb = new StringBuilder(24);
				appendDate(sb, true, datetime[0], datetime[1], datetime[2]).append(" ");
				return appendTime(sb, true, datetime[3], datetime[4], datetime[5]);
			}
			default: {
				StringBuilder sb = new StringBuilder(20);
				appendDate(sb, true, datetime[0], datetime[1], datetime[2]).append(" ");
				return appendTime(sb, true, datetime[3], datetime[4]);
			}
		}
	}

	@NonNull
	public static StringBuilder appendTime(@NonNull StringBuilder sb, boolean isZeroPad, @NonNull int...parts) {
		// Unlike appendDate, the first part is padded as well, so (9, 5) gives "09:05".
		if(parts[0] < 10) {
			sb.append('0');
		}
		sb.append(parts[0]);
		for (int offset = 1, p; offset < parts.length; ++offset) {
			// The flag only controls the separator; when false the parts are still padded and run
			// together, so (9, 5) gives "0905".
			if (isZeroPad) {
				sb.append(':');
			}
			if ((p = parts[offset]) < 10) {
				sb.append('0');
			}
			sb.append(p);
		}
		return sb;
	}

	@NonNull
	public static StringBuilder appendDate(@NonNull StringBuilder sb, boolean isZeroPad, @NonNull int...parts) {
		sb.append(parts[0]);
		for (int offset = 1, p; offset < parts.length; ++offset) {
			if (isZeroPad) {
				sb.append('-');
			}
			if ((p = parts[offset]) < 10) {
				sb.append('0');
			}
			sb.append(p);
		}
		return sb;
	}
}
