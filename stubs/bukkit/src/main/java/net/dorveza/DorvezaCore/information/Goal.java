// Stand-in for the maker's core library (DorvezaCore): the network vote goal; console "vote <player>" counts a vote.
package net.dorveza.DorvezaCore.information;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Goal {
    private static final Goal current = new Goal();
    private int votes;
    private int target;

    public static Goal getCurrent() {
        return current;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public static void registerCommand(int target) {
        current.target = target;
        new DorvezaCommand("vote") {
            @Override
            public void onCommand(CommandSender sender, String[] args) {
                if (sender instanceof Player || args.length < 1) { // the console stands in for the vote sites
                    sender.sendMessage(ChatColor.YELLOW + "Vote for us on the vote sites! Votes so far: " + current.votes + "/" + current.target);
                    return;
                }
                current.votes++;
                Bukkit.broadcastMessage(ChatColor.GREEN + args[0] + " voted! Vote goal: " + current.votes + "/" + current.target);
                Bukkit.getPluginManager().callEvent(new GoalIncreaseEvent(current.votes));
            }
        };
    }
}
