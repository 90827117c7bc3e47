/*
 * Checks how ProtocolDatabase stores accounts as MessageItem rows keyed by name: messageTitle
 * holds the name, messageContent the password and messageTime the token. The tests use the
 * Robolectric application context and cover lookup by name, replacing a row, list order, and
 * deleting by name or by item.
 */
package com.weldeno.moduel.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.weldeno.sdkinfo.MessageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a row from a name, a password and a token.
     */
    private static MessageItem account(String name, String password, String autoToken) {
        MessageItem item = new MessageItem();
        item.messageTitle = name;
        item.messageContent = password;
        item.messageTime = autoToken;
        return item;
    }

    @Test
    public void savedAccountIsFoundByNameWithItsPasswordAndToken() {
        ProtocolDatabase.save(context, account("player1", "pw1", "tok1"));

        MessageItem found = ProtocolDatabase.loadById(context, "player1");
        assertEquals("pw1", found.messageContent);
        assertEquals("tok1", found.messageTime);
        // A name that was never saved gives null.
        assertNull(ProtocolDatabase.loadById(context, "nobody"));
    }

    @Test
    public void savingAnExistingNameReplacesItsRowInsteadOfAddingOne() {
        ProtocolDatabase.save(context, account("player1", "pw1", "tok1"));
        // A second save under the same name replaces the first row, so only the newer password and
        // token remain.
        ProtocolDatabase.save(context, account("player1", "pw3", "tok3"));

        List<MessageItem> all = ProtocolDatabase.loadAll(context);
        assertEquals(1, all.size());
        assertEquals("pw3", all.get(0).messageContent);
        assertEquals("tok3", all.get(0).messageTime);
    }

    @Test
    public void accountsListNewestSaveFirst() throws InterruptedException {
        ProtocolDatabase.save(context, account("old", "a", "t1"));
        // The sleeps give each save a distinct time. Saving "old" again moves it to the front,
        // ahead of "new".
        Thread.sleep(5);
        ProtocolDatabase.save(context, account("new", "b", "t2"));
        Thread.sleep(5);
        ProtocolDatabase.save(context, account("old", "c", "t3"));

        List<MessageItem> all = ProtocolDatabase.loadAll(context);
        assertEquals("old", all.get(0).messageTitle);
        assertEquals("new", all.get(1).messageTitle);
    }

    @Test
    public void deletedAccountIsGone() {
        ProtocolDatabase.saveAll(context, java.util.Arrays.asList(account("a", "1", "x"), account("b", "2", "y")));
        // Deleting by name removes only that row; remove takes the item itself.
        ProtocolDatabase.deleteById(context, "a");

        List<MessageItem> all = ProtocolDatabase.loadAll(context);
        assertEquals(1, all.size());
        assertEquals("b", all.get(0).messageTitle);
        assertTrue(ProtocolDatabase.loadById(context, "a") == null);

        ProtocolDatabase.remove(context, all.get(0));
        assertTrue(ProtocolDatabase.loadAll(context).isEmpty());
    }
}
