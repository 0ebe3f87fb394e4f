package unnamed;

/**
 * The word button of a share: its text and colours.
 */
public class WordButtonInfo {
    public String shortMessage;
    public String backgroundColor;
    public String buttonColor;
    public String fontColor;
    public String activityId;
}
