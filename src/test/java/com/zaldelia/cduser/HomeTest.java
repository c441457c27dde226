/*
 * Checks the home screen for two signed-in accounts. For the first account the test waits for the
 * figures and the first notice, compares each header text, then clicks every entry in turn. Each
 * click's started intent is matched against a parallel array of target screens. The second account
 * gets a layout whose root content child is a FrameLayout, with the add-customer entry disabled
 * while the query entry still opens its screen.
 */
package com.zaldelia.cduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldelia.cduser.module.HomeActivity;
import com.zaldelia.cduser.module.book.BRActivity;
import com.zaldelia.cduser.module.cases.AddCaseActivity;
import com.zaldelia.cduser.module.cases.QueryCaseActivity;
import com.zaldelia.cduser.module.customer.AddCustomerActivity;
import com.zaldelia.cduser.module.customer.QueryCustomerActivity;
import com.zaldelia.cduser.module.forbes.ForbesActivity;
import com.zaldelia.cduser.module.news.NewsActivity;
import com.zaldelia.cduser.module.user.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void homeShowsTheUserTheFiguresTheFirstNoticeAndOpensEachEntry() {
        Backend.signIn("10001", "123456");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The money and notice texts start empty, so waiting until both are filled makes sure
        // their data has arrived before any header assertion. The other header values are checked
        // without a wait of their own.
        Backend.waitFor(() -> !Backend.text(home, R.id.money_view).isEmpty()
                && !Backend.text(home, R.id.cd_inform_view).isEmpty());
        assertEquals("张三", Backend.text(home, R.id.username_view));
        assertEquals("售前管家", Backend.text(home, R.id.userid_view));
        assertEquals("138276.00", Backend.text(home, R.id.user_view));
        // The money figure is expected with grouping separators and one decimal, while user_view
        // keeps two decimals. A change in number formatting breaks one of these two lines.
        assertEquals("1,234,567.5", Backend.text(home, R.id.money_view));
        assertEquals("35", Backend.text(home, R.id.people_view));
        assertEquals("公告1", Backend.text(home, R.id.cd_inform_view));
        assertNotNull(((ImageView) home.findViewById(R.id.avatar_view)).getDrawable());

        // entries and screens are matched by index, so an entry added to one array must go at the
        // same position in the other. bookLayout and more_data_view both lead to BRActivity.
        int[] entries = {R.id.newsLayout, R.id.forbesLayout, R.id.userLayout, R.id.bookLayout, R.id.more_data_view,
                R.id.action_layout_1, R.id.action_layout_2, R.id.action_layout_3, R.id.action_layout_4};
        Class<?>[] screens = {NewsActivity.class, ForbesActivity.class, UserActivity.class, BRActivity.class,
                BRActivity.class, AddCustomerActivity.class, QueryCustomerActivity.class, AddCaseActivity.class,
                QueryCaseActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // Each click is checked before the next one, so exactly one started activity is taken
            // per entry and a missing start shows up at the entry that caused it.
            assertEquals(screens[i].getName(), Backend.next(home));
        }
    }

    @Test
    public void otherRolesGetTheCopyWithTheAddCustomerEntryDisabled() {
        Backend.signIn("10002", "654321");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ViewGroup content = home.findViewById(android.R.id.content);
        // The FrameLayout root is how this test tells the second account's layout from the first
        // one.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertFalse(home.findViewById(R.id.action_layout_1).isEnabled());
        home.findViewById(R.id.action_layout_1).performClick();
        // A null here shows the click on the disabled entry started nothing. The click on
        // action_layout_2 below shows the other entries still work for this account.
        assertNull(shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.action_layout_2).performClick();
        assertEquals(QueryCustomerActivity.class.getName(), Backend.next(home));
    }
}
