package com.torlatro.commons;

/**
 * Constants that are shared between the client and the server.
 */
public final class SharedConstants {

    /**
     * The header key for the SCTO version.
     */
    public static final String HEADER_X_SCTO_VERSION = "X-SCTO-VERSION";

    /**
     * The request header containing the submission ID.
     */
    public static final String HEADER_X_SUBMISSION_ID = "X-SCTO-X-SUBMISSION-ID";

    /**
     * The header containing the forms ID.
     */
    public static final String HEADER_X_FORM_ID = "X-SCTO-X-FORM-ID";

    /**
     * The header containing the forms version.
     */
    public static final String HEADER_X_FORM_VERSION = "X-SCTO-X-FORM-VERSION";

    /**
     * The header containing the forms title.
     */
    public static final String HEADER_X_FORM_TITLE = "X-SCTO-X-FORM-TITLE";

    /**
     * The header containing the forms dataset information.
     */
    public static final String HEADER_X_FORM_DATASETS_INFO = "X-SCTO-X-FORM-DATASETS-INFO";

    /**
     * The SCTO command header used to indicate to send the form definition XML.
     */
    public static final String HEADER_COMMAND_SEND_FORM_DEFINITION =
            "X-SCTO-COMMAND-SEND-FORM-DEFINITION";

    /**
     * The dateset snapshot version param.
     */
    public static final String DATASET_SNAPSHOT_VERSION = "snapshotVersion";

    /**
     * The header containing the forms XML definition.
     */
    public static final String HEADER_FORM_DEFINITION = "X-SCTO-FORM-DEFINITION";

    /**
     * The request error header.
     */
    public static final String HEADER_TRANSMISSION_ERROR = "X-SCTO-TRANSMISSION-ERROR";

    /**
     * The submission was rejected because one or more of the form instances are incomplete.
     */
    public static final String HEADER_INCOMPLETE_SUBMISSION = "X-SCTO-INCOMPLETE-SUBMISSION";

    /**
     * The request maximum file size.
     */
    public static final String HEADER_MAX_FILE_SIZE_MB = "X-SCTO-MAX-FILE-SIZE-MB";

    /**
     * Header notifying user that credentials have expired on submission attempt.
     */
    public static final String HEADER_EXPIRED_CREDENTIALS = "X-SCTO-EXPIRED_CREDENTIALS";

    /**
     * Header notifying user whether the enterprise account is enabled.
     */
    public static final String HEADER_ENTERPRISE_ACCOUNT_ENABLED = "X-SCTO-ENTERPRISE-ACCOUNT-ENABLED";

    /**
     * Header notifying user whether the enterprise account was ever enabled.
     */
    public static final String HEADER_ENTERPRISE_ACCOUNT_EVER_ENABLED =
            "X-SCTO-ENTERPRISE-ACCOUNT-EVER-ENABLED";

    /**
     * Header notifying user of users role.
     */
    public static final String HEADER_ROLE_ID = "X-SCTO-ROLE_ID";

    /**
     * Header with server's name.
     */
    public static final String HEADER_SERVER_NAME = "X-SCTO-SERVER_NAME";

    /**
     * Header with ID format options for the enterprise.
     */
    public static final String HEADER_ENUMERATOR_ID_FORMAT_OPTIONS = "X-SCTO-ENUM-ID-FRMT";

    /**
     * Header with cases management options.
     */
    public static final String HEADER_CASES_MANAGEMENT_OPTIONS = "X-SCTO-CASES_MGMT";


    /**
     * CasesManagement - enumerators dataset URL header
     */
    public static final String HEADER_CASES_MANAGEMENT_ENUMERATORS_DATASET_URL =
            "X-SCTO-CASES_MGMT-EN-D-U";

    /**
     * Multi-dataset events request param for datetime
     */
    public static final String GREATER_THAN_REQUEST_PARAM = "gt";

    /**
     * Multi-dataset events request param for datetime
     */
    public static final String LESS_THAN_OR_EQUALS_REQUEST_PARAM = "ltOrEq";

    /**
     * Multi-dataset events param for download url
     */
    public static final String DOWNLOAD_URL = "downloadUrl";

    /**
     * Multi-dataset events param for uniqueRecordId
     */
    public static final String DATASET_UNIQUE_RECORD_ID_PARAM = "uniqueRecordId";

    /**
     * MultiDataset parameter for duo id
     */
    public static final String SNAPSHOT_HIGHEST_DUO = "snapshotHighestDuo";

    /**
     * MultiDataset parameter for unique record ids
     */
    public static final String UNIQUE_RECORD_IDS = "uniqueRecordIds";

    /**
     * SSO authentication is required to perform the request.
     */
    public static final String HEADER_OPENID_EXT_AUTH_REQUIRED = "X-SCTO-EXT-AUTH";


    /**
     * Required for secure device.
     */
    public static final String HEADER_SECURE_DEVICE = "X-S-D";

    /**
     * Required for private storage.
     */
    public static final String HEADER_PRIVATE_STORAGE = "X-P-S";

    /**
     * Required for device encryption.
     */
    public static final String HEADER_DEVICE_ENCRYPTION = "X-D-E";

    /**
     * Required for no rooted device.
     */
    public static final String HEADER_ROOTED_DEVICE = "X-R-D";

    /**
     * Required for dedicated workspace usage.
     */
    public static final String HEADER_DEDICATED_WORKSPACE = "X-D-W";

    /**
     * Required for disallowing outside access.
     */
    public static final String HEADER_DISALLOW_OUTSIDE_ACCESS = "X-D-O-A";

    /**
     * Required for activating/deactivating dedicated workspace.
     */
    public static final String HEADER_DISALLOW_UNDEDICATING_WORKSPACES =
            "X-D-U-W";

    /**
     * Header to pass the collect trust version.
     */
    public static final String HEADER_TRUST_VERSION = "X-T-V";

    /**
     * Header to pass on the collect trust hash header.
     */
    public static final String HEADER_TRUST_HASH = "X-T-H";

    /**
     * Header to pass on the collect trust timestamp header.
     */
    public static final String HEADER_TRUST_TIMESTAMP = "X-T-T";
}
