package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of a JS alert and the colour of each button's text.
 */
public class AlertDialogData {
    public final List<String> buttons = new ArrayList<>();
    public final List<String> buttonTextColors = new ArrayList<>();
}
