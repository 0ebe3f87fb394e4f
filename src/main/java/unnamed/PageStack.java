/*
 * Rebuilds the page stack on each call from the top activity's page container; no list is kept.
 * startPage creates a page by reflection, tags its view with the page and adds the view to the
 * container. getPages reads those tags back behind the fixed MAIN entry, and finish removes the
 * tagged view. With no top activity or no container, startPage does nothing and getPages holds
 * only MAIN.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renvibex.R;

import java.util.ArrayList;

/**
 * The pages of the top screen: its main page, then the pages started over it, whose views stack up
 * in the screen's page container (R.id.page_container), the last on top.
 */
public class PageStack {
    /** The screen's own page: the others start over it, and it is never finished. */
    private static final LayerType MAIN = new LayerType() {
        @Override
        public View onCreateView(android.content.Context context, PageArgs args) {
            return null;
        }

        @Override
        public void finish() {
        }
    };

    /** The top page. */
    public static LayerType getPageContext() {
        ArrayList<LayerType> pages = getPages();
        // getPages always puts MAIN first, so the list is never empty and the last index is valid.
        // With no page started, this returns MAIN.
        return pages.get(pages.size() - 1);
    }

    public static ArrayList<LayerType> getPages() {
        ArrayList<LayerType> pages = new ArrayList<>();
        pages.add(MAIN);
        ViewGroup container = container();
        for (int i = 0; container != null && i < container.getChildCount(); i++) {
            // Only children tagged by startPage count as pages; any other view in the container is
            // skipped.
            Object page = container.getChildAt(i).getTag();
            if (page instanceof LayerType) {
                pages.add((LayerType) page);
            }
        }
        return pages;
    }

    static void startPage(Class<? extends LayerType> type, PageArgs args) {
        ViewGroup container = container();
        if (container == null) {
            return;
        }
        try {
            // The page class needs a public no-argument constructor. Without one, the exception is
            // logged and no view is added.
            LayerType page = type.getConstructor().newInstance();
            View view = page.onCreateView(container.getContext(), args);
            // The tag is the only link from a view back to its page; getPages and finish both find
            // pages through it.
            view.setTag(page);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.setVisibility(View.VISIBLE);
        } catch (ReflectiveOperationException e) {
            ErrorLogger.log(e);
        }
    }

    static void finish(LayerType page) {
        ViewGroup container = container();
        for (int i = 0; container != null && i < container.getChildCount(); i++) {
            // Compares by identity and removes only the first child tagged with this exact page
            // instance.
            if (container.getChildAt(i).getTag() == page) {
                container.removeViewAt(i);
                return;
            }
        }
    }

    private static ViewGroup container() {
        Activity activity = ActivityTracker.getTopActivity();
        return activity == null ? null : (ViewGroup) activity.findViewById(R.id.page_container);
    }
}
