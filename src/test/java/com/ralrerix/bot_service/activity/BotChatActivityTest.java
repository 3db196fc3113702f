/*
 * Checks the chat screen for user 101. Opening it shows the assistant's greeting, taken from the
 * store's chatBot map, as the only message, and records one new row in chatMessages. A message
 * typed and sent then becomes the second row of the list.
 */
package com.ralrerix.bot_service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Test;

import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

public class BotChatActivityTest extends BackendTest {

    @Test
    public void theAssistantGreetsOnOpening() throws Exception {
        signIn("101");
        // Counted before launch. The greeting is stored as a chat message, so the list must grow
        // by exactly one.
        int asked = backend.store.list("chatMessages").size();
        Activity chat = AppHost.launch(new Intent(AppHost.app(), BotChatActivity.class));
        RecyclerView messages = chat.findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1, 5000));
        assertEquals(backend.store.map("chatBot").get("greeting"),
                ((TextView) Screens.row(messages, 0).findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(asked + 1, backend.store.list("chatMessages").size());
    }

    @Test
    public void theFirstMessageSentIsShown() throws Exception {
        signIn("101");
        Activity chat = AppHost.launch(new Intent(AppHost.app(), BotChatActivity.class));
        RecyclerView messages = chat.findViewById(R.id.recycler_view);
        // Waits for the greeting first, so the sent message lands at index 1.
        assertTrue(AppHost.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1, 5000));
        ((EditText) chat.findViewById(R.id.message)).setText("Where is my order?");
        chat.findViewById(R.id.btn_send).performClick();
        // Sending updates the list without a backend wait: after idling there must be exactly two
        // rows.
        AppHost.idle();
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("Where is my order?", ((TextView) Screens.row(messages, 1).findViewById(R.id.tvMessage)).getText().toString());
    }
}
