/*
 * Sends the registration screen's form requests through ServiceRequestHandler and hands each reply
 * to the attached PaymentPresenterView on the main thread. The group-list, state-list and pincode
 * requests use the presenter itself as listener, and its onSuccess and onError tell them apart by
 * request tag. Every other request gets its own anonymous listener that parses the reply and picks
 * which view method to call. The shared state is the view reference: detachView clears it, and
 * each posted step reads it again when it runs, so a reply that arrives after detach updates
 * nothing.
 */
package app.registration;

import android.os.Handler;
import android.os.Looper;

import app.api.parser2.ResponseParser;
import app.base.BaseView;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.ui.contract.PaymentPresenterView;
import app.model2.GstinDetails;
import app.util.AppUtils;
import app.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RegistrationPresenter implements ProfileCompletionPresenter, ServiceInteractionListener {
  private PaymentPresenterView view;
  /**
   * Bound to the main looper, so any view update posted here runs on the UI thread, whatever
   * thread delivered the network callback.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public RegistrationPresenter(PaymentPresenterView view) {
    this.view = view;
  }

  /**
   * These static accessors let the anonymous listeners below reach the private view, handler and
   * parser; getView is re-read on each call, so it reflects a detach that happened while a request
   * was in flight.
   */
  public static final PaymentPresenterView getView(RegistrationPresenter presenter) {
    return presenter.view;
  }

  public static final String parseWarehouseIdFrom(RegistrationPresenter presenter, String response) {
    return presenter.parseWarehouseId(response);
  }

  public static final Handler getMainHandler(RegistrationPresenter presenter) {
    return presenter.mainHandler;
  }

  // Reads WarehouseId from the first entry of ResponseData.data; blank on any parse failure.
  private final String parseWarehouseId(String response) {
    String value;
    try {
      JSONObject root = new JSONObject(response);
      JSONObject responseData = root.optJSONObject("ResponseData");
      JSONObject data = null;
      if (responseData != null) {
        JSONArray array = responseData.optJSONArray("data");
        if (array != null) {
          data = array.optJSONObject(0);
        }
      }
      // For {"ResponseData":{"data":[{"WarehouseId":"W7"}]}} this yields "W7"; if ResponseData or
      // its data array is missing, data stays null and the null text is turned to blank.
      value = AppUtils.setNullTextToBlank(data != null ? data.optString("WarehouseId") : null);
    } catch (Exception exception) {
      exception.printStackTrace();
      value = "";
    }
    return value;
  }

  private static final void notifyGroupListEmpty(RegistrationPresenter presenter) {
    PaymentPresenterView v = presenter.view;
    if (v != null) {
      v.setPaymentMethods(MapsKt.emptyMap());
    }
  }

  private static final void showGroupList(RegistrationPresenter presenter, Map map) {
    PaymentPresenterView v = presenter.view;
    if (v != null) {
      v.setPaymentMethods(map);
    }
  }

  private static final void showStateList(RegistrationPresenter presenter, Map map) {
    PaymentPresenterView v = presenter.view;
    if (v != null) {
      v.setAppIcons(map);
    }
  }

  /**
   * Only status "2000" counts as success; then the data string goes to setSubtitle, otherwise the
   * response message goes to showAppName.
   */
  private static final void handlePincodeResponse(String response, RegistrationPresenter presenter) {
    String status = ResponseParser.getStatusCode(response);
    if ("2000".equals(status)) {
      String dataValue = ResponseParser.instance.getDataString(response);
      PaymentPresenterView v = presenter.view;
      if (v != null) {
        v.setSubtitle(dataValue);
      }
    } else {
      PaymentPresenterView v = presenter.view;
      if (v != null) {
        v.showAppName(ResponseParser.getResponseMessage(response));
      }
    }
  }

  private static final void showPincodeError(RegistrationPresenter presenter, String error) {
    PaymentPresenterView v = presenter.view;
    if (v != null) {
      v.showAppName(error);
    }
  }

  @Override
  public void onError(String tag, String error) {
    // A group-list failure is passed to setPaymentMethods with the result of MapsKt.emptyMap() instead of
    // parsed groups. This happens only if a view is attached when the error arrives.
    if (this.view != null && "BBGroupList".equals(tag)) {
      Handler handler = this.mainHandler;
      handler.post(new Runnable() {
        public final void run() {
          RegistrationPresenter.notifyGroupListEmpty(RegistrationPresenter.this);
        }
      });
    }

    // Unlike the group-list branch, this one posts even with no view attached; showPincodeError
    // checks the view only when it runs.
    if ("PincodeService".equals(tag)) {
      Handler handler = this.mainHandler;
      handler.post(new Runnable() {
        public final void run() {
          RegistrationPresenter.showPincodeError(RegistrationPresenter.this, error);
        }
      });
    }

  }

  @Override
  public void fetchOtherDocList(Map<String, String> map) {
    (new ServiceRequestHandler(new ServiceInteractionListener() {
      private static final void showNoAppsFound(RegistrationPresenter presenter) {
        PaymentPresenterView v = RegistrationPresenter.getView(presenter);
        if (v != null) {
          v.showNoAppsFound();
        }

      }

      // With status "2000" but an empty document list, neither showAppList nor showNoAppsFound is
      // called, so the view is left as it was; any other status shows the no-apps state.
      private static final void handleOtherDocs(String response, RegistrationPresenter presenter) {
        String status = ResponseParser.getStatusCode(response);
        if ("2000".equals(status)) {
          List apps = ResponseParser.instance.parseDocuments(response);
          if (!apps.isEmpty()) {
            PaymentPresenterView v = RegistrationPresenter.getView(presenter);
            if (v != null) {
              v.showAppList(apps);
            }

            return;
          }
        } else {
          PaymentPresenterView v = RegistrationPresenter.getView(presenter);
          if (v != null) {
            v.showNoAppsFound();
          }
        }

      }

      @Override
      public void onError(String tag, String error) {
        // Any transport error for this request ends in the no-apps state on the main thread.
        Handler handler = RegistrationPresenter.getMainHandler(RegistrationPresenter.this);
        handler.post(new Runnable() {
          public final void run() {
            showNoAppsFound(RegistrationPresenter.this);
          }
        });
      }

      @Override
      public void onSuccess(String tag, String response) {
        Handler handler = RegistrationPresenter.getMainHandler(RegistrationPresenter.this);
        handler.post(new Runnable() {
          public final void run() {
            handleOtherDocs(response, RegistrationPresenter.this);
          }
        });
      }
    })).postFormRequest("fetchOtherDocList", ApiUrls.apiGetUrl, map);
  }

  @Override
  public void fetchWarehouseIdFromPincode() {
    // Both outcomes end in showError: an error gives an empty string, and success gives the parsed
    // WarehouseId, which can itself be blank.
    HttpRequestService request = new ServiceRequestHandler(new ServiceInteractionListener() {
      private static final void showEmptyWarehouseError(RegistrationPresenter presenter) {
        PaymentPresenterView v = RegistrationPresenter.getView(presenter);
        if (v != null) {
          v.showError("");
        }

      }

      private static final void showWarehouseId(RegistrationPresenter presenter, String response) {
        PaymentPresenterView v = RegistrationPresenter.getView(presenter);
        if (v != null) {
          v.showError(RegistrationPresenter.parseWarehouseIdFrom(presenter, response));
        }

      }

      @Override
      public void onError(String tag, String error) {
        Handler handler = RegistrationPresenter.getMainHandler(RegistrationPresenter.this);
        handler.post(new Runnable() {
          public final void run() {
            showEmptyWarehouseError(RegistrationPresenter.this);
          }
        });
      }

      @Override
      public void onSuccess(String tag, String response) {
        Handler handler = RegistrationPresenter.getMainHandler(RegistrationPresenter.this);
        handler.post(new Runnable() {
          public final void run() {
            showWarehouseId(RegistrationPresenter.this, response);
          }
        });
      }
    });
    Map<String, String> map = new HashMap<>();
    BaseView baseView = this.view;
    // This call requires a view: with none attached, getDefaultParams is invoked on null and
    // throws before the request is built.
    map.putAll(baseView.getDefaultParams());
    // These fixed keys are added after the defaults, so they replace any default entry with the
    // same key.
    map.put("Group", "garsalor_admin");
    map.put("SubGroup", "Manage_retailer");
    map.put("Section", "state_city_from_pin");
    PaymentPresenterView currentView = this.view;
    String pin;
    // The pin comes from getSelectedApp; with no view or a null selection it is sent as an empty
    // string rather than left out.
    if (currentView == null || (pin = currentView.getSelectedApp()) == null) {
      pin = "";
    }
    map.put("pin", pin);
    request.postFormRequest("fetchWarehouseIdFromPincode", ApiUrls.apiGetUrl, map);
  }

  @Override
  public void fetchPincodeDetails(Map<String, String> postParam) {
    (new ServiceRequestHandler(this)).postFormRequest("PincodeService", ApiUrls.apiGetUrl, postParam);
  }

  @Override
  public void detachView() {
    // Pending replies still arrive after this, but every posted handler re-reads the view and does
    // nothing while it is null.
    this.view = null;
  }

  @Override
  public void register(Map<String, String> postParam) {
    // The request is sent only while a view is attached; hideBankOptions runs first,
    // synchronously, before anything goes out.
    PaymentPresenterView currentView = this.view;
    if (currentView != null) {
      currentView.hideBankOptions();
      (new ServiceRequestHandler(new ServiceInteractionListener() {
        private static final void showRegisterError(RegistrationPresenter presenter, String error) {
          PaymentPresenterView v = RegistrationPresenter.getView(presenter);
          if (v != null) {
            v.setHint(error);
          }
        }

        // The message is read before the view check; on status "2000" showResult gets it together
        // with the same postParam map that was sent, and otherwise it becomes the hint text.
        private static final void handleRegisterResponse(String response, RegistrationPresenter presenter, Map postParam) {
          String status = ResponseParser.getStatusCode(response);
          boolean isSuccess = "2000".equals(status);
          PaymentPresenterView v = RegistrationPresenter.getView(presenter);
          String message = ResponseParser.getResponseMessage(response);
          // A view detached before this posted step ran means the reply is dropped.
          if (v == null) {
            return;
          }
          if (isSuccess) {
            v.showResult(message, postParam);
          } else {
            v.setHint(message);
          }

        }

        @Override
        public void onError(String tag, String error) {
          Handler handler = RegistrationPresenter.getMainHandler(RegistrationPresenter.this);
          handler.post(new Runnable() {
            public final void run() {
              showRegisterError(RegistrationPresenter.this, error);
            }
          });
        }

        @Override
        public void onSuccess(String tag, String response) {
          Handler handler = RegistrationPresenter.getMainHandler(RegistrationPresenter.this);
          handler.post(new Runnable() {
            public final void run() {
              handleRegisterResponse(response, RegistrationPresenter.this, postParam);
            }
          });
        }
      })).postFormRequest("Register", ApiUrls.apiPostUrl, postParam);
    }
  }

  @Override
  public void fetchRegSourceList(Map<String, String> postParam) {
    if (this.view != null) {
      (new ServiceRequestHandler(new ServiceInteractionListener() {
        // The view is fetched again between the two updates, so a detach after setBankOptions
        // still skips updateBankOptions.
        private static final void applyRegSourceData(RegistrationPresenter presenter, Map regSources, Map rmList) {
          PaymentPresenterView v = RegistrationPresenter.getView(presenter);
          if (v != null) {
            v.setBankOptions(regSources);
          }
          PaymentPresenterView latestView = RegistrationPresenter.getView(presenter);
          if (latestView != null) {
            latestView.updateBankOptions(rmList);
          }

        }

        @Override
        public void onError(String tag, String error) {
          // The progress dialog is hidden here directly on the callback thread, not through the
          // main handler.
          BaseView baseView = RegistrationPresenter.getView(RegistrationPresenter.this);
          if (baseView != null) {
            baseView.hideProgressDialog();
          }

        }

        @Override
        public void onSuccess(String tag, String response) {
          LogUtil.logError("RegSourceList response " + response);
          BaseView baseView = RegistrationPresenter.getView(RegistrationPresenter.this);
          if (baseView != null) {
            baseView.hideProgressDialog();
          }

          // A non-JSON reply only hides the progress dialog; parsing of both maps happens on the
          // callback thread, and only applying them is posted to the main thread.
          if (AppUtils.isJson(response)) {
            app.response.ResponseParser parser = app.response.ResponseParser.INSTANCE;
            final Map regSources = parser.parseRegistrationSources(response);
            final Map rmList = parser.parseRmList(response);
            Handler handler = RegistrationPresenter.getMainHandler(RegistrationPresenter.this);
            handler.post(new Runnable() {
              public final void run() {
                applyRegSourceData(RegistrationPresenter.this, regSources, rmList);
              }
            });
          }

        }
      })).postFormRequest("RegSourceList", ApiUrls.apiGetUrl, postParam);
    }
  }

  @Override
  public void fetchGroupList(Map<String, String> postParam) {
    // The progress dialog is shown before sending; the reply comes back through this class's
    // onSuccess or onError under the "BBGroupList" tag.
    if (this.view != null) {
      HttpRequestService request = new ServiceRequestHandler(this);
      BaseView v = this.view;
      if (v != null) {
        v.showProgressDialog();
      }

      request.postFormRequest("BBGroupList", ApiUrls.apiGetUrl, postParam);
    }
  }

  @Override
  public void fetchStateList(Map<String, String> postParam) {
    // Results arrive in onSuccess under the "BBStateList" tag; errors for this tag have no branch
    // in onError, so no view update follows one.
    if (this.view != null) {
      (new ServiceRequestHandler(this)).postFormRequest("BBStateList", ApiUrls.apiGetUrl, postParam);
    }
  }

  @Override
  public void checkGstNo(Map<String, String> postParam) {
    (new ServiceRequestHandler(new ServiceInteractionListener() {
      // The error text is run through getResponseMessage, just as a response body would be, before
      // it is shown as a warning.
      private static final void showGstWarning(RegistrationPresenter presenter, String error) {
        PaymentPresenterView v = RegistrationPresenter.getView(presenter);
        if (v != null) {
          v.showWarning(ResponseParser.getResponseMessage(error));
        }
      }

      private static final void handleGstResponse(String response, RegistrationPresenter presenter) {
        String status = ResponseParser.getStatusCode(response);
        // On status "2000", details are shown only if a GSTIN value is present; if parsing gives
        // null or an empty GSTIN, the data message is shown as a warning instead.
        if ("2000".equals(status)) {
          GstinDetails gstinDetails = ResponseParser.instance.parseGstinDetails(response);
          if (gstinDetails != null && AppUtils.hasValue(gstinDetails.getGstin())) {
            PaymentPresenterView v = RegistrationPresenter.getView(presenter);
            if (v != null) {
              v.showPaymentInfo(gstinDetails);
            }

            return;
          }

          PaymentPresenterView v = RegistrationPresenter.getView(presenter);
          if (v != null) {
            v.showWarning(ResponseParser.getDataMessage(response));
          }
        } else {
          PaymentPresenterView v = RegistrationPresenter.getView(presenter);
          if (v != null) {
            v.showWarning(ResponseParser.getResponseMessage(response));
          }
        }

      }

      @Override
      public void onError(String tag, String error) {
        Handler handler = RegistrationPresenter.getMainHandler(RegistrationPresenter.this);
        handler.post(new Runnable() {
          public final void run() {
            showGstWarning(RegistrationPresenter.this, error);
          }
        });
      }

      @Override
      public void onSuccess(String tag, String response) {
        Handler handler = RegistrationPresenter.getMainHandler(RegistrationPresenter.this);
        handler.post(new Runnable() {
          public final void run() {
            handleGstResponse(response, RegistrationPresenter.this);
          }
        });
      }
    })).postFormRequest("checkGSTNo", ApiUrls.apiGetUrl, postParam);
  }

  @Override
  public void onSuccess(String tag, String response) {
    // The view is checked here on the callback thread and again inside each posted step; a reply
    // that arrives with no view is ignored outright.
    if (this.view != null) {
      // Group and state replies are parsed before posting and only if they are JSON; a non-JSON
      // body for either tag produces no view call.
      if ("BBGroupList".equals(tag) && AppUtils.isJson(response)) {
        Map groups = app.response.ResponseParser.INSTANCE.parseGroups(response);
        Handler handler = this.mainHandler;
        handler.post(new Runnable() {
          public final void run() {
            showGroupList(RegistrationPresenter.this, groups);
          }
        });
      }

      if ("BBStateList".equals(tag) && AppUtils.isJson(response)) {
        Map states = app.response.ResponseParser.INSTANCE.parseStates(response);
        Handler handler = this.mainHandler;
        handler.post(new Runnable() {
          public final void run() {
            showStateList(RegistrationPresenter.this, states);
          }
        });
      }

      // Pincode replies are not checked for JSON here; handlePincodeResponse reads the status code
      // from the raw text.
      if ("PincodeService".equals(tag)) {
        Handler handler = this.mainHandler;
        handler.post(new Runnable() {
          public final void run() {
            handlePincodeResponse(response, RegistrationPresenter.this);
          }
        });
      }
    }

  }
}
