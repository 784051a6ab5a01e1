// Stand-in for the one webkit boundary interface the code names that androidx.webkit 1.4.0 (the
// newest served) lacks: a web message's payload, a string (type 0) or an array buffer (type 1).
package org.chromium.support_lib_boundary;

public interface WebMessagePayloadBoundaryInterface extends FeatureFlagHolderBoundaryInterface {
    int getType();

    String getAsString();

    byte[] getAsArrayBuffer();
}
