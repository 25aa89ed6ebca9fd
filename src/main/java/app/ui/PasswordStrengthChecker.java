package app.ui;

import config.AppServices;

import settings.PasswordPatterns;

import java.util.regex.Pattern;

public class PasswordStrengthChecker {

	/**
	 * The primary source is tried first, then the fallback. A value matching neither pattern is
	 * skipped. If neither source matches, the input is reported as missing and false is returned.
	 */
	public static boolean isPasswordAccepted( String input ) {

		final PasswordPatterns patterns = AppServices.getInstance().patterns;

		final String password = PasswordPatterns.getValue( patterns.primarySource, input );

		final Pattern falsePattern = PasswordPatterns.FALSE_PATTERN;
		final Pattern truePattern = PasswordPatterns.TRUE_PATTERN;

		if ( password != null ) {
			// TRUE_PATTERN is tested first, so a value matching both patterns counts as true.
			if ( truePattern.matcher( password ).matches() ) {
				return true;
			}

			if ( falsePattern.matcher( password ).matches() ) {
				return false;
			}
		}

		// fall back to the second source when the first has no usable value
		final String fallbackPassword = PasswordPatterns.getValue( patterns.fallbackSource, input );

		if ( fallbackPassword != null ) {
			if ( truePattern.matcher( fallbackPassword ).matches() ) {
				return true;
			}

			if ( falsePattern.matcher( fallbackPassword ).matches() ) {
				return false;
			}
		}

		PasswordPatterns.reportMissing( input, "Boolean" );

		return false;
	}

}
