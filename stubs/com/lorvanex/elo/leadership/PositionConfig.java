// Stand-in for LorvaNex Elo's PositionConfig: a configured position's id and display name.
package com.lorvanex.elo.leadership;

public class PositionConfig {
    public final String id;
    public final String displayName;

    public PositionConfig(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }
}
