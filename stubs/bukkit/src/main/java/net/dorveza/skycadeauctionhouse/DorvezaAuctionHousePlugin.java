// Stand-in for the maker's auction house plug-in (stubs/bukkit): the auctions listed on this server and /ah sell|remove|list|msg.
package net.dorveza.skycadeauctionhouse;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.skycadeauctionhouse.data.Auction;
import net.dorveza.skycadeauctionhouse.event.AuctionCreateEvent;
import net.dorveza.skycadeauctionhouse.event.AuctionMessagePlayerEvent;
import net.dorveza.skycadeauctionhouse.event.AuctionRemoveEvent;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class DorvezaAuctionHousePlugin extends JavaPlugin {
    private static DorvezaAuctionHousePlugin instance;
    private final AuctionsManager auctionsManager = new AuctionsManager();

    public static DorvezaAuctionHousePlugin getInstance() {
        return instance;
    }

    public AuctionsManager getAuctionsManager() {
        return auctionsManager;
    }

    @Override
    public void onEnable() {
        instance = this;
        new DorvezaCommand("ah") {
            @Override
            public void onCommand(CommandSender sender, String[] args) {
                try {
                    switch (args[0].toLowerCase()) {
                        case "sell": { // sell <player> <material> <amount> <cost>
                            OfflinePlayer seller = Bukkit.getOfflinePlayer(args[1]);
                            ItemStack item = new ItemStack(Material.valueOf(args[2].toUpperCase()), Integer.parseInt(args[3]));
                            long now = System.currentTimeMillis();
                            Auction auction = new Auction(auctionsManager.nextId(), seller.getUniqueId(), now, now + TimeUnit.DAYS.toMillis(2), item, Double.parseDouble(args[4]), false);
                            auctionsManager.addExistingAuction(auction);
                            Bukkit.getPluginManager().callEvent(new AuctionCreateEvent(auction));
                            sender.sendMessage("Auction #" + auction.getAuctionId() + " listed.");
                            break;
                        }
                        case "remove": {
                            int id = Integer.parseInt(args[1]);
                            if (auctionsManager.getAuctions().containsKey(id)) {
                                auctionsManager.removeExistingAuction(id);
                                Bukkit.getPluginManager().callEvent(new AuctionRemoveEvent(id));
                                sender.sendMessage("Auction #" + id + " removed.");
                            } else sender.sendMessage("No auction #" + id);
                            break;
                        }
                        case "msg": { // msg <player> <text...>
                            String text = String.join(" ", java.util.Arrays.copyOfRange(args, 2, args.length));
                            Bukkit.getPluginManager().callEvent(new AuctionMessagePlayerEvent(Bukkit.getOfflinePlayer(args[1]).getUniqueId(), text));
                            break;
                        }
                        default:
                            auctionsManager.getAuctions().values().forEach(a -> sender.sendMessage("#" + a.getAuctionId() + " "
                                    + a.getItemStack().getAmount() + "x " + a.getItemStack().getType() + " for $" + a.getCost()));
                    }
                } catch (RuntimeException e) {
                    sender.sendMessage("/ah list | sell <player> <material> <amount> <cost> | remove <id> | msg <player> <text>");
                }
            }
        };
    }

    public static class AuctionsManager {
        private final Map<Integer, Auction> auctions = new TreeMap<>();

        public synchronized void addExistingAuction(Auction auction) {
            auctions.put(auction.getAuctionId(), auction);
        }

        public synchronized void removeExistingAuction(int id) {
            auctions.remove(id);
        }

        public synchronized Map<Integer, Auction> getAuctions() {
            return new TreeMap<>(auctions);
        }

        synchronized int nextId() {
            return auctions.isEmpty() ? 1 : ((TreeMap<Integer, Auction>) auctions).lastKey() + 1;
        }
    }
}
