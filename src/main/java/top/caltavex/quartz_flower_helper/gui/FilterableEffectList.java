/*
 * Builds the scrollable mob-effect picker in one of two modes, fixed by isImmuneList. Each mode
 * reads and writes its own criteria set in AutoRollManager and its own favorite set in
 * AutoRollConfig. The constructor gathers effect ids once, from the flower helper's effect pool or
 * else the whole registry. rebuildEntries filters them by mod namespace, beneficial or harmful
 * type and search text, then pins favorites and selections and groups the rest by mod. Search also
 * reaches an effect's description and the names of attributes it modifies. Tooltips show the type
 * tag, description lines, attribute modifiers as signed values, the id and the mod name.
 */
package top.caltavex.quartz_flower_helper.gui;

import auviotre.enigmatic.addon.contents.items.ArtificialFlower;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import top.caltavex.quartz_flower_helper.config.AutoRollConfig;
import top.caltavex.quartz_flower_helper.controller.AutoRollManager;

public class FilterableEffectList extends AbstractFilterableList {
    /**
     * Prints at most two decimals with a '.' separator whatever the locale, for example 12.5 as
     * "12.5" and 20.0 as "20". Callers pass absolute values and add the sign themselves.
     */
    private static final DecimalFormat MODIFIER_FORMAT = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    /**
     * Fixed at construction, and it decides which criteria set and favorite set every method uses.
     * One class therefore serves both the immune list and the provided list.
     */
    private final boolean isImmuneList;
    private final List<ResourceLocation> allEffects = new ArrayList<>();

    // effect filter：0=all，1=beneficial，2=harmful
    private int typeFilter = 0;

    public FilterableEffectList(Minecraft mc, int width, int height, int top, int bottom, int itemHeight, boolean isImmuneList) {
        super(mc, width, height, top, bottom, itemHeight);
        this.isImmuneList = isImmuneList;

        if (ArtificialFlower.Helper.allEffectPool != null && !ArtificialFlower.Helper.allEffectPool.isEmpty()) {
            for (MobEffect effect : ArtificialFlower.Helper.allEffectPool) {
                ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
                if (id != null) this.allEffects.add(id);
            }
        } else {
            for (MobEffect effect : ForgeRegistries.MOB_EFFECTS.getValues()) {
                ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
                if (id != null) this.allEffects.add(id);
            }
        }

        this.allEffects.sort(Comparator.comparing(ResourceLocation::toString));
        rebuildEntries();
    }

    /**
     * Returns the live master list, not a copy.
     */
    public List<ResourceLocation> getAllEffects() { return allEffects; }

    /**
     * Returns the live set from the criteria, so clearing or toggling it changes the selection
     * directly; clearSelection and ItemEntry rely on this.
     */
    public Set<ResourceLocation> getTargetSet() {
        return isImmuneList
                ? AutoRollManager.INSTANCE.getCriteria().getSelectedImmuneEffects()
                : AutoRollManager.INSTANCE.getCriteria().getSelectedProvideEffects();
    }

    public Set<String> getFavoriteSet() {
        return isImmuneList
                ? AutoRollConfig.getInstance().favoriteImmuneEffects
                : AutoRollConfig.getInstance().favoriteProvideEffects;
    }

    /**
     * Every change rebuilds at once. Values other than 1 and 2 filter nothing, just like 0.
     */
    public void setTypeFilter(int type) { this.typeFilter = type; rebuildEntries(); }
    public int getTypeFilter() { return typeFilter; }

    @Override
    public void clearSelection() {
        // Clears only the set for this list's mode; the other mode's selections stay untouched.
        getTargetSet().clear();
        AutoRollConfig.save();
        rebuildEntries();
    }

