package com.torlatro.commons.audit;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * This class holds constants for the audit.
 *
 */
public class AuditConstants {

    /**
     * File form definition's audit capture percentage parameter.
     */
    public static final String PERCENTAGE_PARAMETER = "p";

    /**
     * File form definition's audit capture percentage default value.
     */
    public static final float DEFAULT_PERCENTAGE = 100;

    /**
     * File form definition's audit capture start time delay attribute.
     */
    public static final String START_DELAY_ATTRIBUTE = "s";

    /**
     * File form definition's audit capture start time delay default value.
     */
    public static final Integer DEFAULT_START_DELAY = 0;

    /**
     * File form definition's audit capture duration attribute.
     */
    public static final String DURATION_ATTRIBUTE = "d";

    /**
     * File form definition's audit capture duration default value.
     */
    public static final int DEFAULT_DURATION = 300;

    /**
     * File form definition's audit capture duration default value after a speed violation occurred.
     */
    public static final int DEFAULT_VIOLATIONS_DURATION = 120;

    /**
     * File form definition's audit speed violation attribute.
     */
    public static final String SPEED_VIOLATIONS_ATTRIBUTE = "v";

    /**
     * File form definition's audit speed violation threshold default value.
     */
    public static final int DEFAULT_VIOLATIONS_THRESHOLD = 5;

    /**
     * File form definition's audit capture sensor period parameter.
     */
    public static final String SENSOR_PERIOD_PARAMETER = "period";

    /**
     * File form definition's audit capture sensor period default value.
     */
    public static final int DEFAULT_SENSOR_PERIOD = 1;

    /**
     * File form definition's audit capture filename prefix pattern for timed and question audio
     * audits.
     */
    private static final String AUDIO_AUDIT_FILE_NAME_PREFIX_PATTERN = "AA_";

    /**
     * File form definition's audit capture filename prefix pattern for audio audits triggered by
     * speed violations.
     */
    private static final String SPEED_VIOLATION_AUDIO_AUDIT_FILE_NAME_PREFIX_PATTERN =
            "SVAA_";

    /**
     * File name suffix for audio audits that indicate they are timed audits.
     */
    private static final String TIMED_AUDIO_AUDIT_FILE_NAME_SUFFIX_PATTERN = "S";

    /**
     * File name middle part for audio audits that indicate they refer to a time offset.
     */
    private static final String TIMED_AUDIO_AUDIT_FILE_NAME_MIDDLE_PATTERN = "_AFTER_";

    /**
     * File name for audio audits that indicate they refer to a time offset.
     */
    public static final String TIMED_AUDIO_AUDIT_FILE_NAME_PATTERN = "AA_%s_AFTER_%sS%s";

    /**
     * File name suffix for audio audits that indicate they are question specific audits.
     */
    private static final String QUESTION_AUDIO_AUDIT_FILE_NAME_SUFFIX_PATTERN = "";

    /**
     * File name middle part for audio audits that indicate they refer to a question field binding.
     */
    private static final String QUESTION_AUDIO_AUDIT_FILE_NAME_MIDDLE_PATTERN = "_%s";

    /**
     * File name for audio audits that indicate they refer to a question field binding.
     */
    public static final String QUESTION_AUDIO_AUDIT_FILE_NAME_PATTERN = "AA_%s_%s%s";

    /**
     * File name suffix for audio audits that indicate they are speed violation specific audits.
     */
    private static final String SPEED_VIOLATION_AUDIO_AUDIT_FILE_NAME_SUFFIX_PATTERN = "v";

    /**
     * File name middle part for audio audits that indicate they are speed violation specific.
     */
    private static final String SPEED_VIOLATION_AUDIO_AUDIT_FILE_NAME_MIDDLE_PATTERN = "_AFTER_";

    /**
     * File name for speed violation specific audio audits.
     */
    public static final String SPEED_VIOLATION_AUDIO_AUDIT_FILE_NAME_PATTERN = "SVAA_%s_AFTER_%sv%s";

    /**
     * File form definition's audit capture filename prefix pattern for text audits.
     */
    private static final String TEXT_AUDIT_FILE_NAME_PREFIX_PATTERN = "TA_";

    /**
     * File form definition's audit capture filename suffix pattern for text audits.
     */
    private static final String TEXT_AUDIT_FILE_NAME_SUFFIX_PATTERN = ".csv";

    /**
     * Text audits filename pattern.
     */
    private static final String TEXT_AUDIT_FILE_NAME_REGEX = "\\A"
            + TEXT_AUDIT_FILE_NAME_PREFIX_PATTERN + "(.*)" + TEXT_AUDIT_FILE_NAME_SUFFIX_PATTERN
            + "\\Z";

