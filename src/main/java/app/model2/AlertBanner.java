package app.model2;

/**
 * One alert strip of the home page (track order, birthday, emergency, warehouse or savings
 * message): its text and colours, an optional icon and an optional action button.
 */
public final class AlertBanner {

    private final String actionUrl;
    private final String actionText;
    private final String backgroundColor;
    private final String text;
    private final String imageUrl;
    private final String textColor;
    private String orderId;
    private String isBirthDay;
    private String hideAction;

    public AlertBanner(String actionUrl, String actionText, String backgroundColor, String text,
            String imageUrl, String textColor) {
        this.actionUrl = actionUrl;
        this.actionText = actionText;
        this.backgroundColor = backgroundColor;
        this.text = text;
        this.imageUrl = imageUrl;
        this.textColor = textColor;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getActionText() {
        return actionText;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTextColor() {
        return textColor;
    }

    /** Set on no banner by the parser, so the action button shows whenever it has a URL and text. */
    public String getHideAction() {
        return hideAction;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setIsBirthDay(String isBirthDay) {
        this.isBirthDay = isBirthDay;
    }
}
