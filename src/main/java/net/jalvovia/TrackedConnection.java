/*
 * Wraps an HttpURLConnection so a request's timing and response details go into a RequestMetrics
 * object. The first call to recordRequestMethod or connect resets the Timer and stores the start
 * time. The first call to getResponseCode or getResponseMessage stores the time until the response
 * began. Returned streams are wrapped in TrackedInputStream or TrackedOutputStream with the same
 * metrics and timer. getContent builds the metrics itself for content that is not a stream.
 * IOExceptions raised inside the try blocks go through AppHelpers.dispatchAndClose and are then
 * rethrown.
 */
package net.jalvovia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import logging.PerfLogger;
import metrics.RequestMetrics;
import timing.Timer;
import app.util3.AppHelpers;

public final class TrackedConnection {
    public static final PerfLogger LOG = PerfLogger.getInstance();
    public final HttpURLConnection connection;
    /**
     * -1 means the request has not started yet. Once set, it is never reset, so later calls keep
     * the first start time.
     */
    public long connectTimeMillis = -1;
    public final RequestMetrics metrics;
    /**
     * Stays -1 until the first getResponseCode or getResponseMessage records the elapsed time to
     * the start of the response.
     */
    public long responseTimeMillis = -1;
    public final Timer timer;

    public TrackedConnection(HttpURLConnection httpURLConnection, Timer timer, RequestMetrics metrics) {
        this.connection = httpURLConnection;
        this.metrics = metrics;
        this.timer = timer;
        // The URL is recorded at construction, before any request activity.
        metrics.setUrl(httpURLConnection.getURL().toString());
    }

    public final void recordRequestMethod() {
        // Only the first call starts timing. For example, getInputStream after getResponseCode
        // measures from the same start as the earlier call.
        if (this.connectTimeMillis == -1) {
            this.timer.reset();
            this.connectTimeMillis = this.timer.startTime;
            this.metrics.setRequestStartTime(this.connectTimeMillis);
        }
        // An explicit request method wins. Otherwise doOutput is recorded as POST, and everything
        // else as GET.
        String requestMethod = this.connection.getRequestMethod();
        if (requestMethod != null) {
            this.metrics.setHttpMethod(requestMethod);
        } else if (this.connection.getDoOutput()) {
            this.metrics.setHttpMethod("POST");
        } else {
            this.metrics.setHttpMethod("GET");
        }
    }