    /**
     * Encrypted text audits filename pattern.
     */
    private static final String TEXT_AUDIT_FILE_NAME_REGEX_ENC = "\\A"
            + TEXT_AUDIT_FILE_NAME_PREFIX_PATTERN + "(.*)" + TEXT_AUDIT_FILE_NAME_SUFFIX_PATTERN
            + ".enc" + "\\Z";

    /**
     * Compiled text audit filename pattern.
     */
    public static final Pattern TEXT_AUDIT_FILE_NAME_REGEX_PATTERN =
            Pattern.compile(TEXT_AUDIT_FILE_NAME_REGEX);

    /**
     * Compiled encrypted text audit filename pattern.
     */
    public static final Pattern TEXT_AUDIT_FILE_NAME_REGEX_PATTERN_ENC =
            Pattern.compile(TEXT_AUDIT_FILE_NAME_REGEX_ENC);

    /**
     * Text audits filename pattern.
     */
    public static final String TEXT_AUDIT_FILE_NAME_PATTERN = "TA_%s.csv";

    /**
     * File form definition's audit capture filename prefix pattern for light level audits.
     */
    private static final String SENSOR_LIGHT_LEVEL_AUDIT_FILE_NAME_PREFIX_PATTERN = "LL_";

    /**
     * File form definition's audit capture filename suffix pattern for light level audits.
     */
    private static final String SENSOR_LIGHT_LEVEL_AUDIT_FILE_NAME_SUFFIX_PATTERN = ".csv";

    /**
     * File form definition's audit capture filename pattern for light level audits middle pattern.
     */
    private static final String SENSOR_LIGHT_LEVEL_AUDIT_FILE_NAME_MIDDLE_PATTERN = "_PERIOD_";

    /**
     * Light level audits file name pattern.
     */
    private static final String SENSOR_LIGHT_LEVEL_AUDIT_FILE_NAME_REGEX = "\\A"
            + SENSOR_LIGHT_LEVEL_AUDIT_FILE_NAME_PREFIX_PATTERN + "(.*)"
            + SENSOR_LIGHT_LEVEL_AUDIT_FILE_NAME_MIDDLE_PATTERN + "(.*)"
            + SENSOR_LIGHT_LEVEL_AUDIT_FILE_NAME_SUFFIX_PATTERN + "\\Z";

    /**
     * Compiled light level audits file name pattern.
     */
    public static final Pattern SENSOR_LIGHT_LEVEL_AUDIT_FILE_NAME_REGEX_PATTERN = Pattern
            .compile(SENSOR_LIGHT_LEVEL_AUDIT_FILE_NAME_REGEX);

    /**
     * Light level audits file name pattern.
     */
    public static final String SENSOR_LIGHT_LEVEL_AUDIT_FILE_NAME_PATTERN = "LL_%s_PERIOD_%s.csv";

    /**
     * File form definition's audit capture filename prefix pattern for sound level audits.
     */
    private static final String SENSOR_SOUND_LEVEL_AUDIT_FILE_NAME_PREFIX_PATTERN = "SL_";

    /**
     * File form definition's audit capture filename suffix pattern for sound level audits.
     */
    private static final String SENSOR_SOUND_LEVEL_AUDIT_FILE_NAME_SUFFIX_PATTERN = ".csv";

    /**
     * File form definition's audit capture filename pattern for sound level audits middle pattern.
     */
    private static final String SENSOR_SOUND_LEVEL_AUDIT_FILE_NAME_MIDDLE_PATTERN = "_PERIOD_";

    /**
     * Sound level audits file name pattern.
     */
    private static final String SENSOR_SOUND_LEVEL_AUDIT_FILE_NAME_REGEX = "\\A"
            + SENSOR_SOUND_LEVEL_AUDIT_FILE_NAME_PREFIX_PATTERN + "(.*)"
            + SENSOR_SOUND_LEVEL_AUDIT_FILE_NAME_MIDDLE_PATTERN + "(.*)"
            + SENSOR_SOUND_LEVEL_AUDIT_FILE_NAME_SUFFIX_PATTERN + "\\Z";

    /**
     * Compiled sound level audits file name pattern.
     */
    public static final Pattern SENSOR_SOUND_LEVEL_AUDIT_FILE_NAME_REGEX_PATTERN = Pattern
            .compile(SENSOR_SOUND_LEVEL_AUDIT_FILE_NAME_REGEX);

    /**
     * Sound level audits file name pattern.
     */
    public static final String SENSOR_SOUND_LEVEL_AUDIT_FILE_NAME_PATTERN = "SL_%s_PERIOD_%s.csv";

