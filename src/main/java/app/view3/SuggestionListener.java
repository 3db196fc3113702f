/*
 * Receives a clicked suggestion's code text or a suggestion hint's text.
 */
package app.view3;

public interface SuggestionListener {
    void onSuggestionClick(String codeText);

    void onSuggestionHint(String text);
}
