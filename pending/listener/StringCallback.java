package listener;

import app.util.function.BaseView;

/**
 * View callback that receives a single text message through onMessage.
 */
public interface StringCallback extends BaseView {
    void onMessage(String s);
}