    @Override
    public void rebuildEntries() {
        this.m_93516_();
        List<ResourceLocation> filtered = new ArrayList<>();

        for (ResourceLocation id : allEffects) {
            if (!modFilter.isEmpty() && !modFilter.contains(id.m_135827_())) continue;
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id);
            // Ids that no longer resolve to an effect are dropped, so every later step can use
            // effect without a null check.
            if (effect == null) continue;

            // Type 1 keeps only effects whose m_19486_() is true and type 2 only those where it is
            // false. The same flag picks green or red for tooltips and row colors.
            if (typeFilter == 1 && !effect.m_19486_()) continue;
            if (typeFilter == 2 && effect.m_19486_()) continue;

            String localized = Component.m_237115_(effect.m_19481_()).getString();
            String idStr = id.toString();
            // The key is empty when neither candidate key exists; desc then stays empty and the
            // description test is skipped.
            String descKey = getEffectDescription(effect);
            String desc = descKey.isEmpty() ? "" : Component.m_237115_(descKey).getString();

            boolean matches = currentFilter.isEmpty()
                    || idStr.toLowerCase(Locale.ROOT).contains(currentFilter.toLowerCase(Locale.ROOT))
                    || containsMatch(localized, currentFilter)
                    || (!desc.isEmpty() && containsMatch(desc, currentFilter));

            // Also match by the names of attributes the effect modifies
            if (!matches && !currentFilter.isEmpty()) {
                // Runs only when nothing else matched and the filter is not blank. It stops at the
                // first modified attribute whose display text contains the filter, so searching an
                // attribute's name finds every effect that modifies it.
                for (Attribute attr : effect.m_19485_().keySet()) {
                    if (attr != null && containsMatch(Component.m_237115_(attr.m_22087_()).getString(), currentFilter)) {
                        matches = true; break;
                    }
                }
            }

            if (matches) filtered.add(id);
        }

        Set<String> favs = getFavoriteSet();
        Set<ResourceLocation> selected = getTargetSet();

        List<ResourceLocation> pinned = new ArrayList<>();
        Map<String, List<ResourceLocation>> byMod = new TreeMap<>();

        // Favorites are id strings and selections are ResourceLocations. An id in either set of
        // the current mode is pinned; all others go to their namespace group, and the TreeMap
        // orders those groups.
        for (ResourceLocation id : filtered) {
            boolean isFav = favs.contains(id.toString());
            boolean isSel = selected.contains(id);
            if (isFav || isSel) pinned.add(id);
            else byMod.computeIfAbsent(id.m_135827_(), k -> new ArrayList<>()).add(id);
        }

        // Pinned order: favorite and selected, then favorite, then selected; ties by display name
        pinned.sort((a, b) -> {
            boolean favA = favs.contains(a.toString()), favB = favs.contains(b.toString());
            boolean selA = selected.contains(a), selB = selected.contains(b);
            // Example: an id that is both favorite and selected gets rank 0 and sorts before a
            // favorite-only id with rank 1. Equal ranks fall through to a case-insensitive compare
            // of display text.
            int rankA = favA && selA ? 0 : (favA ? 1 : (selA ? 2 : 3));
            int rankB = favB && selB ? 0 : (favB ? 1 : (selB ? 2 : 3));
            if (rankA != rankB) return Integer.compare(rankA, rankB);

            MobEffect effA = ForgeRegistries.MOB_EFFECTS.getValue(a); MobEffect effB = ForgeRegistries.MOB_EFFECTS.getValue(b);
            String nameA = effA != null ? Component.m_237115_(effA.m_19481_()).getString() : a.toString();
            String nameB = effB != null ? Component.m_237115_(effB.m_19481_()).getString() : b.toString();
            return nameA.compareToIgnoreCase(nameB);
        });

