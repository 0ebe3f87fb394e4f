package unnamed;

/**
 * A GL program id and whether it may still be used.
 */
public class GlProgram {
    public int programId;
    public boolean valid = true;
}
