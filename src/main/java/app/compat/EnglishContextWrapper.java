/*
 * Wraps a context whose configuration uses English when the primary locale's language is not
 * English. On newer SDKs the primary locale is the first entry of the locale list; otherwise it is
 * the legacy locale field.
 */
package app.compat;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;
import java.util.Objects;

public final class EnglishContextWrapper extends ContextWrapper {

	public static EnglishContextWrapper forceEnglish(final Context context) {
		final Configuration conf = context.getResources().getConfiguration();
		final Locale locale = SdkChecks.supportsLocaleList() ? conf.getLocales().get(0) : conf.locale;
		// Only the language is checked, so "en" with any country is kept.
		if (!Objects.equals(locale.getLanguage(), "en")) {
			final Locale newLocale = new Locale("en");
			// This also changes the process-wide default Locale, not just this context.
			Locale.setDefault(newLocale);
			if (SdkChecks.supportsLocaleList()) {
				conf.setLocale(newLocale);
			} else {
				conf.locale = newLocale;
			}
		}
		// Runs even when no change was made.
		final Context newContext = context.createConfigurationContext(conf);
		return new EnglishContextWrapper(newContext);
	}

	public EnglishContextWrapper(Context context) {
		super(context);
	}
}
