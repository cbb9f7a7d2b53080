/*
 * Forwards a vote-goal increase to the network as a packet carrying only the new vote count, with
 * no server name.
 */
package net.dorveza.skycadeskyblock.server.listener.external;

import net.dorveza.DorvezaCore.information.GoalIncreaseEvent;
import net.dorveza.skycadeskyblock.common.packet.GoalIncreasePacket;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class VoteGoalListener implements Listener {

    @EventHandler
    public void onGoalIncrease(GoalIncreaseEvent event) {
        new GoalIncreasePacket(event.getVotes()).send();
    }

}
