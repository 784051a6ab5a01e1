/*
 * Wraps a UMP ConsentForm so it can be passed as a ConfigMarker2.
 */
package app.ads2

import com.google.android.ump.ConsentForm

internal class ConsentFormWrapper(val delegate: ConsentForm) : ConfigMarker2
