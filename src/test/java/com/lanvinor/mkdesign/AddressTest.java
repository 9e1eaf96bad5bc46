/*
 * Robolectric tests of the address book, reached from settings and from checkout. setUp empties
 * AddressRepository's local cache, registers a fresh user on the replacement server and puts it
 * straight into UserSession, then opens Home. seed writes addresses on the server directly, so the
 * screens only have to read them. A form is opened with click, filled in and submitted. returnTo
 * then delivers its result to the screen that opened it, since under Robolectric the test has to
 * hand results back itself. tearDown restores AppConfig's production mode, because one test
 * switches the static field to development.
 */
package com.lanvinor.mkdesign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.lanvinor.mkdesign.http.model.UserInfo;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.ui.activity.AddAddressInfoActivity;
import com.lanvinor.mkdesign.view.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.AppConfig;
import app.data.AddressRepository;
import server.AddressEndpoints;
import server.ReplacementServer;

import static com.lanvinor.mkdesign.AccountTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the address book from settings and from the order screen, both forms, edit, delete, default. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private ReplacementServer server;
    /**
     * The registered user's id; it owns the seeded addresses and the cart items.
     */
    private String user;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Clears the cached address list so addresses from the last test's user can't show up.
        AddressRepository.getInstance().saveAddresses(null);
        UserInfo info = new UserInfo();
        // Registers with no mail; only the returned UserId is kept.
        info.UserId = server.accounts.register("addr" + System.nanoTime(), null, "secret1").UserId;
        info.userType = 1;
        // Signs in without the UI by handing the session the user info directly.
        UserSession.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), info);
        user = info.UserId;
        home = AccountTest.startHome();
    }

    @After
    public void tearDown() {
        AppConfig.currentMode = AppConfig.modeProduction;
    }

    /**
     * Writes a complete address for this user on the server; the tests pass country "1" or "2".
     * The last name is a single space, which is why the screens later show the name with a
     * trailing space, as in "王小明 ".
     */
    private AddressEndpoints.Address seed(String name, String country) throws Exception {
        AddressEndpoints.Address address = new AddressEndpoints.Address();
        address.UserId = user;
        address.CountryId = country;
        address.FirstName = name;
        address.LastName = " ";
        address.Phone = "13800138000";
        address.Area = "广东省";
        address.City = "广州市";
        address.Address1 = "天河路1号";
        address.ZipCode = "510000";
        return server.addresses.add(address);
    }

    /** Settings' addresses row: Home, profile, settings, addresses; waits for the list. */
    private Activity openBook() {
        // Path: Home's profile icon, settings' top-right icon, then the address row view_4.
        Activity book = click(click(click(home, R.id.ivTopLeftImg), R.id.ivTopRightImg), R.id.view_4);
        // Waits for the list request to end, so that either the rows or the empty view are in
        // place.
        TestServer.waitFor(() -> !book.isFinishing() && !((app.base.BaseActivity) book).isProgressShowing());
        return book;
    }

    private static View row(Activity book, int index, int count) {
        ListView list = (ListView) book.findViewById(R.id.listView);
        // Waits for exactly count rows before reading one, so a list from before a reload is never
        // read.
        TestServer.waitFor(() -> list.getChildCount() == count);
        return list.getChildAt(index);
    }

    private static String texts(View view) {
        // Joins the visible texts under the view into one string; it is used both in contains
        // checks and as the assertion message.
        return TestServer.visibleTexts(view).toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The form closed with a result: hands it to the screen that opened it. */
    private static void returnTo(Activity caller, Activity form) {
        // Waits until the form has finished, then hands its intent, result code and result data to
        // the caller through receiveResult.
        TestServer.waitFor(form::isFinishing);
        shadowOf(caller).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** A goods in the cart, Home's cart icon, all ticked, checkout: the screen that opens next. */
    private Activity checkoutFromCart() throws Exception {
        // One of goods "100101" goes in the cart, so the wait below is for exactly one row.
        server.carts.add(user, "100101", "D1", 1);
        Activity cart = click(home, R.id.ivTopRightImg);
        TestServer.waitFor(() -> ((ListView) cart.findViewById(R.id.listView)).getChildCount() == 1);
        cart.findViewById(R.id.ivChooseAll).performClick();
        cart.findViewById(R.id.relativeLayout1).performClick();
        // The next screen is started only after checkout does its own work, so the test waits
        // until a start has been recorded before following it.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return TestServer.followNextStarted();
    }

    /** The Chinese form: the region picked once its tree has loaded, then name, phone, zip and street; the region's view. */
    private static TextView fillChineseForm(Activity form) {
        TextView region = (TextView) form.findViewById(R.id.tvContent);
        // The region text fills in once the region tree has loaded; opening the picker before that
        // would find it empty.
        TestServer.waitFor(() -> region.length() > 0);
        form.findViewById(R.id.linearLayout1).performClick();
        // Taps OK in the picker dialog without changing anything, so the picker's first choice is
        // used.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        type(form, R.id.etName, "张三");
        type(form, R.id.etPhone, "13800138000");
        type(form, R.id.etZipCode, "100000");
        type(form, R.id.etAddress, "长安街1号");
        return region;
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listShowsTheDefaultFirst() throws Exception {
        seed("王小明", "1");
        seed("李小红", "1");
        Activity book = openBook();
        String first = texts(row(book, 0, 2));
        String second = texts(row(book, 1, 2));
        // The test expects the first seeded address to be the default: it must be in the first row
        // and carry the default label, and the second row must not.
        assertTrue(first, first.contains("王小明") && first.contains(book.getString(R.string.address_default)));
        assertTrue(second, second.contains("李小红") && !second.contains(book.getString(R.string.address_default)));
    }

    @Test
    public void emptyBookShowsTheEmptyView() {
        Activity book = openBook();
        // With no addresses the empty view linearLayout1 shows and the list is GONE.
        assertEquals(View.VISIBLE, book.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void addOnTheChineseFormWithTheRegionPicker() {
        Activity book = openBook();
        Activity form = click(book, R.id.btnAdd);
        TextView region = fillChineseForm(form);
        form.findViewById(R.id.btnTopRightBtn).performClick();
        returnTo(book, form);
        assertEquals(form.getString(R.string.add_address_succeed), ShadowToast.getTextOfLatestToast());
        String shown = texts(row(book, 0, 1));
        // The region text can hold several parts separated by spaces; only the first part is
        // checked in the row.
        assertTrue(shown, shown.contains("张三") && shown.contains(region.getText().toString().split(" ")[0]) && shown.contains("长安街1号"));
    }

    @Test
    public void addOnTheInternationalFormWithProvinceOrFreeArea() {
        // In development mode the add form is the international one with a country spinner;
        // tearDown switches back.
        AppConfig.currentMode = AppConfig.modeDevelopment;
        Activity book = openBook();
        String[][] entries = {{"United States", "Amy"}, {"China", "Bo"}};
        for (int i = 0; i < entries.length; i++) {
            AddAddressInfoActivity form = (AddAddressInfoActivity) click(book, R.id.btnAdd);
            Spinner countries = (Spinner) form.findViewById(R.id.spCountry);
            countries.setSelection(i == 0 ? 1 : 0); // the config lists China, then United States
            // Idling lets the spinner's selection listener run, which fills the province list or
            // shows the free area field.
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 0) {
                ((Spinner) form.findViewById(R.id.spProvince)).setSelection(1); // New York
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                // For China this form has no province list, so the free area field must be
                // visible.
                assertEquals(View.VISIBLE, form.findViewById(R.id.layoutEditArea).getVisibility());
                type(form, R.id.edtArea, "上海");
            }
            type(form, R.id.edtFirstName, entries[i][1]);
            type(form, R.id.edtLastName, "Lee");
            type(form, R.id.edtCity, "City");
            type(form, R.id.edtAddress1, "1 Main St");
            type(form, R.id.edtPhone, "5550100");
            form.findViewById(R.id.btnTopRightBtn).performClick();
            returnTo(book, form);
        }
        // Rows come in the order they were added: Amy from the first round, then Bo.
        String first = texts(row(book, 0, 2));
        String second = texts(row(book, 1, 2));
        assertTrue(first, first.contains("Amy") && first.contains("United States") && first.contains("New York"));
        assertTrue(second, second.contains("Bo") && second.contains("China") && second.contains("上海"));
    }

    @Test
    public void shortPhoneOrBadZipIsRefusedBeforeAnyRequest() {
        Activity form = click(openBook(), R.id.btnAdd);
        type(form, R.id.etName, "张三");
        // A 5-digit phone is refused first. After a valid phone, a 4-digit zip is refused. The
        // progress check at the end shows that neither attempt sent a request.
        type(form, R.id.etPhone, "13800");
        type(form, R.id.etZipCode, "100000");
        type(form, R.id.etAddress, "长安街1号");
        form.findViewById(R.id.btnTopRightBtn).performClick();
        assertEquals(form.getString(R.string.verify_phone_length), ShadowToast.getTextOfLatestToast());
        type(form, R.id.etPhone, "13800138000");
        type(form, R.id.etZipCode, "1000");
        form.findViewById(R.id.btnTopRightBtn).performClick();
        assertEquals(form.getString(R.string.verify_zipcode_length), ShadowToast.getTextOfLatestToast());
        assertFalse(((app.base.BaseActivity) form).isProgressShowing());
    }

    @Test
    public void editAnAddress() throws Exception {
        seed("王小明", "1");
        Activity book = openBook();
        // Tapping a row's relativeLayout1 opens the form for that address.
        row(book, 0, 1).findViewById(R.id.relativeLayout1).performClick();
        Activity form = TestServer.followNextStarted();
        // The form shows first and last name joined, so the one-space last name leaves a trailing
        // space.
        assertEquals("王小明 ", ((EditText) form.findViewById(R.id.etName)).getText().toString());
        type(form, R.id.etName, "王大明");
        form.findViewById(R.id.btnTopRightBtn).performClick();
        returnTo(book, form);
        assertEquals(form.getString(R.string.update_address_succeed), ShadowToast.getTextOfLatestToast());
        String shown = texts(row(book, 0, 1));
        assertTrue(shown, shown.contains("王大明") && shown.contains("广东省"));
    }

    @Test
    public void anEmptyAnswerToAddOrEditKeepsTheFormOpen() throws Exception {
        seed("王小明", "1");
        Activity book = openBook();
        row(book, 0, 1).findViewById(R.id.relativeLayout1).performClick();
        app.base.BaseActivity edit = (app.base.BaseActivity) TestServer.followNextStarted();
        // Only the next Address/Edit call gets an empty body. After the progress indicator goes
        // away, the edit form must still be open; the add form is then checked the same way with
        // Address/Add.
        TestServer.emptyAnswerOnce("Address/Edit");
        edit.findViewById(R.id.btnTopRightBtn).performClick();
        TestServer.waitFor(() -> !edit.isProgressShowing());
        assertFalse(edit.isFinishing());

        app.base.BaseActivity add = (app.base.BaseActivity) click(book, R.id.btnAdd);
        fillChineseForm(add);
        TestServer.emptyAnswerOnce("Address/Add");
        add.findViewById(R.id.btnTopRightBtn).performClick();
        TestServer.waitFor(() -> !add.isProgressShowing());
        assertFalse(add.isFinishing());
    }

    @Test
    public void deleteBySwipingTheRowOpenAndFromTheForm() throws Exception {
        seed("王小明", "1");
        seed("李小红", "1");
        Activity book = openBook();
        SwipeLayout second = (SwipeLayout) row(book, 1, 2);
        // The swipe runs through the row's middle from 10 px inside its right edge to 10 px from
        // its left, in four events 10 ms apart, to drag the top layer left and show the delete
        // icon.
        int y = second.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        second.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, second.getWidth() - 10, y, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, second.getWidth() / 2, y, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y, 0));
        assertTrue(second.getChildAt(1).getTranslationX() < 0); // the row slid open
        second.findViewById(R.id.ivIcon0).performClick();
        confirm();
        // After the confirmed delete only the first address is left, in row 0.
        assertTrue(texts(row(book, 0, 1)).contains("王小明"));
        assertEquals(book.getString(R.string.delete_item_succeed), ShadowToast.getTextOfLatestToast());

        row(book, 0, 1).findViewById(R.id.relativeLayout1).performClick();
        Activity form = TestServer.followNextStarted();
        // Deleting from inside the form also asks for confirmation, then the form closes with a
        // result for the book.
        form.findViewById(R.id.ivDel).performClick();
        confirm();
        returnTo(book, form);
        assertEquals(View.VISIBLE, book.findViewById(R.id.linearLayout1).getVisibility());

        // with none left, checkout opens the form empty, to add
        assertEquals("", ((EditText) checkoutFromCart().findViewById(R.id.etName)).getText().toString());
    }

    @Test
    public void pickAnAddressFromTheOrderScreen() throws Exception {
        seed("王小明", "1");
        seed("Amy", "2");
        // Stores a null logistics entry for country "2" in the local cache before checkout.
        AddressRepository.getInstance().saveLogistics("2", null);
        Activity order = checkoutFromCart();
        TextView name = (TextView) order.findViewById(R.id.tvName);
        // The order screen first shows the default address, the one seeded first.
        assertEquals("王小明 ", name.getText().toString());

        // Tapping the order's address area opens the book; tapping a row there closes the book
        // with that address as its result.
        Activity book = click(order, R.id.linearLayout1);
        row(book, 1, 2).findViewById(R.id.relativeLayout1).performClick();
        returnTo(order, book);
        assertEquals("Amy ", name.getText().toString());
        // After the pick, the shipping line shows the picked address's country followed by the
        // shipping method.
        assertEquals("United States 标准快递", ((TextView) order.findViewById(R.id.tvOrderShip)).getText().toString());

        // Emptying the cache makes the book fetch again; the new first row shows the pick made Amy
        // the default.
        AddressRepository.getInstance().saveAddresses(null); // the server lists the new default first
        assertTrue(texts(row(openBook(), 0, 2)).contains("Amy"));
    }
}
