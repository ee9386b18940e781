/*
 * Shared locales for Russian, Ukrainian and Belarusian, built from language codes only.
 */
package datetime;

import java.util.Locale;

public interface SlavicLocales {
	Locale RUSSIAN = new Locale("ru");
	Locale UKRAINIAN = new Locale("uk");
	Locale BELARUSIAN = new Locale("be");
}
