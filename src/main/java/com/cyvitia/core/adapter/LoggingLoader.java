/*
 * AsyncTaskLoader base that caches its last result and replays it on start instead of reloading.
 * It releases any result it replaces or discards: Closeable results are closed and Collection
 * results are emptied. loadInBackground wraps loadData with error capture: the failure goes into
 * the exception field, null is returned, and 502, 404, network-access and cancellation failures
 * are not reported. deliverResult reposts itself to the handler's thread when it is called from
 * another thread.
 */
package com.cyvitia.core.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;

import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.util.CrashReporter;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.CancellationException;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResourceAccessException;

public abstract class LoggingLoader<D> extends AsyncTaskLoader<D> {

  public final Bundle args;
  public Exception exception;
  /**
   * A no-argument Handler binds to the looper of the thread that constructs the loader, so
   * delivery happens on that thread.
   */
  private final Handler handler = new Handler();
  private D result = null;

  public LoggingLoader(final Context context) {
    // This constructor supplies an empty Bundle, so args is not null here.
    this(context, new Bundle());
  }

  public LoggingLoader(final Context context, final Bundle args) {
    super(context);
    this.args = args;
  }

  protected abstract D loadData() throws IllegalAccessException, InstantiationException;

  @Override
  public final D loadInBackground() {

    D data = null;
    // Reset before each load so a failure from an earlier load does not remain after a successful
    // reload.
    exception = null;

    try {
      data = loadData();
    } catch (HttpServerErrorException ex) {

      final String className = getClass().getSimpleName();

      final HttpStatus statusCode = ex.getStatusCode();
      if (!HttpStatus.BAD_GATEWAY.equals(statusCode)) {
        CrashReporter.logError(className, "Connection failed(HttpServerErrorException)", ex);
      }

      exception = ex;
    } catch (HttpClientErrorException ex) {

      final String className = getClass().getSimpleName();

      final HttpStatus statusCode = ex.getStatusCode();
      if (!HttpStatus.NOT_FOUND.equals(statusCode)) {
        CrashReporter.logError(className, "Connection failed(HttpClientErrorException)", ex);
      }

      exception = ex;
    } catch (ResourceAccessException ex) {
      // Network access failures are not reported
      exception = ex;

    } catch (CancellationException ex) {
      exception = ex;
    } catch (Exception ex) {
      exception = ex;

      CrashReporter.logError(getClass().getSimpleName(), "Loader failed", ex);
    }

    return data;
  }

  /**
   * Handles a request to start the Loader.
   */
  @Override
  protected void onStartLoading() {
    // A cached result is redelivered without a new load. Because a failed load stores null, the
    // next start loads again.
    if (result != null) {
      deliverResult(result);
    }

    // Kick off the load if there is no data available.
    if (result == null) {
      forceLoad();
    }
  }

  @Override
  protected void onStopLoading() {
    cancelLoad();
  }

  @Override
  public final void onCanceled(D data) {
    // Data from a canceled load is never delivered, so its resources are released here.
    releaseResult(data);
  }

  @Override
  protected void onReset() {
    final D oldResult = result;
    // The field is cleared before releasing so it never points at a closed or emptied result.
    result = null;

    releaseResult(oldResult);
  }

  /**
   * Releases the resources held by a result.
   */
  private void releaseResult(D result) {
    if (Closeable.class.isInstance(result)) {
      // Release unmanaged resources
      final Closeable closeable = (Closeable) result;
      try {
        closeable.close();
      } catch (IOException ex) {
        Crashlytics.log(android.util.Log.ERROR, getClass().getSimpleName(),
                "Failed to close result: " + ex.getMessage());
      }
    } else if (Collection.class.isInstance(result)) {
      // Clear the result
      final Collection collection = (Collection) result;
      // Callers still holding a delivered collection will see it emptied on reset or replacement.
      collection.clear();
    }
  }

  @Override
  public void deliverResult(final D result) {

    // After reset, incoming data is released rather than cached.
    if (isReset()) {
      // Release the result instead of delivering it
      releaseResult(result);
      return;
    }

    final D oldResult = this.result;
    // The result is cached even while stopped, so the next onStartLoading redelivers it.
    this.result = result;

    // Deliver only while started and not abandoned
    if (isStarted() && !isAbandoned()) {

      // Deliver on the handler's thread
      if (handler.getLooper().getThread() == Thread.currentThread()) {
        super.deliverResult(result);
      } else {
        // The reposted call finds this.result already equal to result, so it delivers without
        // releasing anything.
        handler.post(new Runnable() {
          @Override
          public void run() {
            LoggingLoader.this.deliverResult(result);
          }
        });
      }

    }

    // The identity check stops a redelivery of the same object from releasing it.
    if (oldResult != null && oldResult != result) {
      releaseResult(oldResult);
    }
  }

}
