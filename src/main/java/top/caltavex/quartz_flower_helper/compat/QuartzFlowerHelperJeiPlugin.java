/*
 * Registers a JEI plugin that tells JEI which screen area the helper's config panel covers on the
 * artificial flower screen, so JEI keeps its overlay out of that rectangle. The screen is reached
 * through ArtificialFlowerScreenExtension, and its active panel decides the area each time JEI
 * asks.
 */
package top.caltavex.quartz_flower_helper.compat;

import auviotre.enigmatic.addon.client.screens.ArtificialFlowerScreen;

import java.util.Collections;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

import top.caltavex.quartz_flower_helper.QuartzFlowerHelper;
import top.caltavex.quartz_flower_helper.gui.AbstractConfigPanel;
import top.caltavex.quartz_flower_helper.gui.ArtificialFlowerScreenExtension;

@JeiPlugin
public class QuartzFlowerHelperJeiPlugin implements IModPlugin {
    private static final ResourceLocation UID =
        new ResourceLocation(QuartzFlowerHelper.MODID, "jei_plugin");

    @Override
    public @NotNull ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        registration.addGuiContainerHandler(ArtificialFlowerScreen.class, new IGuiContainerHandler<ArtificialFlowerScreen>() {
            @Override
            public @NotNull List<Rect2i> getGuiExtraAreas(@NotNull ArtificialFlowerScreen screen) {
                // A screen that does not implement the extension, a null panel and a hidden panel
                // all return an empty list, so no area is reserved.
                if (screen instanceof ArtificialFlowerScreenExtension ext) {
                    AbstractConfigPanel panel = ext.qfh$getActivePanel();
                    if (panel != null && panel.isVisible()) {
                        // The rectangle is rebuilt on each query from the panel's current position
                        // and size, so moving or resizing the panel needs no new registration.
                        return List.of(new Rect2i(panel.getX(), panel.getY(), panel.getWidth(), panel.getHeight()));
                    }
                }
                return Collections.emptyList();
            }
        });
    }
}