    public final void connect() throws IOException {
        if (this.connectTimeMillis == -1) {
            this.timer.reset();
            this.connectTimeMillis = this.timer.startTime;
            this.metrics.setRequestStartTime(this.connectTimeMillis);
        }
        try {
            this.connection.connect();
        } catch (IOException e) {
            // The failure is reported through dispatchAndClose, and then the original IOException
            // is rethrown to the caller.
            AppHelpers.dispatchAndClose(this.timer, this.metrics, this.metrics);
            throw e;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality is delegated to the wrapped connection and compared against obj as passed.
        return this.connection.equals(obj);
    }

    public final Object getContent() throws IOException {
        recordRequestMethod();
        // This read happens outside the try below, so only errors from getContent itself go
        // through dispatchAndClose.
        this.metrics.setResponseCode(this.connection.getResponseCode());
        Object content;
        try {
            content = this.connection.getContent();
        } catch (IOException e) {
            AppHelpers.dispatchAndClose(this.timer, this.metrics, this.metrics);
            throw e;
        }
        // Stream content is wrapped and returned without building the metrics here. Other content
        // has its length and completion time recorded, and the metrics are built at once.
        if (content instanceof InputStream) {
            this.metrics.setContentType(this.connection.getContentType());
            return new TrackedInputStream((InputStream) content, this.metrics, this.timer);
        }
        this.metrics.setContentType(this.connection.getContentType());
        this.metrics.setPayloadBytes(this.connection.getContentLength());
        this.metrics.setTimeToResponseCompleted(this.timer.getElapsed());
        this.metrics.build();
        return content;
    }

    /**
     * Same flow as getContent(), except that the connection is asked for content matching one of
     * the given classes.
     */
    public final Object getContent(Class[] clsArr) throws IOException {
        recordRequestMethod();
        this.metrics.setResponseCode(this.connection.getResponseCode());
        Object content;
        try {
            content = this.connection.getContent(clsArr);
        } catch (IOException e) {
            AppHelpers.dispatchAndClose(this.timer, this.metrics, this.metrics);
            throw e;
        }
        if (content instanceof InputStream) {
            this.metrics.setContentType(this.connection.getContentType());
            return new TrackedInputStream((InputStream) content, this.metrics, this.timer);
        }
        this.metrics.setContentType(this.connection.getContentType());
        this.metrics.setPayloadBytes(this.connection.getContentLength());
        this.metrics.setTimeToResponseCompleted(this.timer.getElapsed());
        this.metrics.build();
        return content;
    }

    public final InputStream getErrorStream() {
        recordRequestMethod();
        try {
            // A failure to read the code is only logged, and the method still goes on to return
            // the error stream.
            this.metrics.setResponseCode(this.connection.getResponseCode());
        } catch (IOException unused) {
            LOG.debug("IOException thrown trying to obtain the response code");
        }
        InputStream errorStream = this.connection.getErrorStream();
        // Returns null when the connection has no error stream, and otherwise wraps it so reads
        // are tracked.
        return errorStream != null ? new TrackedInputStream(errorStream, this.metrics, this.timer) : errorStream;
    }

    public final InputStream getInputStream() throws IOException {
        recordRequestMethod();
        this.metrics.setResponseCode(this.connection.getResponseCode());
        // The code and content type are read before the stream is opened. An IOException from
        // these two calls propagates without dispatchAndClose.
        this.metrics.setContentType(this.connection.getContentType());
        try {
            InputStream inputStream = this.connection.getInputStream();
            return inputStream != null ? new TrackedInputStream(inputStream, this.metrics, this.timer) : inputStream;
        } catch (IOException e) {
            AppHelpers.dispatchAndClose(this.timer, this.metrics, this.metrics);
            throw e;
        }
    }

    /**
     * Does not call recordRequestMethod, so opening the output stream does not by itself start
     * timing or record the method.
     */
    public final OutputStream getOutputStream() throws IOException {
        try {
            OutputStream outputStream = this.connection.getOutputStream();
            return outputStream != null ? new TrackedOutputStream(outputStream, this.metrics, this.timer) : outputStream;
        } catch (IOException e) {
            AppHelpers.dispatchAndClose(this.timer, this.metrics, this.metrics);
            throw e;
        }
    }

    public final int getResponseCode() throws IOException {
        recordRequestMethod();
        // Only the first of getResponseCode or getResponseMessage records the time to response,
        // and it is taken before the code is read.
        if (this.responseTimeMillis == -1) {
            long elapsed = this.timer.getElapsed();
            this.responseTimeMillis = elapsed;
            this.metrics.details.setTimeToResponseInitiated(elapsed);
        }
        try {
            int responseCode = this.connection.getResponseCode();
            this.metrics.setResponseCode(responseCode);
            return responseCode;
        } catch (IOException e) {
            AppHelpers.dispatchAndClose(this.timer, this.metrics, this.metrics);
            throw e;
        }
    }

    public final String getResponseMessage() throws IOException {
        recordRequestMethod();
        if (this.responseTimeMillis == -1) {
            long elapsed = this.timer.getElapsed();
            this.responseTimeMillis = elapsed;
            this.metrics.details.setTimeToResponseInitiated(elapsed);
        }
        try {
            String responseMessage = this.connection.getResponseMessage();
            // The code is read and stored after the message, so callers that only ask for the
            // message still get a status in the metrics.
            this.metrics.setResponseCode(this.connection.getResponseCode());
            return responseMessage;
        } catch (IOException e) {
            AppHelpers.dispatchAndClose(this.timer, this.metrics, this.metrics);
            throw e;
        }
    }

    @Override
    public final int hashCode() {
        // The hash is delegated to the wrapped connection, to match equals.
        return this.connection.hashCode();
    }

    @Override
    public final String toString() {
        return this.connection.toString();
    }
}