    /**
     * File form definition's audit capture filename prefix pattern for sound pitch audits.
     */
    private static final String SENSOR_SOUND_PITCH_AUDIT_FILE_NAME_PREFIX_PATTERN = "SP_";

    /**
     * File form definition's audit capture filename suffix pattern for sound pitch audits.
     */
    private static final String SENSOR_SOUND_PITCH_AUDIT_FILE_NAME_SUFFIX_PATTERN = ".csv";

    /**
     * File form definition's audit capture filename pattern for sound pitch audits middle pattern.
     */
    private static final String SENSOR_SOUND_PITCH_AUDIT_FILE_NAME_MIDDLE_PATTERN = "_PERIOD_";

    /**
     * Sound pitch audits file name pattern.
     */
    private static final String SENSOR_SOUND_PITCH_AUDIT_FILE_NAME_REGEX = "\\A"
            + SENSOR_SOUND_PITCH_AUDIT_FILE_NAME_PREFIX_PATTERN + "(.*)"
            + SENSOR_SOUND_PITCH_AUDIT_FILE_NAME_MIDDLE_PATTERN + "(.*)"
            + SENSOR_SOUND_PITCH_AUDIT_FILE_NAME_SUFFIX_PATTERN + "\\Z";

    /**
     * Compiled sound pitch audits file name pattern.
     */
    public static final Pattern SENSOR_SOUND_PITCH_AUDIT_FILE_NAME_REGEX_PATTERN = Pattern
            .compile(SENSOR_SOUND_PITCH_AUDIT_FILE_NAME_REGEX);

    /**
     * Sound pitch audits file name pattern.
     */
    public static final String SENSOR_SOUND_PITCH_AUDIT_FILE_NAME_PATTERN = "SP_%s_PERIOD_%s.csv";

    /**
     * File form definition's audit capture filename prefix pattern for movement audits.
     */
    private static final String SENSOR_MOVEMENT_AUDIT_FILE_NAME_PREFIX_PATTERN = "MV_";

    /**
     * File form definition's audit capture filename suffix pattern for movement audits.
     */
    private static final String SENSOR_MOVEMENT_AUDIT_FILE_NAME_SUFFIX_PATTERN = ".csv";

    /**
     * File form definition's audit capture filename pattern for movement audits middle pattern.
     */
    private static final String SENSOR_MOVEMENT_AUDIT_FILE_NAME_MIDDLE_PATTERN = "_PERIOD_";

    /**
     * Movement audits file name pattern.
     */
    private static final String SENSOR_MOVEMENT_AUDIT_FILE_NAME_REGEX = "\\A"
            + SENSOR_MOVEMENT_AUDIT_FILE_NAME_PREFIX_PATTERN + "(.*)"
            + SENSOR_MOVEMENT_AUDIT_FILE_NAME_MIDDLE_PATTERN + "(.*)"
            + SENSOR_MOVEMENT_AUDIT_FILE_NAME_SUFFIX_PATTERN + "\\Z";

    /**
     * Compiled movement audits file name pattern.
     */
    public static final Pattern SENSOR_MOVEMENT_AUDIT_FILE_NAME_REGEX_PATTERN =
            Pattern.compile(SENSOR_MOVEMENT_AUDIT_FILE_NAME_REGEX);

    /**
     * Movement audits file name pattern.
     */
    public static final String SENSOR_MOVEMENT_AUDIT_FILE_NAME_PATTERN = "MV_%s_PERIOD_%s.csv";

    /**
     * File form definition's audit capture filename prefix pattern for conversation audits.
     */
    private static final String CONVERSATION_AUDIT_FILE_NAME_PREFIX_PATTERN = "CV_";

    /**
     * File form definition's audit capture filename suffix pattern for conversation audits.
     */
    private static final String CONVERSATION_AUDIT_FILE_NAME_SUFFIX_PATTERN = ".csv";

    /**
     * File form definition's audit capture filename pattern for conversation audits middle
     * pattern.
     */
    private static final String CONVERSATION_AUDIT_FILE_NAME_MIDDLE_PATTERN = "_PERIOD_";

    /**
     * Conversation audits file name pattern.
     */
    private static final String CONVERSATION_AUDIT_FILE_NAME_REGEX = "\\A"
            + CONVERSATION_AUDIT_FILE_NAME_PREFIX_PATTERN + "(.*)"
            + CONVERSATION_AUDIT_FILE_NAME_MIDDLE_PATTERN + "(.*)"
            + CONVERSATION_AUDIT_FILE_NAME_SUFFIX_PATTERN + "\\Z";

