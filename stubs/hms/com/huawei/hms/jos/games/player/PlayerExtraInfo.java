// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final boolean isAdult;
    private final boolean isRealName;
    private final String playerId;

    public PlayerExtraInfo(boolean isAdult, boolean isRealName, String playerId) {
        this.isAdult = isAdult;
        this.isRealName = isRealName;
        this.playerId = playerId;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public boolean getIsRealName() {
        return isRealName;
    }

    public String getPlayerId() {
        return playerId;
    }

    /** The stand-in keeps no play time. */
    public long getPlayerDuration() {
        return 0;
    }
}
