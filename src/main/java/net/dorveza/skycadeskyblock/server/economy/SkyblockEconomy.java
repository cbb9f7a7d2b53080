package net.dorveza.skycadeskyblock.server.economy;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.common.packet.UpdateBalancePacket;
import net.dorveza.skycadeskyblock.common.util.Storage;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;
import net.dorveza.skycadeskyblock.server.util.Configuration;

import org.bukkit.OfflinePlayer;

/**
 * The Vault economy. Balances are the players' PlayerData balances, cached here; every change is
 * applied to the cache at once and sent as an UpdateBalancePacket, so the server holding the
 * player (or the proxy, for an offline player) persists it and other servers update their caches.
 */
public class SkyblockEconomy implements Economy {

    /**
     * Set by the constructor, so it holds the last instance created and is null before any.
     */
    private static SkyblockEconomy instance;

    /**
     * A cached balance is read again updateBalanceInterval seconds after its last change, so a
     * change this server missed does not linger.
     */
    private final LoadingCache<UUID, Double> balances = CacheBuilder.newBuilder()
            .expireAfterWrite(Configuration.getUpdateBalanceInterval(), TimeUnit.SECONDS)
            .build(CacheLoader.from(SkyblockEconomy::read));

    public SkyblockEconomy() {
        instance = this;
    }

    public static SkyblockEconomy getInstance() {
        return instance;
    }

    /**
     * A player online here has loaded PlayerData; anyone else is read from the players table, and
     * a player with no row has nothing.
     */
    private static Double read(UUID uuid) {
        // Loaded PlayerData is used in preference to the table.
        PlayerData data = PlayerData.getIfPresent(uuid);
        if (data != null) return data.getBalance();

        try (Connection connection = Storage.getDatabase()) {
            String sql = "SELECT balance FROM " + Configuration.getTablePrefix() + "_players WHERE uuid = ?";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                statement.setString(1, uuid.toString());
                ResultSet resultSet = statement.executeQuery();
                // A player with no row reads as 0 rather than failing.
                return resultSet.next() ? resultSet.getDouble("balance") : 0D;
            }
        } catch (SQLException e) {
            // Thrown from the cache loader, so getUnchecked passes the failure to the caller and
            // caches nothing.
            throw new RuntimeException(e);
        }
    }

    /**
     * Applies a change made elsewhere: a reset sets the balance, otherwise the amount is added. A
     * balance not cached here is left to be read fresh when next needed.
     */
    public synchronized void cache(UUID uuid, double amount, boolean reset) {
        if (reset) {
            balances.put(uuid, amount);
            return;
        }
        // getIfPresent does not load. Adding the delta to a balance read fresh could count the
        // change twice if the read already included it.
        Double balance = balances.getIfPresent(uuid);
        if (balance != null) balances.put(uuid, balance + amount);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        // On a miss this loads, which may query the database on the calling thread.
        return balances.getUnchecked(player.getUniqueId());
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        return getBalance(player) >= amount;
    }

    @Override
    public synchronized EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        // The check and the change run under one lock, so two withdrawals cannot both pass against
        // the same balance.
        if (!has(player, amount)) {
            // Nothing is taken on failure, and the response reports the current balance.
            return new EconomyResponse(0, getBalance(player), EconomyResponse.ResponseType.FAILURE, "Insufficient funds");
        }
        // With a balance of 100, withdrawing 30 sends -30 and answers with amount 30 and balance
        // 70.
        return change(player.getUniqueId(), -amount, false, amount);
    }

    @Override
    public synchronized EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        return change(player.getUniqueId(), amount, false, amount);
    }

    public synchronized EconomyResponse setPlayer(OfflinePlayer player, double amount) {
        // Sent as a reset, so receivers overwrite their balance rather than add to it.
        return change(player.getUniqueId(), amount, true, amount);
    }

    /**
     * A delta is added to the loaded balance; the value goes out as it is, a delta or a reset.
     */
    private EconomyResponse change(UUID uuid, double value, boolean reset, double amount) {
        // May load the balance first. A delta of 25 on a loaded 100 caches 125.
        double balance = reset ? value : balances.getUnchecked(uuid) + value;
        balances.put(uuid, balance);
        // Carries the value given, not the new total, so receivers add a delta to their own cached
        // balance.
        new UpdateBalancePacket(uuid, value, reset, DorvezaSkyblockServerPlugin.getInstance().getServerName()).send();
        return new EconomyResponse(amount, balance, EconomyResponse.ResponseType.SUCCESS, null);
    }
}