    /**
     * Compiled conversation audits file name pattern.
     */
    public static final Pattern CONVERSATION_AUDIT_FILE_NAME_REGEX_PATTERN =
            Pattern.compile(CONVERSATION_AUDIT_FILE_NAME_REGEX);

    /**
     * Conversation audits file name pattern.
     */
    public static final String CONVERSATION_AUDIT_FILE_NAME_PATTERN = "CV_%s_PERIOD_%s.csv";

    /**
     * The name of the logger for the auditing classes
     */
    public static final String LOGGER = "Auditor";

    /**
     * The name of attributes that would be used across all of the auditing fields
     */
    public static final String RE_AUDIT_ATTR_NAME = "re-audit";

    /**
     * The name of the attribute that is used to store the last viewed field so we will know which
     * fields to log when transitioning
     */
    public static final String TA_LAST_VIEWED_FIELD_ATTR_NAME = "ta_lastViewedField";

    /**
     * The name of the attribute that is used to store the timestamp of the last viewed field so we
     * will know which fields to log when transitioning
     */
    public static final String TA_LAST_VIEWED_FIELD_TIMESTAMP_ATTR_NAME =
            "ta_lastViewedFieldTimestamp";

    /**
     * The name of the attribute that is used to store the last viewed field so we will know which
     * fields to log when transitioning
     */
    public static final String SPEED_LAST_VIEWED_FIELD_ATTR_NAME = "speed_lastViewedField";

    /**
     * The name of the attribute that is used to store the timestamp of the last viewed field so we
     * will know which fields to log when transitioning
     */
    public static final String SPEED_LAST_VIEWED_FIELD_TIMESTAMP_ATTR_NAME =
            "speed_lastViewedFieldTimestamp";

    /**
     * The name of the attribute that holds the names of fields that have already audited for speed
     * violations (to avoid repeat audits)
     */
    public static final String SPEED_AUDITED_FIELDS_ATTR_NAME = "speedAuditedFields";

    /**
     * The name of the attribute that holds refers to phone call logs.
     */
    public static final String PHONE_CALL_LOG_ATTR_NAME = "phoneCallLog";

    /**
     * Text audit column device time label.
     */
    public static final String TEXT_AUDIT_COLUMN_DEVICE_TIME = "Device time";

    /**
     * Text audit column form time label.
     */
    public static final String TEXT_AUDIT_COLUMN_FORM_TIME = "Form time (ms)";

    /**
     * Text audit column field name label.
     */
    public static final String TEXT_AUDIT_COLUMN_FIELDNAME = "Field name";

    /**
     * Text audit column event label.
     */
    public static final String TEXT_AUDIT_COLUMN_EVENT = "Event";

    /**
     * Text audit column duration label.
     */
    public static final String TEXT_AUDIT_COLUMN_DURATION = "Duration (ms)";

    /**
     * Text audit column choice values label.
     */
    public static final String TEXT_AUDIT_COLUMN_CHOICE_VALUES = "Choice values";

    /**
     * Text audit column choice labels label.
     */
    public static final String TEXT_AUDIT_COLUMN_CHOICE_LABELS = "Choice labels";

    /**
     * Text audit start form event label.
     */
    public static final String TEXT_AUDIT_EVENT_START_FORM = "Start form";

    /**
     * Text audit visit field event label.
     */
    public static final String TEXT_AUDIT_EVENT_VISIT_FIELD = "Visit field";

    /**
     * Text audit exit form event label.
     */
    public static final String TEXT_AUDIT_EVENT_EXIT_FORM = "Exit form";

    /**
     * Text audit reopen form event label.
     */
    public static final String TEXT_AUDIT_EVENT_REOPEN_FORM = "Reopen form";

    /**
     * Text audit finalize form event label.
     */
    public static final String TEXT_AUDIT_EVENT_FINALIZE_FORM = "Finalize form";

    /**
     * Text audit update form definition event label.
     */
    public static final String TEXT_AUDIT_EVENT_UPDATE_FORM_DEFINITION = "Update form definition";

