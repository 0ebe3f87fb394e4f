package unnamed;

/**
 * Ends the navigation of a page.
 */
public interface NaviStopController {
    void exitNaviAndReset();
}