        if (!pinned.isEmpty()) {
            this.m_7085_(new SeparatorEntry(Component.m_237115_("quartz_flower_helper.list.pinned")));
            for (ResourceLocation id : pinned) {
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id);
                // This check stays in place even though filtered ids already resolved, because the
                // registry is queried again here.
                if (effect == null) continue;
                this.m_7085_(new ItemEntry(id, effect, getEffectDescription(effect)));
            }
        }

        for (Map.Entry<String, List<ResourceLocation>> entry : byMod.entrySet()) {
            String modId = entry.getKey();
            String modName = ModList.get().getModContainerById(modId).map(c -> c.getModInfo().getDisplayName()).orElse(modId);
            // Group header is literal text: a diamond, then the mod display name or, when no mod
            // matches, the namespace.
            this.m_7085_(new SeparatorEntry(Component.m_237113_("◆ " + modName)));
            List<ResourceLocation> list = entry.getValue();
            list.sort((a, b) -> {
                MobEffect effA = ForgeRegistries.MOB_EFFECTS.getValue(a); MobEffect effB = ForgeRegistries.MOB_EFFECTS.getValue(b);
                String nameA = effA != null ? Component.m_237115_(effA.m_19481_()).getString() : a.toString();
                String nameB = effB != null ? Component.m_237115_(effB.m_19481_()).getString() : b.toString();
                return nameA.compareToIgnoreCase(nameB);
            });
            for (ResourceLocation id : list) {
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id);
                if (effect == null) continue;
                this.m_7085_(new ItemEntry(id, effect, getEffectDescription(effect)));
            }
        }
        this.m_93410_(0.0D);
    }

    /**
     * Returns a translation key, not text. It tries "<effect key>.description" first, then
     * "<effect key>.desc", and returns an empty string when I18n accepts neither, so callers test
     * isEmpty before translating.
     */
    public static String getEffectDescription(MobEffect effect) {
        String descId = effect.m_19481_();
        String key1 = descId + ".description";
        if (I18n.m_118936_(key1)) return key1;
        String key2 = descId + ".desc";
        if (I18n.m_118936_(key2)) return key2;
        return "";
    }

    @Override
    protected void renderItemTooltip(GuiGraphics guiGraphics, AbstractItemEntry item, int mouseX, int mouseY) {
        if (item instanceof ItemEntry effItem) {
            List<Component> tooltip = new ArrayList<>();
            String modName = ModList.get().getModContainerById(effItem.effectId.m_135827_()).map(c -> c.getModInfo().getDisplayName()).orElse(effItem.effectId.m_135827_());

            // Beneficial effects get a dark green tag and a green name; all others get dark red
            // and red.
            ChatFormatting tagColor = effItem.effect.m_19486_() ? ChatFormatting.DARK_GREEN : ChatFormatting.DARK_RED;
            ChatFormatting nameColor = effItem.effect.m_19486_() ? ChatFormatting.GREEN : ChatFormatting.RED;

            tooltip.add(Component.m_237115_(effItem.effect.m_19486_() ? "quartz_flower_helper.tooltip.effect_beneficial_tag" : "quartz_flower_helper.tooltip.effect_harmful_tag")
                    .m_130940_(tagColor)
                    .m_7220_(effItem.displayName.m_6881_().m_130940_(nameColor)));

            boolean hasDesc = !effItem.descriptionKey.isEmpty();
            if (hasDesc) {
                String descText = Component.m_237115_(effItem.descriptionKey).getString();
                // Splits on LF or CRLF so a multi-line description becomes separate gray lines.
                // Each line is trimmed, and blank lines are dropped.
                for (String line : descText.split("\\r?\\n")) {
                    if (!line.trim().isEmpty()) tooltip.add(Component.m_237113_(line.trim()).m_130940_(ChatFormatting.GRAY));
                }
            }

            Map<Attribute, AttributeModifier> modifiers = effItem.effect.m_19485_();
            if (!modifiers.isEmpty()) {
                tooltip.add(Component.m_237119_());
                tooltip.add(Component.m_237115_("quartz_flower_helper.tooltip.effect_attr_header").m_130940_(ChatFormatting.GRAY));
                for (Map.Entry<Attribute, AttributeModifier> entry : modifiers.entrySet()) {
                    Attribute attr = entry.getKey(); AttributeModifier mod = entry.getValue();
                    // A null attribute or modifier is skipped, so one bad entry does not abort the
                    // tooltip.
                    if (attr == null || mod == null) continue;

                    AttributeModifier.Operation op = mod.m_22217_();
                    // The effect computes the shown value from the modifier, with 0 as the first
                    // argument. A value of 0 or more is green, and a negative one is red.
                    double val = effItem.effect.m_7048_(0, mod);
                    ChatFormatting valColor = val >= 0 ? ChatFormatting.GREEN : ChatFormatting.RED;

                    if (op == AttributeModifier.Operation.ADDITION) {
                        // Addition shows the raw amount with an explicit sign: -0.5 gives "-0.5"
                        // in red, and 2.0 gives "+2" in green.
                        String valStr = (val >= 0 ? "+" : "-") + MODIFIER_FORMAT.format(Math.abs(val));
                        tooltip.add(Component.m_237113_(" " + valStr + " ").m_130940_(valColor).m_7220_(Component.m_237115_(attr.m_22087_()).m_130940_(valColor)));
                    } else if (op == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                        // Multiplicative operations are shown as percentages: 0.2 gives "+20%". A
                        // translated suffix then marks the total or the base operation. Other
                        // operations add no line.
                        double totalVal = val * 100;
                        String valStr = (totalVal >= 0 ? "+" : "-") + MODIFIER_FORMAT.format(Math.abs(totalVal)) + "%";
                        tooltip.add(Component.m_237113_(" " + valStr + " ").m_130940_(valColor).m_7220_(Component.m_237115_(attr.m_22087_()).m_130940_(valColor)).m_7220_(Component.m_237115_("quartz_flower_helper.tooltip.effect_attr_op_total").m_130940_(valColor)));
                    } else if (op == AttributeModifier.Operation.MULTIPLY_BASE) {
                        double baseVal = val * 100;
                        String valStr = (baseVal >= 0 ? "+" : "-") + MODIFIER_FORMAT.format(Math.abs(baseVal)) + "%";
                        tooltip.add(Component.m_237113_(" " + valStr + " ").m_130940_(valColor).m_7220_(Component.m_237115_(attr.m_22087_()).m_130940_(valColor)).m_7220_(Component.m_237115_("quartz_flower_helper.tooltip.effect_attr_op_base").m_130940_(valColor)));
                    }
                }
            }
            // The id and mod name always close the tooltip, after any description and modifier
            // lines.
            tooltip.add(Component.m_237113_(effItem.effectId.toString()).m_130940_(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.m_237113_(modName).m_130944_(ChatFormatting.BLUE, ChatFormatting.ITALIC));
            guiGraphics.m_280666_(f_93386_.f_91062_, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Created only for effects that resolved, so effect is non-null and the tooltip and color code
     * call it directly.
     */
    public class ItemEntry extends AbstractItemEntry {
        public final ResourceLocation effectId;
        public final MobEffect effect;
        public final String descriptionKey;
        public final Component displayName;

        public ItemEntry(ResourceLocation effectId, MobEffect effect, String descriptionKey) {
            this.effectId = effectId; this.effect = effect; this.descriptionKey = descriptionKey;
            // The display name and description key are fixed per rebuild, so tooltips do not
            // search for the key again on every frame.
            this.displayName = Component.m_237115_(effect.m_19481_());
        }

        @Override
        public Component getDisplayName() { return displayName; }
        @Override
        public boolean isSelected() { return getTargetSet().contains(effectId); }
        @Override
        public boolean isFavorite() { return getFavoriteSet().contains(effectId.toString()); }

        @Override
        public int getTextColor() { return isSelected() ? 0xFFFFD700 : (effect.m_19486_() ? 0xFF88FF88 : 0xFFFF8888); }

        @Override
        public void onToggleFavorite() {
            String idStr = effectId.toString();
            Set<String> favs = getFavoriteSet();
            // Toggles in the favorite set of the current mode only; pinning changes after the next
            // rebuild.
            if (favs.contains(idStr)) favs.remove(idStr); else favs.add(idStr);
            AutoRollConfig.save();
        }

        @Override
        public void onToggleSelection() {
            Set<ResourceLocation> selected = getTargetSet();
            // Toggles in the criteria set of the current mode, then persists through
            // AutoRollConfig.save.
            if (selected.contains(effectId)) selected.remove(effectId); else selected.add(effectId);
            AutoRollConfig.save();
        }
    }
}
