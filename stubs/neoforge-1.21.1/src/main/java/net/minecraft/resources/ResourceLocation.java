// Stand-in for Minecraft 1.21.1's ResourceLocation: a namespaced id such as minecraft:diamond.
package net.minecraft.resources;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** Null when the text is not a valid id; an id without a namespace is minecraft's. */
    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        String namespace = colon > 0 ? id.substring(0, colon) : "minecraft";
        String path = id.substring(colon + 1);
        return isValid(namespace, "_-.") && isValid(path, "_-./") ? new ResourceLocation(namespace, path) : null;
    }

    /** Reads an id (the characters a-z 0-9 _ - . : /) at the reader's cursor. */
    public static ResourceLocation read(StringReader reader) throws CommandSyntaxException {
        String rest = reader.getRemaining();
        int end = 0;
        while (end < rest.length() && isValid(rest.substring(end, end + 1), "_-.:/")) end++;
        ResourceLocation id = tryParse(rest.substring(0, end));
        // Fails with a plain-text message, whereas the game's read throws its invalid-ID syntax
        // error with the reader's context.
        if (id == null) throw new CommandSyntaxException("Invalid ID");
        reader.setCursor(reader.getCursor() + end);
        return id;
    }

    private static boolean isValid(String text, String extra) {
        return text.chars().allMatch(c -> (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || extra.indexOf(c) >= 0);
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
