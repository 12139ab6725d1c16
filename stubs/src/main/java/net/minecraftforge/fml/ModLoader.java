// Stand-in for Forge's mod loading: reads the class files of every mod file (with ASM, loading
// none), constructs each @Mod class with an FMLJavaModLoadingContext and hands each @JeiPlugin
// class to the JEI stand-in.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.gui.overlay.IngredientListOverlay;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String JEI_PLUGIN = "Lmezz/jei/api/JeiPlugin;";
    private static boolean loaded;

    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        List<String> mods = new ArrayList<>();
        List<String> plugins = new ArrayList<>();
        for (ModFileInfo file : new HashSet<>(FMLLoader.getLoadingModList().getFiles().values())) {
            scan(file.modsToml, mods, plugins);
        }
        try {
            for (String name : mods) {
                Class.forName(name).getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext());
            }
            for (String name : plugins) {
                IngredientListOverlay.INSTANCE.addPlugin((IModPlugin) Class.forName(name).getConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            // The first reflective failure stops loading here, where Forge gathers mod errors and
            // reports them together.
            throw new IllegalStateException("Cannot construct a mod", e);
        }
    }

    /** Adds the names of the @Mod and @JeiPlugin classes in the jar or folder that holds the mods.toml. */
    private static void scan(URL modsToml, List<String> mods, List<String> plugins) {
        try {
            String url = modsToml.toString();
            boolean jar = url.startsWith("jar:");
            FileSystem fs = jar ? FileSystems.newFileSystem(Path.of(new URI(url.substring(4, url.indexOf("!/"))))) : null;
            Path root = jar ? fs.getPath("/") : Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    ClassReader reader = new ClassReader(Files.readAllBytes(p));
                    String name = reader.getClassName().replace('/', '.');
                    reader.accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            if (descriptor.equals(MOD)) mods.add(name);
                            if (descriptor.equals(JEI_PLUGIN)) plugins.add(name);
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                }
            } finally {
                if (fs != null) fs.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
