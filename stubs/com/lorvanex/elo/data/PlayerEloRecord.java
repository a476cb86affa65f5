// Stand-in for LorvaNex Elo's PlayerEloRecord: a player's Elo and current rank id (null when unranked).
package com.lorvanex.elo.data;

public class PlayerEloRecord {
    public int elo;
    public String currentRankId;

    public PlayerEloRecord(int elo, String currentRankId) {
        this.elo = elo;
        this.currentRankId = currentRankId;
    }
}
