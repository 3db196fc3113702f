package listener;

import app.base.BaseView;

/**
 * View callback that receives a single text message through onMessage.
 */
public interface StringCallback extends BaseView {
    void onMessage(String s);
}
