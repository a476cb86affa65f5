// Stand-in for Minecraft's ResourceLocation: a namespace:path id.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    /**
     * No character checks, unlike Minecraft's, which rejects invalid ids.
     */
    public ResourceLocation(String namespace, String path) { this.namespace = namespace; this.path = path; }

    /** getNamespace */
    public String m_135827_() { return namespace; }

    /** getPath */
    public String m_135815_() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
}
