/*
 * Immutable holder for one ad's settings: the constructor copies its five arguments into public
 * final fields, storing unitId as adUnitId; priority is a boxed Integer, so it may be null.
 */
package app.ads;

public final class AdConfig {

    public final String adUnitId;
    public final String placement;
    public final String format;
    public final String label;
    public final Integer priority;

    public AdConfig(String unitId,
                    String placement,
                    String format,
                    String label,
                    Integer priority) {
        this.adUnitId = unitId;
        this.placement = placement;
        this.format = format;
        this.label = label;
        this.priority = priority;
    }
}
