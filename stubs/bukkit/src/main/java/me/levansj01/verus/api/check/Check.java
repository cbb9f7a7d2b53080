// Stand-in for the Verus anticheat API (stubs/bukkit): one anticheat check.
package me.levansj01.verus.api.check;

public class Check {
    private final String display;
    private final String subType;
    private final boolean alert;

    public Check(String display, String subType, boolean alert) {
        this.display = display;
        this.subType = subType;
        this.alert = alert;
    }

    public String getDisplay() {
        return display;
    }

    public String getSubType() {
        return subType;
    }

    public boolean isAlert() {
        return alert;
    }
}
