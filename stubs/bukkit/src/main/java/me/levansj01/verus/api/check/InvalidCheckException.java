// Stand-in for the Verus anticheat API (stubs/bukkit): thrown for a check Verus does not know.
package me.levansj01.verus.api.check;

public class InvalidCheckException extends Exception {
}
