package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The layer of the app's screen that hosts its pages: a page on the {@link PageStack}, which shows
 * its view and starts further pages over it.
 */
public interface LayerType {
    /** The page's view, made as the page starts. */
    View onCreateView(Context context, PageArgs args);

    default void startPage(Class<? extends LayerType> page, PageArgs args) {
        PageStack.startPage(page, args);
    }

    /** Starts a page that hands its result back through what its arguments hold. */
    default void startPageForResult(Class<? extends LayerType> page, PageArgs args, int requestCode) {
        PageStack.startPage(page, args);
    }

    default void finish() {
        PageStack.finish(this);
    }
}
