/*
 * Checks that the digest packet carries its open flag and five tag sections through encode and
 * decode in order. It also checks that scrolling stops at both ends of the Front feed and of the
 * Leaders line list, while a page with a single headline does not move. The scrolling test sets
 * config values, fills today's events and the Elo data, then opens the screen for a logged-in
 * player through the NewsTestBase helpers.
 */
package com.lorvanex.news;

import static example.HostExample.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvanex.elo.data.EloWorldData;
import com.lorvanex.elo.data.PlayerEloRecord;
import com.lorvanex.news.config.NewsConfig;
import com.lorvanex.news.data.NewsCategory;
import com.lorvanex.news.data.NewsEvent;
import com.lorvanex.news.network.S2CNewsDataPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

/** The digest packet's layout and the screen's scrolling. */
class ClientRulesTest extends NewsTestBase {

    @Test
    void newsPacketKeepsItsFiveSectionsApart() {
        List<CompoundTag> sections = new ArrayList<>();
        // Each section holds its own index, so a swapped pair would make the lists differ.
        for (int i = 0; i < 5; i++) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("section", i);
            sections.add(t);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        S2CNewsDataPacket.encode(new S2CNewsDataPacket(true, sections.get(0), sections.get(1), sections.get(2),
                sections.get(3), sections.get(4)), buf);
        // Decodes from a new buffer over the encoded bytes, as a receiver would.
        S2CNewsDataPacket out = S2CNewsDataPacket.decode(new FriendlyByteBuf(buf.array()));
        assertTrue(out.openScreen);
        assertEquals(sections, List.of(out.daily, out.weekly, out.monthly, out.census, out.live));
    }

    @Test
    void scrollingStaysWithinTheFeedsAndLineLists() throws Exception {
        set(NewsConfig.MAX_EVENTS_SHOWN, 10);
        set(NewsConfig.ELO_TOP_SIZE, 30);
        set(NewsConfig.TRACK_POSITIONS_HELD, false);
        // Thirty COMBAT headlines e0 to e29 come first and wanted last, so wanted is the newest
        // and heads the feed. With 10 shown, the feed runs wanted, then e29 down to e21.
        for (int i = 0; i < 30; i++) data().today.addEvent(new NewsEvent(NewsCategory.COMBAT, "e" + i, i));
        data().today.addEvent(new NewsEvent(NewsCategory.BLACKMARKET, "wanted", 30));
        for (int i = 0; i < 30; i++) EloWorldData.get(server).put(UUID.randomUUID(), new PlayerEloRecord(1000 + i, null));
        Screen screen = openNews(login("Alice"));

        // Front: the ten newest headlines, scrolled to the last of them and no further.
        assertTrue(texts(screen).contains("wanted"));
        // -100 reaches far past the end. The view stops with e21 as the last line; wanted is
        // scrolled off, and e20, the eleventh, is never shown.
        screen.m_6050_(0, 0, -100);
        List<String> bottom = texts(screen);
        assertTrue(bottom.contains("e21") && !bottom.contains("wanted") && !bottom.contains("e20"), bottom.toString());
        screen.m_6050_(0, 0, 100);
        assertTrue(texts(screen).contains("wanted"));

        // Market: one headline fits, so nothing scrolls.
        click(screen, "Market");
        screen.m_6050_(0, 0, -100);
        assertTrue(texts(screen).contains("wanted"));

        // Leaders: a line list scrolled to its last line and back to its first.
        click(screen, "Leaders");
        // 30 Elo entries make the list longer than the page. At the bottom the positions line
        // shows and the heading is gone, and scrolling back brings the heading back.
        screen.m_6050_(0, 0, -100);
        List<String> end = texts(screen);
        assertTrue(end.contains("No positions configured.") && !end.contains("Elo Leaderboard"), end.toString());
        screen.m_6050_(0, 0, 100);
        assertTrue(texts(screen).contains("Elo Leaderboard"));
        assertFalse(texts(screen).contains("No positions configured."));
    }
}
