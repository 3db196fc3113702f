/*
 * A bound service that hands itself to clients through LocalBinder, keeps a set of StartUpListener
 * registrations, and runs a start-up sequence. A client binds, calls getService on the returned
 * binder, registers listeners, then calls runStartUpSteps, which runs the prepare, notify and
 * finish steps in that order.
 */
package com.ralrerix.base.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

public final class AppStartUpService extends Service {

    public interface StartUpListener {
    }

    /**
     * A HashSet, so adding a listener that is already present keeps one entry and a single remove
     * call drops it.
     */
    private final Set<StartUpListener> listeners = new HashSet<>();
    private final IBinder binder = new LocalBinder();

    public final void addListener(StartUpListener onAppStartUpServiceListener) {
        this.listeners.add(onAppStartUpServiceListener);
    }

    public final void removeListener(StartUpListener listener) {
        this.listeners.remove(listener);
    }

    public final void runStartUpSteps() {
        prepareStartUp();
        notifyListeners();
        finishStartUp();
    }

    private void prepareStartUp() {

    }

    private void notifyListeners() {

    }

    private void finishStartUp() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public final class LocalBinder extends Binder {
        public final AppStartUpService getService() {
            // Returns the running service object itself, which a client can only use when bound
            // from the same process.
            return AppStartUpService.this;
        }
    }
}
