package app.account;

/**
 * Consent update request; ConsentUpdatePresenter implements it.
 */
public interface ConsentActions {
    void updateConsent();
}
