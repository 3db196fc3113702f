/*
 * Order-detail screen contract on BaseView: takes a position, a key-value summary and messages,
 * and supplies a date and a label.
 */
package app.order.view;

import java.util.HashMap;
import app.base.BaseView;

public interface OrderDetailView extends BaseView {


    void setPosition(int position);

    void showSummary(HashMap<String, String> map);
    void dismiss();

    String getDate();
    void setMessage(String msg);
    String getLabel();
}
