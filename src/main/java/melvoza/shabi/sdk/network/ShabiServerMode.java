package melvoza.shabi.sdk.network;

/**
 * Server the SDK talks to. Every mode but PRODUCTION sends Basic authorization.
 */
public enum ShabiServerMode {
    STAGING,
    DEVELOPMENT,
    DEVELOPMENT2,
    PRODUCTION
}
