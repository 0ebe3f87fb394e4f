package unnamed;

/**
 * Holds a GL program and a texture id (-1 when there is none).
 */
public class GlResourceOwner {
    public GlProgram program;
    public int textureId = -1;
}
