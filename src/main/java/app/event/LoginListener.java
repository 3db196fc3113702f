/*
 * Callback that LoginService runs on each registered listener at login and logout.
 */
package app.event;

public interface LoginListener {
    void onLoggedOut();

    void onLoggedIn();
}
