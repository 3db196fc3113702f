package app.aldaria;

import app.callback4.Refreshable;

/**
 * Status queries that build their params from the view.
 */
public interface ReturnStatusContract extends Refreshable {

    void fetchStatusWiseList();

    void fetchReturnStatusList();
}
