package model;

/**
 * One message of the chat screen. type "1" is a message the user typed; a message without a type
 * is the assistant's.
 */
public final class ChatMessage {
    private String text;
    private String type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
