package contract;

/**
 * Resolves the pincode the view holds into a location (warehouse, city, state) for
 * PincodeSelectionActivity.
 */
public interface PincodePresenter {
    void submitPincode(String pincode);
}
