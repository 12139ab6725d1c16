/*
 * Builds the scrollable attribute picker for the auto-roll criteria. The constructor gathers
 * attribute ids once. rebuildEntries then turns them into a filtered entry list: pinned rows come
 * first, then one group per mod. Ids come from the flower helper's attribute pool when it has
 * entries, and from the whole attribute registry otherwise. Each rebuild reads the shared
 * selection set held by AutoRollManager and the favorite set in AutoRollConfig. Toggles made
 * through ItemEntry change those sets at once, but pinning and ordering follow only on the next
 * rebuild. Every change to either set in this file is followed by AutoRollConfig.save().
 */
package top.caltavex.quartz_flower_helper.gui;

import auviotre.enigmatic.addon.contents.items.ArtificialFlower;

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
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import top.caltavex.quartz_flower_helper.config.AutoRollConfig;
import top.caltavex.quartz_flower_helper.controller.AutoRollManager;

public class FilterableAttributeList extends AbstractFilterableList {
    /**
     * Master list of attribute ids, filled and sorted once in the constructor. rebuildEntries only
     * reads it, and getAllAttributes returns this same list, not a copy.
     */
    private final List<ResourceLocation> allAttributes = new ArrayList<>();

    public FilterableAttributeList(Minecraft mc, int width, int height, int top, int bottom, int itemHeight) {
        super(mc, width, height, top, bottom, itemHeight);

        // A null or empty pool falls back to every registered attribute, so the picker still has
        // entries when the pool is missing.
        if (ArtificialFlower.Helper.attributePool != null && !ArtificialFlower.Helper.attributePool.isEmpty()) {
            for (Attribute attr : ArtificialFlower.Helper.attributePool) {
                ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(attr);
                // Attributes the registry has no key for are skipped; rebuildEntries still guards
                // against ids that later fail to resolve.
                if (id != null) this.allAttributes.add(id);
            }
        } else {
            for (Attribute attr : ForgeRegistries.ATTRIBUTES.getValues()) {
                ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(attr);
                if (id != null) this.allAttributes.add(id);
            }
        }
        // Sorting by the full "namespace:path" string only sets the base order; the visible order
        // is rebuilt from display text on each rebuild.
        this.allAttributes.sort(Comparator.comparing(ResourceLocation::toString));
        // Must come after the list is filled, because the base constructor runs while
        // allAttributes is still empty.
        rebuildEntries();
    }

    public List<ResourceLocation> getAllAttributes() {
        return allAttributes;
    }

    @Override
    public void clearSelection() {
        // Clears the shared criteria set in place, so every entry's isSelected turns false at
        // once. Saving before the rebuild persists the change, and the rebuild then drops rows
        // that were pinned only by selection.
        AutoRollManager.INSTANCE.getCriteria().getSelectedAttributes().clear();
        AutoRollConfig.save();
        rebuildEntries();
    }

