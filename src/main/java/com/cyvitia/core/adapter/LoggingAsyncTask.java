/*
 * AsyncTask base that runs subclass work through run and catches every Exception into the public
 * exception field instead of letting it escape. It reports most failures to the crash reporter.
 * HTTP 502 server errors, 404 client errors, network-access failures and cancellations are stored
 * but not reported. onStart and onResult are optional hooks around the background run.
 */
package com.cyvitia.core.adapter;

import android.os.AsyncTask;

import com.cyvitia.core.util.CrashReporter;

import java.net.UnknownHostException;
import java.util.concurrent.CancellationException;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;

@SuppressWarnings("unchecked")
public abstract class LoggingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {


  public Exception exception;


  protected abstract Result run(Params... params) throws Exception;

  protected void onStart() {
  }

  protected void onResult(Result result) {
  }

  @Override
  protected final void onPreExecute() {
    // Final so subclasses hook in through onStart rather than bypassing it.
    onStart();
  }

  @Override
  protected void onPostExecute(Result result) {
    onResult(result);
  }

  @Override
  protected final Result doInBackground(Params... params) {
    // The result stays null when run throws, so onResult receives null and callers must check
    // exception.
    Result result = null;
    try {
      // Cleared at the start so the field describes only this run.
      exception = null;
      result = run(params);
    } catch (HttpServerErrorException ex) {

      exception = ex;

      final HttpStatus statusCode = ex.getStatusCode();
      // Example: a 502 is stored silently, while a 500 is logged together with the response body.
      if (!HttpStatus.BAD_GATEWAY.equals(statusCode)) {

        final String message = "Connection failed (HttpServerErrorException): " +
                ex.getResponseBodyAsString();

        CrashReporter.logError(getClass().getSimpleName(), message, ex);

      }

    } catch (HttpClientErrorException ex) {

      exception = ex;

      final HttpStatus statusCode = ex.getStatusCode();
      if (!HttpStatus.NOT_FOUND.equals(statusCode)) {

        final String message = "Connection failed (HttpClientErrorException): " +
                ex.getResponseBodyAsString();

        CrashReporter.logError(getClass().getSimpleName(), message, ex);
      }

    } catch (ResourceAccessException ex) {
      // Network access failures are not reported
      exception = ex;

    } catch (HttpStatusCodeException ex) {
      // Catch clauses are tried in order, so this catches only status-code exceptions other than
      // the client and server error subclasses handled above.
      exception = ex;

      final String message = "Failed send/receive request. " + "Response body: " +
              ex.getResponseBodyAsString();
      CrashReporter.logError(getClass().getSimpleName(), message, ex);
    } catch (CancellationException ex) {
      exception = ex;
    } catch (Exception ex) {
      // Only Exceptions are caught; Errors such as OutOfMemoryError still propagate out of the
      // task.
      exception = ex;

      CrashReporter.logError(getClass().getSimpleName(), "Failed to run the task.", ex);
    }

    return result;
  }


}
