package unnamed;

/**
 * A navigation page as the registry of pages by order id holds it: the same thing as
 * {@link OrderStateListener}.
 */
public interface INaviPage extends OrderStateListener {
}
