/*
 * Names the cases of an authentication choice, including the case where none is set.
 */
package app.proto;

public enum AuthOption {
    JWT_AUDIENCE,
    DISABLE_AUTH,
    AUTHENTICATION_NOT_SET;

    AuthOption() {
    }
}
