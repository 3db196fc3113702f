package app.registration;

import java.util.Map;

/**
 * Requests of the retailer registration form (ProfileCompletionActivity), answered through
 * PaymentPresenterView. RegistrationPresenter implements it.
 */
public interface ProfileCompletionPresenter {
  void fetchOtherDocList(Map<String, String> map);

  void fetchWarehouseIdFromPincode();

  void fetchPincodeDetails(Map<String, String> postParam);

  void detachView();

  void register(Map<String, String> postParam);

  void fetchRegSourceList(Map<String, String> postParam);

  void fetchGroupList(Map<String, String> postParam);

  void fetchStateList(Map<String, String> postParam);

  void checkGstNo(Map<String, String> postParam);
}
