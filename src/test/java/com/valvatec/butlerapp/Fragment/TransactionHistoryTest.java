/*
 * Robolectric tests for transaction history, opened from menu row 2. Each year with transactions
 * is a tab, each month of that year is a pager page showing its month and total, and one
 * RecyclerView outside the pager lists the shown month's transactions. The tests cover paging with
 * the arrow, switching years, a butler with no transactions, a failing server, leaving before the
 * reply and having no network.
 */
package com.valvatec.butlerapp.Fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvatec.butlerapp.Activity.HomeActivity;
import com.valvatec.butlerapp.ButlerTestCase;
import com.valvatec.butlerapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransactionHistoryTest extends ButlerTestCase {

    private HomeActivity openHistory(String email, String password) {
        HomeActivity home = openHome(email, password);
        tapMenuRow(home, 2);
        return home;
    }

    @Test
    public void yearsAreTabsMonthsArePagesAndTheArrowMovesToTheNextMonth() {
        HomeActivity home = openHistory(RIDER, RIDER_PASSWORD);
        TabLayout tabs = home.findViewById(R.id.tabs);
        // RIDER's transactions span two years, 2025 first, and 2025 has two month pages.
        assertEquals(2, tabs.getTabCount());
        assertEquals("2025", tabs.getTabAt(0).getText());

        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        View march = pager.getChildAt(0);
        assertEquals("March 2025", text(march, R.id.monthYear));
        assertEquals("$ 15.00", text(march, R.id.monthAmount));
        // The rows list is looked up once on the activity and checked again after paging and after
        // changing tabs, so one list is refilled rather than one per page.
        RecyclerView rows = home.findViewById(R.id.recylerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("15/03/2025", text(row(rows, 0), R.id.txt_transaction_date));
        assertEquals("$ 10.50", text(row(rows, 0), R.id.txt_transaction_amount));

        click(home.findViewById(R.id.increase_btn));
        // animate lets the pager's scroll finish before its position and the refilled rows are
        // checked.
        animate(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("$ 7.25", text(row(rows, 0), R.id.txt_transaction_amount));

        // Picking the 2026 tab rebuilds the pages from that year's first month, January, and
        // refills the rows.
        tabs.getTabAt(1).select();
        settle();
        assertEquals("January 2026", text(pager.getChildAt(0), R.id.monthYear));
        assertEquals("11/01/2026", text(row(rows, 0), R.id.txt_transaction_date));
    }

    @Test
    public void aButlerWithoutTransactionsSeesTheNoDataImage() {
        HomeActivity home = openHistory(RIDER_WITHOUT_HISTORY, ITS_PASSWORD);

        assertEquals(View.VISIBLE, home.findViewById(R.id.noDataFound).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mainLayout).getVisibility());
        // The toast repeats the message the test server sends when a butler has no transactions.
        assertEquals("No transaction found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorClosesTheDialog() {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);
        // The server breaks after login, so only the history request fails. The loading dialog
        // must still be dismissed.
        breakServer();
        tapMenuRow(home, 2);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingBeforeTheHistoryArrivesCrashesNothing() {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);
        // History is requested and then left for the tasks row before the reply. The container
        // must end on MyTasks.
        tapBeforeTheServerAnswers(menuRow(home, 2), menuRow(home, 0));

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyTasks);
    }

    @Test
    public void offlineShowsTheMessageInsteadOfCrashing() {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);
        // With no active network the app must show its snackbar instead of making the request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapMenuRow(home, 2);

        assertEquals("Please connect to internet", snackbar(home));
    }
}
