// Stand-in for JEI's runtime: takes the plugins' GUI handlers, and draws an ingredient grid right of
// a container screen's image, leaving out every cell that crosses an area the handlers report.
package mezz.jei.gui.overlay;

import auviotre.enigmatic.addon.registries.EnigmaticAddonItems;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class IngredientListOverlay implements IGuiHandlerRegistration {
    public static final IngredientListOverlay INSTANCE = new IngredientListOverlay();
    private final Map<Class<?>, List<IGuiContainerHandler<?>>> handlers = new LinkedHashMap<>();

    public void addPlugin(IModPlugin plugin) {
        plugin.registerGuiHandlers(this);
    }

    @Override
    public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> guiClass, IGuiContainerHandler<T> guiHandler) {
        handlers.computeIfAbsent(guiClass, c -> new ArrayList<>()).add(guiHandler);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Rect2i> getGuiExtraAreas(AbstractContainerScreen<?> screen) {
        List<Rect2i> areas = new ArrayList<>();
        handlers.forEach((guiClass, list) -> {
            if (guiClass.isInstance(screen)) list.forEach(h -> areas.addAll(((IGuiContainerHandler) h).getGuiExtraAreas(screen)));
        });
        return areas;
    }

    public void draw(GuiGraphics g, AbstractContainerScreen<?> screen) {
        List<Rect2i> areas = getGuiExtraAreas(screen);
        // A fixed list of three items, unlike JEI's overlay, which lists every registered
        // ingredient.
        Item[] ingredients = {Items.f_42534_, Items.f_42692_, EnigmaticAddonItems.ARTIFICIAL_FLOWER};
        int n = 0;
        for (int y = 4; y + 18 <= g.guiHeight() - 4; y += 18) {
            for (int x = screen.getGuiLeft() + screen.getXSize() + 4; x + 18 <= g.guiWidth() - 4; x += 18) {
                int cellX = x, cellY = y;
                if (areas.stream().anyMatch(a -> a.intersects(cellX, cellY, 18, 18))) continue;
                // Each cell is filled with its item's colour, where JEI draws the ingredient's
                // icon.
                g.m_280509_(x + 2, y + 2, x + 16, y + 16, 0xFF000000 | ingredients[n++ % ingredients.length].color);
            }
        }
    }
}
