// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HmsStandIn;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.PlayersClient;

import java.util.UUID;

public class PlayersClientImpl implements PlayersClient {
    @Override
    public Task<Player> getCurrentPlayer() {
        return HmsStandIn.answerSignedIn("getCurrentPlayer", HmsStandIn.player);
    }

    @Override
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String sessionId) {
        Player player = HmsStandIn.player;
        // The session id is ignored in this stub, unlike HMS, which queries the extra info with
        // it.
        return HmsStandIn.answerSignedIn("getPlayerExtraInfo",
                player == null ? null : new PlayerExtraInfo(HmsStandIn.adult, HmsStandIn.realName, player.getPlayerId()));
    }

    /** Answers the event's trace id. */
    @Override
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        // The playerId is ignored in this stub, unlike HMS, which submits the event for that
        // player.
        HmsStandIn.events.add(eventType + " " + eventId);
        return HmsStandIn.answerSignedIn("submitPlayerEvent", UUID.randomUUID().toString());
    }

    @Override
    public Task<Void> savePlayerInfo(AppPlayerInfo info) {
        HmsStandIn.savedPlayerInfo = info;
        return HmsStandIn.answerSignedIn("savePlayerInfo", null);
    }
}
