package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.activity.Fragment.ExhibitorProductList;
import com.activity.Fragment.ExhibitorsFragment;
import com.activity.Fragment.ExhibitorsProducts;
import com.model.ExhibitorModel;
import com.model.ProductModel;
import com.support.Screens;
import com.valvinia.eapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The event's products, filtered by name, and the exhibitors that offer one of them. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /**
     * Root view of the products fragment found in setUp; it stays null if no such fragment is
     * attached, and then every findViewById on it fails.
     */
    private View page;

    @Before
    public void setUp() {
        // prepare comes first: it settles the previous test's requests and resets the server, so
        // the sign-in and event choice act on fresh state.
        Screens.prepare();
        Screens.signInPriya();
        ExhibitorsTest.openEvent(false, "50001");
        ExhibitorsFragment screen = Robolectric.buildActivity(ExhibitorsFragment.class,
                new Intent().putExtra("tab_name", "Exhibitors")).setup().get();
        // Other tabs' fragments are skipped; if several ExhibitorsProducts were attached, the last
        // one wins.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExhibitorsProducts) page = fragment.getView();
        }
        // The list fills from a network reply, so the count is polled on the main looper;
        // idleUntil fails after 10 s if four rows never appear.
        Screens.idleUntil(() -> products().size() == 4);
    }

    /**
     * Item names in adapter order; items of other types are skipped, and a list with no adapter
     * yet gives an empty list, so polling can start before the reply.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ProductModel) names.add(((ProductModel) item).getName());
            if (item instanceof ExhibitorModel) names.add(((ExhibitorModel) item).getName());
        }
        return names;
    }

    /**
     * Looks the list up on each call, so after a filter it shows the adapter's current contents.
     */
    private List<String> products() {
        return names(page.findViewById(R.id.speaker_and_visitor_list));
    }

    @Test
    public void aProductOpensTheExhibitorsThatOfferIt() {
        assertEquals("Cold Storage", products().get(3));
        ListView list = page.findViewById(R.id.speaker_and_visitor_list);
        // The index in the names doubles as the position and the id of the click, so the handler
        // sees the same row whichever it reads.
        int packaging = products().indexOf("Packaging");
        list.performItemClick(list.getChildAt(packaging), packaging, packaging);
        Intent next = Screens.nextStarted();
        assertEquals(ExhibitorProductList.class.getName(), next.getComponent().getClassName());
        // The row click starts ExhibitorProductList for Packaging and passes that product's id,
        // 5003, as product_id.
        assertEquals("5003", next.getStringExtra("product_id"));

        // Robolectric only records a started activity, so the test builds it from the recorded
        // intent.
        ExhibitorProductList exhibitors = Robolectric.buildActivity(ExhibitorProductList.class, next).setup().get();
        ListView offering = exhibitors.findViewById(R.id.speaker_and_visitor_list);
        Screens.idleUntil(() -> names(offering).size() == 3);
        assertTrue(names(offering).contains("PackRight"));
        // Screens.texts reads every shown text, so the product name and the "Exhibitors" heading
        // are checked among them.
        assertTrue(Screens.texts(exhibitors).contains("Packaging"));
        assertTrue(Screens.texts(exhibitors).contains("Exhibitors"));
        // an exhibitor's row opens its website outside the app
        int packRight = names(offering).indexOf("PackRight");
        offering.performItemClick(offering.getChildAt(packRight), packRight, packRight);
        Intent website = Screens.nextStarted();
        // A website row starts an ACTION_VIEW intent carrying the exhibitor's URL, not one of the
        // app's screens.
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://events-app.example/x/packright", website.getDataString());
    }

    @Test
    public void typingFiltersTheProductsByNameAndTheCrossShowsAllAgain() {
        EditText box = page.findViewById(R.id.search_exhibitors);
        // No idling follows setText, so the filter applies at once as the text changes; "ROBOT"
        // matching "Warehouse Robots" shows it ignores case.
        box.setText("ROBOT");
        assertEquals(List.of("Warehouse Robots"), products());
        box.setText("xyz");
        assertTrue(products().isEmpty());
        // The clear button brings back all four products without a new reply.
        page.findViewById(R.id.clearable_button_clear).performClick();
        assertEquals(4, products().size());
    }
}
