/*
 * View contract for a detail screen: loading state, a BusinessProfile detail, or an error.
 */
package app.view;

import app.base.BaseView;
import app.state.BusinessProfile;

public interface DetailView extends BaseView {

    void showDetailLoading();

    void onDetailLoaded();

    void showDetailInfo(BusinessProfile detail);

    void showDetailError(String error);
}
