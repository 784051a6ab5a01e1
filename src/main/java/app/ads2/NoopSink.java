/*
 * Final class that implements c7.c_2 and declares no members of its own.
 */
package app.ads2;

public final class NoopSink implements c7.c_2 {
}