    /**
     * Creates a regular expression pattern for matching timed audio audit filenames.
     *
     * @param extensions allowed extensions.
     * @return the regular expression pattern for matching timed audio audit filenames.
     */
    public static String getTimedAudioAuditFileNameRegex(String... extensions) {
        // Yields \AAA_(.*)_AFTER_\d+S(<extensions>)\Z. With extensions "mp3" and ".m4a" it is
        // \AAA_(.*)_AFTER_\d+S(\.mp3|\.m4a)\Z, which matches "AA_abc_AFTER_30S.m4a" with group 1
        // "abc" and group 2 ".m4a". The pieces are format arguments, not the format string, so
        // their backslashes and any percent signs pass through unchanged. The extensions sit
        // inside their own group so \Z binds to every alternative; without the parentheses the "|"
        // would split the whole expression. The greedy (.*) runs to the last "_AFTER_" that is
        // followed by digits and "S". A name built from TIMED_AUDIO_AUDIT_FILE_NAME_PATTERN
        // matches only when its second argument is one or more digits and its third starts with a
        // dot. \A anchors the "AA_" prefix at the start, so "SVAA_" names never match.
        return String.format("%s%s", "\\A" + AUDIO_AUDIT_FILE_NAME_PREFIX_PATTERN + "(.*)"
                + TIMED_AUDIO_AUDIT_FILE_NAME_MIDDLE_PATTERN + "\\d+"
                + TIMED_AUDIO_AUDIT_FILE_NAME_SUFFIX_PATTERN + "(",
                createExtensionsForRegex(extensions) + ")\\Z");
    }

    /**
     * Creates a regular expression pattern for matching question specific audio audit filenames.
     *
     * @param field      the field name that the audio audit belongs to.
     * @param extensions allowed extensions.
     * @return the regular expression pattern for matching question specific audio audit filenames.
     */
    public static String getQuestionAudioAuditFileNameRegex(String field, String... extensions) {
        // Yields \AAA_(.*)_<field>(<extensions>)\Z. The question suffix is empty, so the extension
        // follows the field name directly. For field "q1" and extension "m4a", "AA_abc_q1.m4a"
        // matches with group 1 "abc" and group 2 ".m4a". The underscore before the field is
        // required, but group 1 may be empty, as in "AA__q1.m4a". The field is inserted with
        // String.format, while the outer format call only joins its two arguments.
        return String.format("%s%s", "\\A" + AUDIO_AUDIT_FILE_NAME_PREFIX_PATTERN + "(.*)"
                        + String.format(QUESTION_AUDIO_AUDIT_FILE_NAME_MIDDLE_PATTERN, field)
                        + QUESTION_AUDIO_AUDIT_FILE_NAME_SUFFIX_PATTERN + "(",
                createExtensionsForRegex(extensions) + ")\\Z");
    }

    /**
     * Creates a regular expression pattern for matching speed violations specific audio audit
     * filenames.
     *
     * @param extensions allowed extensions.
     * @return the regular expression pattern for matching speed violations audio audit filenames.
     */
    public static String getSpeedViolationsAudioAuditFileNameRegex(String... extensions) {
        // Same shape as the timed pattern, but with the "SVAA_" prefix and a lowercase "v" after
        // the digits. For example, "SVAA_abc_AFTER_3v.m4a" matches with group 1 "abc". Matching is
        // case-sensitive, so "S" and "v" are not interchangeable. This matches names built from
        // SPEED_VIOLATION_AUDIO_AUDIT_FILE_NAME_PATTERN when the second argument is digits and the
        // third starts with a dot.
        return String.format("%s%s",
                "\\A" + SPEED_VIOLATION_AUDIO_AUDIT_FILE_NAME_PREFIX_PATTERN + "(.*)"
                        + SPEED_VIOLATION_AUDIO_AUDIT_FILE_NAME_MIDDLE_PATTERN + "\\d+"
                        + SPEED_VIOLATION_AUDIO_AUDIT_FILE_NAME_SUFFIX_PATTERN + "(",
                createExtensionsForRegex(extensions) + ")\\Z");
    }

    /**
     * Builds a regex alternation of the escaped extensions, each prefixed with a dot.
     */
    protected static String createExtensionsForRegex(String[] extensions) {
        // Keeps the caller's order, so alternatives are tried in the order the extensions were
        // given.
        List<String> filteredExtensions = new ArrayList<String>();
        // A null array or a null element throws NullPointerException, the latter from startsWith.
        for (String extension : extensions) {
            // Both "mp3" and ".mp3" become ".mp3", so callers may pass extensions with or without
            // the dot, and the result is the same.
            extension = extension.startsWith(".") ? extension : "." + extension;
            // Only the leading dot is escaped, turning ".mp3" into \.mp3 so it matches a literal
            // dot rather than any character. The rest of the extension goes into the pattern as
            // regex text unchanged.
            filteredExtensions.add("\\" + extension);
        }

        // For {"mp3", ".m4a"} this gives \.mp3|\.m4a. An empty array gives "", which makes the
        // callers' group "()". Then only names that end right after the "S", the "v" or the field
        // name match.
        return StringUtils.join(filteredExtensions, "|");
    }
}
