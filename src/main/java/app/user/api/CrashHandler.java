package app.user.api;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's handler for uncaught exceptions: it opens CrashHandleActivity with the stack trace in
 * the ERROR_REPORT extra, then ends the crashed process, so the report screen starts in a fresh
 * one.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;

    public CrashHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter report = new StringWriter();
        throwable.printStackTrace(new PrintWriter(report));

        Intent intent = new Intent();
        intent.setClassName(context, "com.ralrerix.base.ui.CrashHandleActivity");
        intent.putExtra("ERROR_REPORT", report.toString());
        // Started from the application context, so it needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        Process.killProcess(Process.myPid());
    }
}
