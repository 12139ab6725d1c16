/*
 * Holds the live auto-roll targets: three ResourceLocation sets for attributes, provided effects
 * and immune effects, plus attribute percent bounds. AutoRollConfig copies these to and from its
 * string-based JSON form on load and save.
 */
package top.caltavex.quartz_flower_helper.config;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * 洗点器目标条件容器。
 * <p>存储用户选定的洗点目标，包括属性、提供的药水效果以及免疫的状态效果。</p>
 */
public class TargetCriteria {
    /**
     * The sets are final and returned directly by the getters, so callers edit them in place;
     * AutoRollConfig clears and refills them rather than replacing them.
     */
    private final Set<ResourceLocation> selectedAttributes = new HashSet<>();
    private final Set<ResourceLocation> selectedProvideEffects = new HashSet<>();
    private final Set<ResourceLocation> selectedImmuneEffects = new HashSet<>();

    /**
     * Both bounds start at 0.0, and the setters accept any value without checking that min stays
     * at or below max.
     */
    private double minAttrPercent = 0.0;
    private double maxAttrPercent = 0.0;

    public Set<ResourceLocation> getSelectedAttributes() { return selectedAttributes; }
    public Set<ResourceLocation> getSelectedProvideEffects() { return selectedProvideEffects; }
    public Set<ResourceLocation> getSelectedImmuneEffects() { return selectedImmuneEffects; }

    public double getMinAttrPercent() { return minAttrPercent; }

    public void setMinAttrPercent(double minAttrPercent) { this.minAttrPercent = minAttrPercent; }

    public double getMaxAttrPercent() { return maxAttrPercent; }

    public void setMaxAttrPercent(double maxAttrPercent) { this.maxAttrPercent = maxAttrPercent; }
}
