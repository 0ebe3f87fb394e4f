package unnamed;

/**
 * A rule that JS gives for the navigation texts spoken: type 0 replaces target with text, type 1
 * puts text in front of and type 2 after the text spoken as number version of a navigation.
 */
public class VoiceReplacement {
    public int type;
    public String target;
    public String text;
    public int version;
}
