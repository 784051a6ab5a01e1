/*
 * Lists the analytics providers; Firebase is the only constant.
 */
package app.ads2;

public enum AnalyticsProvider {
    Firebase;

    AnalyticsProvider() {
    }
}
