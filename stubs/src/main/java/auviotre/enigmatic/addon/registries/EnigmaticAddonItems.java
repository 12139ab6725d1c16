// Stand-in for the flower mod's item registry.
package auviotre.enigmatic.addon.registries;

import auviotre.enigmatic.addon.contents.items.ArtificialFlower;

public class EnigmaticAddonItems {
    public static final ArtificialFlower ARTIFICIAL_FLOWER = new ArtificialFlower();
}
