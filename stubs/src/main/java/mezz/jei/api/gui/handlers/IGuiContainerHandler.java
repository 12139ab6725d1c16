// Stand-in for JEI's IGuiContainerHandler.
package mezz.jei.api.gui.handlers;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;

public interface IGuiContainerHandler<T extends AbstractContainerScreen<?>> {
    /** Areas of the screen, beside its image, that JEI's overlay must keep clear of. */
    default List<Rect2i> getGuiExtraAreas(T containerScreen) {
        return List.of();
    }
}
