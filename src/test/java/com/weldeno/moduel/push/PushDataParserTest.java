/*
 * Checks how PushDataParser reads a push reply. List entries with an empty promote_link are
 * dropped and promote_source is parsed as nested JSON. The notify block becomes notice data only
 * when task_award is 1, and the reddot block is merged into SessionManager's MsgCount settings.
 * Also checks that PushDisplayCtrl holds back a message listed before a picture until
 * showPendingPush runs.
 */
package com.weldeno.moduel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.banner.PushData;
import com.weldeno.moduel.msg.MsgCount;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PushDataParserTest {

    private static PushDataParser parse(String json) throws Exception {
        PushDataParser parser = new PushDataParser();
        parser.parse(new JSONObject(json));
        return parser;
    }

    @Test
    public void promotionsWithoutLinkAreDroppedAndTaskNoticeNeedsAwardOne() throws Exception {
        // The first entry has an empty link and is dropped. The second entry's promote_source is a
        // JSON string whose portrait field becomes the item's portrait.
        PushDataParser parser = parse("{\"list\":[{\"promote_mode\":2,\"promote_link\":\"\"},"
                + "{\"promote_mode\":1,\"id\":\"7\",\"promote_link\":\"https://x/p\",\"promote_source\":\"{\\\"portrait\\\":\\\"pic\\\"}\"}],"
                + "\"notify\":{\"task_award\":2}}");
        assertEquals(1, parser.getPushList().size());
        assertEquals("pic", parser.getPushList().get(0).portrait);
        // task_award 2 yields no notice, and an empty list leaves the parser with no content.
        assertNull(parser.getNotifyData());
        assertFalse(parse("{\"list\":[]}").hasContent());
        // task_award_count becomes position and menu_id becomes title, with a fixed subtitle.
        PushDataParser notice = parse("{\"notify\":{\"task_award\":1,\"task_award_count\":3,\"menu_id\":\"m9\"}}");
        assertTrue(notice.hasContent());
        assertEquals(3, notice.getNotifyData().position);
        assertEquals("m9", notice.getNotifyData().title);
        assertEquals("您有一份奖励待领取,前往", notice.getNotifyData().subtitle);
    }

    @Test
    public void serverRedDotsFillOnlyEmptyLocalOnes() throws Exception {
        MsgCount local = new MsgCount();
        local.msgDot = 2;
        SessionManager.getInstance().setSettings(local);
        // The local msgDot of 2 survives the server values, while moneyDot is filled with 1 and
        // kfDot stays 0.
        parse("{\"reddot\":{\"systemMsg\":1,\"walltMsg\":1,\"serviceMsg\":0}}");
        MsgCount red = SessionManager.getInstance().getSettings();
        assertEquals(2, red.msgDot);
        assertEquals(1, red.moneyDot);
        assertEquals(0, red.kfDot);
    }

    @Test
    public void messageBehindAPictureWaitsUntilThePictureIsClosed() throws Exception {
        PushDataParser parser = parse("{\"list\":[{\"promote_mode\":2,\"id\":\"m\",\"promote_link\":\"https://x/m\"},"
                + "{\"promote_mode\":1,\"id\":\"p\",\"promote_link\":\"https://x/p\"}]}");
        PushDisplayCtrl ctrl = new PushDisplayCtrl();
        ctrl.handleData(parser);
        // tmpPushData is private, so reflection is used to read which item is being held.
        Field pending = PushDisplayCtrl.class.getDeclaredField("tmpPushData");
        pending.setAccessible(true);
        // The message (mode 2, first in the list) is held rather than shown while the picture
        // (mode 1) goes first. showPendingPush then releases it and clears the field.
        assertSame(parser.getPushList().get(0), pending.get(ctrl));
        ctrl.showPendingPush();
        assertNull(pending.get(ctrl));
    }
}
