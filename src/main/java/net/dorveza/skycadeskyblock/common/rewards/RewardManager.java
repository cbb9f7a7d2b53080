/*
 * Holds the process-wide reward registry. setInstance stores a concrete manager, registers the
 * four built-in RewardTypes through init, then calls the subclass's load. Reward.isEligible and
 * PermissionType reach it through getInstance.
 */
package net.dorveza.skycadeskyblock.common.rewards;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public abstract class RewardManager {
    public static RewardManager instance;

    public static RewardManager getInstance() {
        return instance;
    }

    public static void setInstance(RewardManager instance) {
        // Assigned first, so getInstance already returns this manager while init and load run;
        // writing the public field directly skips both calls.
        RewardManager.instance = instance;
        instance.init();
        instance.load();
    }

    protected Set<RewardType> types;
    protected Multimap<RewardType.Type, Reward> rewards;

    public RewardManager() {
        types = new HashSet<>();
        rewards = ArrayListMultimap.create();
    }

    public Stream<Reward> get(RewardType.Type type) {
        // Scans every entry and keeps those under the given key, yielding that kind's rewards in
        // the multimap's order.
        return rewards.entries().stream().filter(e -> e.getKey() == type).map(Map.Entry::getValue);
    }

    public void init() {
        types.add(new NoHungerType());
        types.add(new PotionType());
        types.add(new TeamSizeType());
        types.add(new PermissionType());
    }

    public abstract void load();

    public Set<RewardType> getTypes() {
        return types;
    }

    public Multimap<RewardType.Type, Reward> getRewards() {
        return rewards;
    }
}
