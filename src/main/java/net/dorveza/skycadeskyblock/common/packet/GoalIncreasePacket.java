/*
 * Carries a vote count; its type tag is VOTES, a name that does not match the class.
 */
package net.dorveza.skycadeskyblock.common.packet;

public class GoalIncreasePacket extends Packet {

    private final int votes;

    public GoalIncreasePacket(int votes) {
        this.votes = votes;
    }

    public int getVotes() {
        return votes;
    }

    @Override
    public Type getType() {
        return Type.VOTES;
    }
}
