/*
 * Sends order requests through ServiceRequestHandler and reports results to one of two views,
 * chosen by the constructor. A ReviewDetailView serves reordering, grouped orders, order details
 * and cart info; a SelectionView serves cancel reasons and cancellation. The other view field
 * stays null, so each of the five OrderActions methods returns without sending when its view is
 * absent. Each request attaches an anonymous ServiceInteractionListener that parses the reply with
 * ResponseParser or OrderParser and drives the view's loading, message and data methods. A
 * successful reorder then triggers loadCartInfo.
 */
package app.order2;

import android.content.Context;

import app.api.parser2.ResponseParser;
import app.base.BaseView;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.orders.OrderParser;
import app.review.contract.ReviewDetailView;
import app.review.contract.SelectionView;
import app.session.SessionManager;
import app.util.AppConstants;
import app.util.AppUtils;
import com.ralrerix.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import model.medicine.MedicineResult;
import model.medicine.SearchState;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrderPresenter implements OrderActions {
    /**
     * Only one of these two fields is set, by whichever constructor ran.
     */
    private SelectionView reasonsView;
    private ReviewDetailView orderView;

    public OrderPresenter(SelectionView selectionView) {
        this.reasonsView = selectionView;
    }

    public OrderPresenter(ReviewDetailView orderView) {
        this.orderView = orderView;
    }

    /**
     * Static accessors that the anonymous listeners use to read the view field at callback time.
     */
    public static final SelectionView getReasonsView(OrderPresenter presenter) {
        return presenter.reasonsView;
    }

    public static final ReviewDetailView getOrderView(OrderPresenter presenter) {
        return presenter.orderView;
    }

    @Override
    public void reorder(final Context context, Map<String, String> postParam) {
        Intrinsics.checkNotNullParameter(postParam, "postParam");

        // Posted to apiPostUrl under tag "reorder". Transport errors reach onError, which does
        // nothing with them, so the view gets no feedback in that case.
        if (orderView != null) {
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(error, "error");
                }

                @Override
                public void onSuccess(String tag, String response) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(response, "response");

                    try {
                        // The payload sits under ResponseData. optJSONObject returns null when it
                        // is absent, in which case nothing happens.
                        JSONObject jsonObject = new JSONObject(response)
                                .optJSONObject("ResponseData");

                        if (jsonObject != null) {
                            String status = jsonObject.optString("status");
                            // A status other than "2000" also ends silently. E.g. status "2000"
                            // with data.RetStatus "1" loads the cart, while status "2000" with
                            // RetStatus "0" or no data object shows ResponseData's message through
                            // showNote.
                            if (Intrinsics.areEqual("2000", status)) {
                                JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                                if (jsonObject2 != null &&
                                        Intrinsics.areEqual("1",
                                                jsonObject2.optString("RetStatus"))) {
                                    loadCartInfo(context);
                                } else {
                                    ReviewDetailView reviewDetailView = getOrderView(OrderPresenter.this);
                                    Intrinsics.checkNotNull(reviewDetailView);
                                    reviewDetailView.showNote(
                                            jsonObject.optString("message"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON makes the JSONObject constructor throw JSONException,
                        // which is caught and printed, leaving the view unchanged.
                        e.printStackTrace();
                    }
                }
            }).postFormRequest("reorder", ApiUrls.apiPostUrl, postParam);
        }
    }

    @Override
    public void fetchGroupedOrders(Map<String, String> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        if (orderView != null) {
            // Loading is shown before the request, and both callbacks hide it before anything
            // else.
            orderView.showLoading();
            (new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(error, "error");
                    OrderPresenter.getOrderView(OrderPresenter.this).hideLoading();
                    OrderPresenter.getOrderView(OrderPresenter.this).showTitle(error);
                }

                @Override
                public void onSuccess(String tag, String response) {
                    BaseView baseView;
                    int messageRes;
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(response, "response");
                    OrderPresenter.getOrderView(OrderPresenter.this).hideLoading();
                    // Status 2000 with at least one parsed section shows the sections through
                    // showRatings and returns. Status 2000 with none shows no_order_txt, and any
                    // other status shows err_msg; both message cases share the showMessage call at
                    // the end.
                    if (Intrinsics.areEqual("2000",
                            ResponseParser.getStatusCode(response))) {
                        List<SearchState> value = OrderParser.INSTANCE.parseOrderSections(response);
                        if (!value.isEmpty()) {
                            ReviewDetailView reviewDetailView = OrderPresenter.getOrderView(OrderPresenter.this);
                            Intrinsics.checkNotNull(reviewDetailView);
                            reviewDetailView.showRatings(value);
                            return;
                        } else {
                            // Assigning the ReviewDetailView to a BaseView variable requires
                            // ReviewDetailView to be a BaseView; showMessage receives a string
                            // resource id.
                            baseView = OrderPresenter.getOrderView(OrderPresenter.this);
                            Intrinsics.checkNotNull(baseView);
                            messageRes = R.string.no_order_txt;
                        }
                    } else {
                        baseView = OrderPresenter.getOrderView(OrderPresenter.this);
                        Intrinsics.checkNotNull(baseView);
                        messageRes = R.string.err_msg;
                    }

                    baseView.showMessage(messageRes);
                }
            })).postFormRequest("fetchGroupedOrders", ApiUrls.apiGetUrl, params);
        }
    }

    @Override
    public void fetchCancelReasons(Map<String, String> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        if (reasonsView != null) {
            if (reasonsView != null) {
                reasonsView.showLoading();
            }
            (new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(error, "error");
                    // The transport's error text is not shown; the generic err_msg resource is
                    // displayed instead.
                    OrderPresenter.getReasonsView(OrderPresenter.this).hideLoading();
                    OrderPresenter.getReasonsView(OrderPresenter.this).showMessage(R.string.err_msg);
                }

                @Override
                public void onSuccess(String tag, String response) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(response, "response");
                    OrderParser parser = OrderParser.INSTANCE;
                    // The parsed validation values are passed to showFilters first, before any
                    // reasons are parsed.
                    Map<String, String> validation = parser.parseCancelValidation(response);
                    SelectionView selectionView = OrderPresenter.getReasonsView(OrderPresenter.this);
                    if (selectionView != null) {
                        selectionView.showFilters(validation);
                    }

                    // Reasons are parsed only when cancelVal starts with "1", compared
                    // case-sensitively. E.g. "1" shows the reason tags, while "0" leaves only the
                    // filters; an empty reason list shows no tags.
                    if (StringsKt.startsWith(validation.get("cancelVal"), "1", false)) {
                        List<String> reasons = parser.parseCancelReasons(response);
                        if (!reasons.isEmpty()) {
                            SelectionView reasonsSelectionView = OrderPresenter.getReasonsView(OrderPresenter.this);
                            Intrinsics.checkNotNull(reasonsSelectionView);
                            reasonsSelectionView.showTags(reasons);
                        }
                    }

                    // hideLoading comes last, after the filters and tags have been set.
                    selectionView = OrderPresenter.getReasonsView(OrderPresenter.this);
                    if (selectionView != null) {
                        selectionView.hideLoading();
                    }

                }
            })).postFormRequest("fetchCancelReasons", ApiUrls.apiGetUrl, params);
        }
    }

    @Override
    public void fetchOrderDetails(Map<String, String> postParam) {
        Intrinsics.checkNotNullParameter(postParam, "postParam");
        if (orderView != null) {
            orderView.showLoading();
            (new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(error, "error");
                    OrderPresenter.getOrderView(OrderPresenter.this).showName(error);
                }

                @Override
                public void onSuccess(String tag, String response) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // Posted under tag "orderDetails". A transport error passes its text to
                    // showName, and a reply the parser cannot turn into a MedicineResult shows the
                    // literal "ERROR" the same way.
                    MedicineResult value = OrderParser.INSTANCE.parseOrderDetail(response);
                    if (value != null) {
                        OrderPresenter.getOrderView(OrderPresenter.this).showProduct(value);
                    } else {
                        OrderPresenter.getOrderView(OrderPresenter.this).showName("ERROR");
                    }
                }
            })).postFormRequest("orderDetails", ApiUrls.apiGetUrl, postParam);
        }
    }

    @Override
    public void cancelOrder(Map<String, String> postParam) {
        Intrinsics.checkNotNullParameter(postParam, "postParam");
        if (reasonsView != null) {
            // Loading is shown on reasonsView, and both callbacks check it for null again before
            // use.
            reasonsView.showLoading();
            (new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(error, "error");
                    if (OrderPresenter.getReasonsView(OrderPresenter.this) != null) {
                        OrderPresenter.getReasonsView(OrderPresenter.this).hideLoading();
                        OrderPresenter.getReasonsView(OrderPresenter.this).showError(error);
                    }
                }

                @Override
                public void onSuccess(String tag, String response) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // Success is handled only for the "orderCancel" tag, which this request is
                    // posted with, and only while reasonsView is set.
                    if (OrderPresenter.getReasonsView(OrderPresenter.this) != null && Intrinsics.areEqual("orderCancel", tag)) {
                        String statusCode = ResponseParser.getStatusCode(response);
                        (OrderPresenter.getReasonsView(OrderPresenter.this)).hideLoading();
                        // The status must be non-empty and equal "2000", ignoring case. In that
                        // case the parsed order ids go to showOptions; anything else shows the
                        // reply's message through showError.
                        if (AppUtils.hasValue(statusCode) && StringsKt.equals("2000", statusCode, true)) {
                            ArrayList<String> orderIds = OrderParser.INSTANCE.parseOrderIds(response);
                            SelectionView selectionView = OrderPresenter.getReasonsView(OrderPresenter.this);
                            Intrinsics.checkNotNull(selectionView);
                            selectionView.showOptions(orderIds);
                        } else {
                            SelectionView selectionView = OrderPresenter.getReasonsView(OrderPresenter.this);
                            Intrinsics.checkNotNull(selectionView);
                            selectionView.showError(ResponseParser.getResponseMessage(response));
                        }
                    }

                }
            })).postFormRequest("orderCancel", ApiUrls.apiPostUrl, postParam);
        }
    }

    /**
     * Builds the mini-cart request on top of the shared parameters from
     * AppConstants.buildRequestParams. The put calls after putAll replace any keys with the same
     * names, so Group, SubGroup, Section, UserId and UpdatedBy always take these values.
     */
    public final void loadCartInfo(Context context) {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(context));
        params.put("Group", "garsalor_common");
        params.put("SubGroup", "mobileHomeApi");
        params.put("Section", "miniCartV2");
        Intrinsics.checkNotNull(context);
        params.put("UserId", AppConstants.getUserId(context));
        String userId = SessionManager.INSTANCE.getUserId();
        // UpdatedBy falls back to an empty string when the session holds no user id.
        params.put("UpdatedBy", userId != null ? userId : "");

        // orderView is used here without a null check, so callers need a presenter built with a
        // ReviewDetailView; reorder calls this only in that case. The raw reply string goes to
        // showDate and errors go to showNote.
        final HttpRequestService httpRequestService = new ServiceRequestHandler( new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                (OrderPresenter.getOrderView(OrderPresenter.this)).showNote(error);
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                (OrderPresenter.getOrderView(OrderPresenter.this)).showDate(response);
            }
        });

        httpRequestService.postFormRequest("fetchCartInfo", ApiUrls.apiGetUrl, params);
    }
}
