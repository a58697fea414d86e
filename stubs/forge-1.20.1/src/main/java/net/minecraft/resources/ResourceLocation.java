// Stand-in for Minecraft 1.20.1's ResourceLocation: a namespaced id such as minecraft:diamond.
package net.minecraft.resources;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** tryParse: null when the text is not a valid id; an id without a namespace is minecraft's. */
    public static ResourceLocation m_135820_(String id) {
        int colon = id.indexOf(':');
        String namespace = colon > 0 ? id.substring(0, colon) : "minecraft";
        String path = id.substring(colon + 1);
        return isValid(namespace, "_-.") && isValid(path, "_-./") ? new ResourceLocation(namespace, path) : null;
    }

    /** Reads the id at the reader's cursor: the characters a-z 0-9 _ - . : / */
    public static ResourceLocation read(StringReader reader) throws CommandSyntaxException {
        String rest = reader.getRemaining();
        int length = 0;
        while (length < rest.length() && isValid(rest.substring(length, length + 1), "_-.:/")) length++;
        reader.setCursor(reader.getCursor() + length);
        ResourceLocation id = m_135820_(rest.substring(0, length));
        if (id == null) throw new CommandSyntaxException("Invalid ID: '" + rest.substring(0, length) + "'");
        return id;
    }

    private static boolean isValid(String text, String extra) {
        return text.chars().allMatch(c -> (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || extra.indexOf(c) >= 0);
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