    @Override
    public void rebuildEntries() {
        this.m_93516_();
        List<ResourceLocation> filtered = new ArrayList<>();
        for (ResourceLocation id : allAttributes) {
            // An empty mod filter lets every namespace through; otherwise only ids whose namespace
            // is in the filter go on.
            if (!modFilter.isEmpty() && !modFilter.contains(id.m_135827_())) continue;
            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(id);
            // An id with no registered attribute gets empty text, so it can match only through its
            // id string.
            String localized = attr != null ? Component.m_237115_(attr.m_22087_()).getString() : "";
            String idStr = id.toString();

            // A blank filter keeps everything. Otherwise the id is matched as a lowercase
            // substring, or the display text through containsMatch. Example: the filter "ARMOR"
            // matches the id "minecraft:generic.armor" because both sides are lowercased.
            boolean matches = currentFilter.isEmpty() ||
                    idStr.toLowerCase(Locale.ROOT).contains(currentFilter.toLowerCase(Locale.ROOT)) ||
                    containsMatch(localized, currentFilter);
            if (matches) filtered.add(id);
        }

        Set<String> favs = AutoRollConfig.getInstance().favoriteAttributes;
        Set<ResourceLocation> selected = AutoRollManager.INSTANCE.getCriteria().getSelectedAttributes();

        List<ResourceLocation> pinned = new ArrayList<>();
        // The TreeMap orders mod groups by namespace string, so groups appear alphabetically by
        // mod id, not by display name.
        Map<String, List<ResourceLocation>> byMod = new TreeMap<>();

        // Favorites are stored as id strings and selections as ResourceLocations, hence the two
        // different lookups. An id in either set goes to pinned instead of its mod group.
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
            // Example: a favorite-only id (rank 1) against a selected-only id (rank 2) compares as
            // -1, so the favorite comes first. Rank 3 cannot occur, since only favorite or
            // selected ids reach this list.
            int rankA = favA && selA ? 0 : (favA ? 1 : (selA ? 2 : 3));
            int rankB = favB && selB ? 0 : (favB ? 1 : (selB ? 2 : 3));
            if (rankA != rankB) return Integer.compare(rankA, rankB);

            Attribute attrA = ForgeRegistries.ATTRIBUTES.getValue(a); Attribute attrB = ForgeRegistries.ATTRIBUTES.getValue(b);
            String nameA = attrA != null ? Component.m_237115_(attrA.m_22087_()).getString() : a.toString();
            String nameB = attrB != null ? Component.m_237115_(attrB.m_22087_()).getString() : b.toString();
            return nameA.compareToIgnoreCase(nameB);
        });

        // The pinned header appears only when at least one filtered id is a favorite or selected.
        if (!pinned.isEmpty()) {
            this.m_7085_(new SeparatorEntry(Component.m_237115_("quartz_flower_helper.list.pinned")));
            for (ResourceLocation id : pinned) {
                Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(id);
                // attr may be null here; ItemEntry then builds its name from the id.
                this.m_7085_(new ItemEntry(id, attr));
            }
        }

        for (Map.Entry<String, List<ResourceLocation>> entry : byMod.entrySet()) {
            String modId = entry.getKey();
            // Uses the raw namespace when no loaded mod has that id.
            String modName = ModList.get().getModContainerById(modId).map(c -> c.getModInfo().getDisplayName()).orElse(modId);
            this.m_7085_(new SeparatorEntry(Component.m_237113_("◆ " + modName)));
            List<ResourceLocation> list = entry.getValue();
            list.sort((a, b) -> {
                Attribute attrA = ForgeRegistries.ATTRIBUTES.getValue(a); Attribute attrB = ForgeRegistries.ATTRIBUTES.getValue(b);
                String nameA = attrA != null ? Component.m_237115_(attrA.m_22087_()).getString() : a.toString();
                String nameB = attrB != null ? Component.m_237115_(attrB.m_22087_()).getString() : b.toString();
                return nameA.compareToIgnoreCase(nameB);
            });
            for (ResourceLocation id : list) {
                Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(id);
                this.m_7085_(new ItemEntry(id, attr));
            }
        }
        this.m_93410_(0.0D);
    }

    @Override
    protected void renderItemTooltip(GuiGraphics guiGraphics, AbstractItemEntry item, int mouseX, int mouseY) {
        // Only ItemEntry rows get a tooltip, and separators show none. The lines are the name in
        // white, the full id in dark gray, and the mod display name or namespace in blue italic.
        if (item instanceof ItemEntry attrItem) {
            List<Component> tooltip = new ArrayList<>();
            String modName = ModList.get().getModContainerById(attrItem.attributeId.m_135827_()).map(c -> c.getModInfo().getDisplayName()).orElse(attrItem.attributeId.m_135827_());
            tooltip.add(attrItem.displayName.m_6881_().m_130940_(ChatFormatting.WHITE));
            tooltip.add(Component.m_237113_(attrItem.attributeId.toString()).m_130940_(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.m_237113_(modName).m_130944_(ChatFormatting.BLUE, ChatFormatting.ITALIC));
            guiGraphics.m_280666_(f_93386_.f_91062_, tooltip, mouseX, mouseY);
        }
    }

    public class ItemEntry extends AbstractItemEntry {
        public final ResourceLocation attributeId;
        public final Attribute attribute;
        public final Component displayName;

        /**
         * attribute may be null when the id no longer resolves, so the display name is then built
         * from the id alone.
         */
        public ItemEntry(ResourceLocation attributeId, Attribute attribute) {
            this.attributeId = attributeId;
            this.attribute = attribute;
            if (attribute != null) this.displayName = Component.m_237115_(attribute.m_22087_());
            else this.displayName = Component.m_237113_(attributeId.m_135815_());
        }

        @Override
        public Component getDisplayName() { return displayName; }
        @Override
        public boolean isSelected() { return AutoRollManager.INSTANCE.getCriteria().getSelectedAttributes().contains(attributeId); }
        @Override
        public boolean isFavorite() { return AutoRollConfig.getInstance().favoriteAttributes.contains(attributeId.toString()); }

        @Override
        public int getTextColor() { return isSelected() ? 0xFFFFD700 : 0xFFAAAAAA; }

        @Override
        public void onToggleFavorite() {
            String idStr = attributeId.toString();
            // Toggles by id string, matching how favorites are stored; the row moves in or out of
            // the pinned block only after the next rebuildEntries.
            if (AutoRollConfig.getInstance().favoriteAttributes.contains(idStr)) AutoRollConfig.getInstance().favoriteAttributes.remove(idStr);
            else AutoRollConfig.getInstance().favoriteAttributes.add(idStr);
            AutoRollConfig.save();
        }

        @Override
        public void onToggleSelection() {
            Set<ResourceLocation> selected = AutoRollManager.INSTANCE.getCriteria().getSelectedAttributes();
            // Changes the criteria set owned by AutoRollManager directly, then persists it through
            // AutoRollConfig.save.
            if (selected.contains(attributeId)) selected.remove(attributeId);
            else selected.add(attributeId);
            AutoRollConfig.save();
        }
    }
}
