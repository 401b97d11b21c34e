// Stand-in for the app's backend: a refusal, sent as the HTTP status with a JSON body
// {"code": status, "message": text}, the error shape the app's callers read.
package server;

final class Fail extends RuntimeException {

    final int status;

    Fail(int status, String message) {
        super(message);
        this.status = status;
    }
}
