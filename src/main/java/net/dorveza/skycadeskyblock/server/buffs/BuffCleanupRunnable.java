/*
 * Removes expired buffs: each run walks BaseBuff.activeBuffs and deletes every entry whose end
 * time has passed, first taking it out of the collection that BaseBuff.inverse holds under that
 * buff's name.
 */
package net.dorveza.skycadeskyblock.server.buffs;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class BuffCleanupRunnable implements Runnable {
    @Override
    public void run() {
        Iterator<Map.Entry<UUID, BuffData>> i = BaseBuff.activeBuffs.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<UUID, BuffData> next = i.next();
            if (next.getValue().getEnd() <= System.currentTimeMillis()) {
                BaseBuff.inverse.get(next.getValue().getName()).remove(next.getValue());
                // Deleting through the iterator keeps the loop going without a
                // ConcurrentModificationException.
                i.remove();
            }
        }
    }
}
