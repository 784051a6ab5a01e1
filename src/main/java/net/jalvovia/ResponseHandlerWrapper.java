/*
 * Apache HttpClient ResponseHandler decorator that records response metrics before delegating. It
 * stores the elapsed time and the status code, plus the content length and type when they are
 * present. It then builds the metrics and only after that calls the wrapped handler, returning its
 * result unchanged.
 */
package net.jalvovia;

import java.io.IOException;

import metrics.RequestMetrics;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import timing.Timer;

public final class ResponseHandlerWrapper implements ResponseHandler {
    public final ResponseHandler responseHandler;
    public final Timer timer;
    public final RequestMetrics metrics;

    public ResponseHandlerWrapper(ResponseHandler responseHandler, Timer timer, RequestMetrics metrics) {
        this.responseHandler = responseHandler;
        this.timer = timer;
        this.metrics = metrics;
    }

    @Override
    public final Object handleResponse(HttpResponse httpResponse) throws IOException {
        // Elapsed time is taken first, so it measures up to the response's arrival and leaves out
        // the wrapped handler's work.
        this.metrics.setTimeToResponseCompleted(this.timer.getElapsed());
        this.metrics.setResponseCode(httpResponse.getStatusLine().getStatusCode());
        Long contentLength = HttpResponseInfo.getContentLength(httpResponse);
        // A response without a known length or type leaves those metric fields unset.
        if (contentLength != null) {
            this.metrics.setPayloadBytes(contentLength);
        }
        String contentType = HttpResponseInfo.getContentType(httpResponse);
        if (contentType != null) {
            this.metrics.setContentType(contentType);
        }
        // Metrics are built before delegation, so an exception from the wrapped handler does not
        // stop them from being recorded.
        this.metrics.build();
        return this.responseHandler.handleResponse(httpResponse);
    }
}
