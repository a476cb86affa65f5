// Stand-in for Mine Mine no Mi's IEntityStats: a player's belly, race, fighting style and faction.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Optional;

import net.minecraft.network.chat.Component;

public interface IEntityStats {
    long getBelly();

    Optional<Title> getRace();

    Optional<Title> getFightingStyle();

    Optional<Title> getFaction();

    /** A race, style or faction: its id and its label. */
    class Title {
        private final String titleId;
        private final Component label;

        public Title(String titleId, String label) {
            this.titleId = titleId;
            this.label = Component.m_237113_(label);
        }

        public String getTitleId() { return titleId; }

        public Component getLabel() { return label; }
    }

    /** The stats a player carries; null fields are unset. */
    class Stats implements IEntityStats {
        public long belly;
        public Title race;
        public Title fightingStyle;
        public Title faction;

        @Override public long getBelly() { return belly; }
        @Override public Optional<Title> getRace() { return Optional.ofNullable(race); }
        @Override public Optional<Title> getFightingStyle() { return Optional.ofNullable(fightingStyle); }
        @Override public Optional<Title> getFaction() { return Optional.ofNullable(faction); }
    }
}
