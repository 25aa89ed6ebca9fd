/*
 * Turns password-strength URNs from a server response into localized text: one method handles
 * suggestion URNs, the other warning URNs, each mapping exact URN text to a string resource
 * through MobileUtil.getResourceString. An unknown URN gives an empty string instead of an error,
 * while a null URN makes the string switch throw NullPointerException. The URNs are static final
 * strings because switch case labels must be compile-time constants, and two equal values would
 * not compile.
 */
package app.ui;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.ChangePasswordActivity;
import com.ixnerex.polaris.util.MobileUtil;

@SuppressWarnings("SpellCheckingInspection")
public class PasswordStrengthMessages {

    /**
     * Suggestion URNs share the prefix urn:ixnerex-saas-security:password-strength-suggestion: and
     * differ only in the last segment; getSuggestionMessage has a case for all eleven.
     */
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_ADD_ANOTHER_WORD_OR_TWO = "urn:ixnerex-saas-security:password-strength-suggestion:add-another-word-or-two";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_AVOID_DATES_YEARS_ASSOCIATED_YOU = "urn:ixnerex-saas-security:password-strength-suggestion:avoid-dates-years-associated-you";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_AVOID_REPEATED_WORDS_AND_CHARS = "urn:ixnerex-saas-security:password-strength-suggestion:avoid-repeated-words-and-chars";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_AVOID_SEQUENCES = "urn:ixnerex-saas-security:password-strength-suggestion:avoid-sequences";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_AVOID_YEARS_ASSOCIATED_YOU = "urn:ixnerex-saas-security:password-strength-suggestion:avoid-years-associated-you";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_CAPS_DONT_HELP = "urn:ixnerex-saas-security:password-strength-suggestion:caps-dont-help";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_PREDICTABLE_SUBSTITUTIONS_EASY = "urn:ixnerex-saas-security:password-strength-suggestion:predictable-substitutions-easy";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_REVERSED_WORD_EASY = "urn:ixnerex-saas-security:password-strength-suggestion:reversed-word-easy";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_USE_LONGER_KEYBOARD_PATTERN = "urn:ixnerex-saas-security:password-strength-suggestion:use-longer-keyboard-pattern";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_ALL_CAPS_EASY = "urn:ixnerex-saas-security:password-strength-suggestion:all-caps-easy";
    /**
     * The default URN is an ordinary key with its own resource, pw_suggestion_default, not the
     * fallback; text that matches no case goes to the empty string instead.
     */
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_DEFAULT = "urn:ixnerex-saas-security:password-strength-suggestion:default";

    /**
     * Warning URNs use the password-strength-warning prefix; a warning URN passed to
     * getSuggestionMessage, or a suggestion URN passed to getWarningMessage, matches no case and
     * yields an empty string.
     */
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_NAME_SURNAMES_EASY = "urn:ixnerex-saas-security:password-strength-warning:name-surnames-easy";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_DATES_EASY = "urn:ixnerex-saas-security:password-strength-warning:dates-easy";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_RECENT_YEARS_EASY = "urn:ixnerex-saas-security:password-strength-warning:recent-years-easy";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_COMMON_NAME_SURNAMES_EASY = "urn:ixnerex-saas-security:password-strength-warning:common-name-surnames-easy";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_SEQUENCE_ABC_EASY = "urn:ixnerex-saas-security:password-strength-warning:sequence-abc-easy";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_SIMILAR_COMMON_PASSWORDS = "urn:ixnerex-saas-security:password-strength-warning:similar-common-passwords";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_SHORT_KEYBOARD_PATTERNS_ = "urn:ixnerex-saas-security:password-strength-warning:short-keyboard-patterns";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_REPEATS_LIKE_ABC_SLIGHTLY_HARDER = "urn:ixnerex-saas-security:password-strength-warning:repeats-like-abc-slightly-harder";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_TOP_100_PASSWORDS = "urn:ixnerex-saas-security:password-strength-warning:top-100-passwords";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_COMMON_PASSWORDS = "urn:ixnerex-saas-security:password-strength-warning:common-passwords";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_REPEATS_LIKE_AAA_EASY = "urn:ixnerex-saas-security:password-strength-warning:repeats-like-aaa-easy";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_WORD_EASY = "urn:ixnerex-saas-security:password-strength-warning:word-easy";
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_TOP_10_PASSWORDS = "urn:ixnerex-saas-security:password-strength-warning:top-10-passwords";
    /**
     * Adding a URN needs both a constant and a case in the matching method; a constant with no
     * case falls to the default and shows nothing.
     */
    private static final String URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_STRAIGHT_ROW = "urn:ixnerex-saas-security:password-strength-warning:straight-row";

