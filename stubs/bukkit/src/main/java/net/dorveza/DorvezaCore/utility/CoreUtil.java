// Stand-in for the maker's core library (DorvezaCore): item arrays to and from Base64 text, and readable durations.
package net.dorveza.DorvezaCore.utility;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CoreUtil {
    private static final Gson GSON = new Gson();

    /** Each slot becomes a JSON object (type, amount, damage, name, lore, enchants) or null; the array is Base64 encoded. */
    public static String itemStackArrayToBase64(ItemStack[] items) {
        JsonArray array = new JsonArray();
        for (ItemStack item : items) {
            if (item == null) {
                array.add(JsonNull.INSTANCE);
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("type", item.getType().name());
            o.addProperty("amount", item.getAmount());
            o.addProperty("damage", item.getDurability());
            ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
            if (meta != null && meta.hasDisplayName()) o.addProperty("name", meta.getDisplayName());
            if (meta != null && meta.hasLore()) o.add("lore", GSON.toJsonTree(meta.getLore()));
            JsonObject enchants = new JsonObject();
            for (Map.Entry<Enchantment, Integer> e : item.getEnchantments().entrySet()) enchants.addProperty(e.getKey().getName(), e.getValue());
            o.add("enchants", enchants);
            array.add(o);
        }
        return Base64.getEncoder().encodeToString(array.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static ItemStack[] itemStackArrayFromBase64(String data) {
        JsonArray array = new JsonParser().parse(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonArray();
        ItemStack[] items = new ItemStack[array.size()];
        for (int i = 0; i < items.length; i++) {
            if (array.get(i).isJsonNull()) continue;
            JsonObject o = array.get(i).getAsJsonObject();
            ItemStack item = new ItemStack(Material.valueOf(o.get("type").getAsString()), o.get("amount").getAsInt(), o.get("damage").getAsShort());
            if (o.has("name") || o.has("lore")) {
                ItemMeta meta = item.getItemMeta();
                if (o.has("name")) meta.setDisplayName(o.get("name").getAsString());
                if (o.has("lore")) meta.setLore(Arrays.asList(GSON.fromJson(o.get("lore"), String[].class)));
                item.setItemMeta(meta);
            }
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("enchants").entrySet())
                item.addUnsafeEnchantment(Enchantment.getByName(e.getKey()), e.getValue().getAsInt());
            items[i] = item;
        }
        return items;
    }

    /** 3725 seconds gives "1h 2m 5s"; zero or less gives "0s". */
    public static String niceFormat(int seconds) {
        StringBuilder sb = new StringBuilder();
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (h > 0) sb.append(h).append("h ");
        if (m > 0) sb.append(m).append("m ");
        if (s > 0 || sb.length() == 0) sb.append(Math.max(s, 0)).append("s");
        return sb.toString().trim();
    }
}