    /**
     * Looks up the suggestion text for one URN. Matching is exact and case-sensitive, so
     * surrounding spaces or a different letter case miss every case and return the empty string;
     * the activity serves only as the context for the resource lookup.
     */
    public static String getSuggestionMessage(ChangePasswordActivity context, String urn) {
        return switch (urn) {

            // Example: the URN ending in add-another-word-or-two selects
            // R.string.pw_suggestion_add_word, and its text comes from
            // MobileUtil.getResourceString with the given activity.
            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_ADD_ANOTHER_WORD_OR_TWO ->
                    MobileUtil.getResourceString(context, R.string.pw_suggestion_add_word);

            // This key covers dates and years together; the avoid-years-associated-you key below
            // covers years alone and maps to a different resource.
            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_AVOID_DATES_YEARS_ASSOCIATED_YOU ->
                    MobileUtil.getResourceString(context, R.string.pw_suggestion_avoid_dates);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_AVOID_REPEATED_WORDS_AND_CHARS ->
                    MobileUtil.getResourceString(context, R.string.pw_suggestion_avoid_repeats);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_AVOID_SEQUENCES ->
                    MobileUtil.getResourceString(context, R.string.pw_suggestion_avoid_sequences);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_AVOID_YEARS_ASSOCIATED_YOU ->
                    MobileUtil.getResourceString(context, R.string.pw_suggestion_avoid_years);

            // caps-dont-help and all-caps-easy are separate keys with separate strings,
            // pw_suggestion_caps and pw_suggestion_all_caps.
            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_CAPS_DONT_HELP ->
                    MobileUtil.getResourceString(context, R.string.pw_suggestion_caps);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_PREDICTABLE_SUBSTITUTIONS_EASY ->
                    MobileUtil.getResourceString(context, R.string.pw_suggestion_substitutions);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_REVERSED_WORD_EASY ->
                    MobileUtil.getResourceString(context, R.string.pw_suggestion_reversed);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_USE_LONGER_KEYBOARD_PATTERN ->
                    MobileUtil.getResourceString(context, R.string.pw_suggestion_keyboard);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_ALL_CAPS_EASY ->
                    MobileUtil.getResourceString(context, R.string.pw_suggestion_all_caps);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_SUGGESTION_DEFAULT ->
                    MobileUtil.getResourceString(context, R.string.pw_suggestion_default);

            // Any unmatched URN yields an empty message rather than an exception, so a caller sees
            // a miss only as an empty result.
            default -> "";
        };
    }

    /**
     * Looks up the warning text for one URN in the same way; the case order differs from the
     * constant order, which is harmless because a string switch matches by value, not by position.
     */
    public static String getWarningMessage(ChangePasswordActivity context, String urn) {
        return switch (urn) {

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_NAME_SURNAMES_EASY ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_names);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_DATES_EASY ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_dates);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_RECENT_YEARS_EASY ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_recent_years);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_SEQUENCE_ABC_EASY ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_sequence);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_SHORT_KEYBOARD_PATTERNS_ ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_short_pattern);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_REPEATS_LIKE_ABC_SLIGHTLY_HARDER ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_repeats_abc);

            // A URN is matched as a whole, so top-10-passwords never lands in this top-100 case by
            // shared prefix; each has its own resource.
            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_TOP_100_PASSWORDS ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_top_100);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_COMMON_PASSWORDS ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_common_password);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_REPEATS_LIKE_AAA_EASY ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_repeats_aaa);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_WORD_EASY ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_word);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_TOP_10_PASSWORDS ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_top_10);

            // common-name-surnames-easy is a different key from name-surnames-easy above and maps
            // to its own resource, pw_warning_common_names.
            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_COMMON_NAME_SURNAMES_EASY ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_common_names);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_STRAIGHT_ROW ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_straight_row);

            case URN_IXNEREX_SAAS_SECURITY_PASSWORD_STRENGTH_WARNING_SIMILAR_COMMON_PASSWORDS ->
                    MobileUtil.getResourceString(context, R.string.pw_warning_similar_common);


            // Unmatched warning URNs give an empty string, the same fallback as
            // getSuggestionMessage.
            default -> "";
        };
    }


}
