/*
 * Robolectric tests that drive the account screens the way a user would. Each test reaches Home
 * through the splash screen, taps the top-left profile icon to get to sign-in, types into fields
 * and taps buttons, then polls until the shared replacement server has answered. UserSession is a
 * singleton that survives from one test to the next, so setUp clears it first. Accounts made
 * through server.accounts get unique names so tests never collide. The static helpers startHome
 * and click are reused by other test classes; click returns whatever activity the tap started, so
 * a path through several screens is written as nested calls.
 */
package com.lanvinor.mkdesign;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.ui.activity.HomeActivity;
import com.lanvinor.mkdesign.view.ui.activity.SplashActivity;
import com.lanvinor.mkdesign.view.ui.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.AccountEndpoints;
import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: sign in, register, password, third-party sign-in, auto sign-in, sign out; from Home's profile icon. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Static so it keeps counting across test instances; newUser pairs it with nanoTime so every
     * registered name in a run differs.
     */
    private static int count;
    private ReplacementServer server;

    @Before
    public void setUp() {
        // Every test shares one server from TestServer, so accounts and carts from earlier tests
        // stay on it.
        server = TestServer.get();
        // Clearing the session matters because the sign-out test shows the profile icon opens
        // UserLoginActivity only when nobody is signed in.
        UserSession.getInstance().clearSession();
    }

    /** A later launch: splash, then Home. */
    static HomeActivity startHome() {
        // Marks the guide as already seen, so the splash goes on to Home and not to the guide.
        PreferenceHelper.getInstance().putBoolean(RuntimeEnvironment.getApplication(), "guideUsed", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs one simulated second of the main looper so any start that the splash posted with a
        // delay gets to run; followNextStarted then builds the activity it asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (HomeActivity) TestServer.followNextStarted();
    }

    /**
     * The caller must pass a view whose tap starts an activity, because the result is whatever
     * TestServer.followNextStarted builds next.
     */
    static Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return TestServer.followNextStarted();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private AccountEndpoints.User newUser() throws Exception {
        String name = "user" + (++count) + "_" + System.nanoTime() % 100000;
        return server.accounts.register(name, name + "@mail.example", "secret1");
    }

    /**
     * Taps sign-in without waiting for the answer; callers wait on the returned screen, for
     * example until it is finishing.
     */
    private Activity signIn(HomeActivity home, String name, String password) {
        Activity login = click(home, R.id.ivTopLeftImg);
        type(login, R.id.etAccount, name);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.tvLogin).performClick();
        return login;
    }

    /**
     * The toast only appears after the server's answer comes back on another thread, so this polls
     * until the latest toast equals the text.
     */
    private static void waitForToast(String text) {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerSignsIn() {
        Activity login = click(startHome(), R.id.ivTopLeftImg);
        Activity register = click(login, R.id.tvRegister);
        String name = "new" + System.nanoTime() % 100000;
        type(register, R.id.etInput, name + "@mail.example");
        type(register, R.id.etAccount, name);
        type(register, R.id.etPassword, "secret1");
        register.findViewById(R.id.btnTopRightBtn).performClick();
        // A successful registration closes both the register screen and the sign-in screen under
        // it; only then is the nickname checked.
        TestServer.waitFor(() -> register.isFinishing() && login.isFinishing());
        assertEquals(name, UserSession.getInstance().getNickname());
        assertEquals(register.getString(R.string.congratulations_registered_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInWithNameAndPassword() throws Exception {
        AccountEndpoints.User user = newUser();
        Activity login = signIn(startHome(), user.Nickname, "secret1");
        TestServer.waitFor(login::isFinishing);
        assertEquals(user.UserId, UserSession.getInstance().getUserId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // Signs in with the mail address and not the nickname, so the account field takes either.
        // The expected toast is the server's own refusal text, shown unchanged.
        Activity login = signIn(startHome(), newUser().Mail, "wrong12");
        waitForToast("密码错误");
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyAnswerToSignInKeepsTheScreen() throws Exception {
        AccountEndpoints.User user = newUser();
        // The next User/Login call gets an empty body. The test waits for the progress indicator
        // to go away, then expects no session and the screen still open.
        TestServer.emptyAnswerOnce("User/Login");
        UserLoginActivity login = (UserLoginActivity) signIn(startHome(), user.Nickname, "secret1");
        TestServer.waitFor(() -> !login.isProgressShowing());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        // With an empty account the toast appears straight away, and the hidden progress indicator
        // shows that no request was made.
        UserLoginActivity login = (UserLoginActivity) signIn(startHome(), "", "secret1");
        assertEquals(login.getString(R.string.prompt_enter_name_or_email), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isProgressShowing());
    }

    @Test
    public void takenNameIsRefusedByTheServer() throws Exception {
        AccountEndpoints.User user = newUser();
        // Reuses an existing nickname with a new mail; the server's refusal must show as a toast,
        // and no session may start.
        Activity register = click(click(startHome(), R.id.ivTopLeftImg), R.id.tvRegister);
        type(register, R.id.etInput, "other@mail.example");
        type(register, R.id.etAccount, user.Nickname);
        type(register, R.id.etPassword, "secret1");
        register.findViewById(R.id.btnTopRightBtn).performClick();
        waitForToast("用户名或邮箱已被注册");
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void retrievePassword() throws Exception {
        String mail = newUser().Mail;
        Activity retrieve = click(click(startHome(), R.id.ivTopLeftImg), R.id.tvForgetPass);
        type(retrieve, R.id.etInput, mail);
        retrieve.findViewById(R.id.btnTopRightBtn).performClick();
        // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead of
        // throwing.
        TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(mail));
    }

    @Test
    public void changePasswordThenSignInWithTheNewOne() throws Exception {
        AccountEndpoints.User user = newUser();
        HomeActivity home = startHome();
        // Waits until the sign-in screen closes before taking the path profile, settings, then the
        // change-password row view_1.
        TestServer.waitFor(signIn(home, user.Nickname, "secret1")::isFinishing);
        Activity change = click(click(click(home, R.id.ivTopLeftImg), R.id.ivTopRightImg), R.id.view_1);
        type(change, R.id.etInput, "secret1");
        type(change, R.id.etPassword, "secret2");
        change.findViewById(R.id.btnTopRightBtn).performClick();
        waitForToast(change.getString(R.string.prompt_change_successfully));

        // Signing out locally makes the profile icon open sign-in again, so the next sign-in
        // proves the server now takes secret2.
        UserSession.getInstance().clearSession();
        TestServer.waitFor(signIn(home, user.Nickname, "secret2")::isFinishing);
        assertEquals(user.UserId, UserSession.getInstance().getUserId());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        AccountEndpoints.User user = newUser();
        HomeActivity home = startHome();
        TestServer.waitFor(signIn(home, user.Nickname, "secret1")::isFinishing);
        Activity change = click(click(click(home, R.id.ivTopLeftImg), R.id.ivTopRightImg), R.id.view_1);
        type(change, R.id.etInput, "secret9");
        type(change, R.id.etPassword, "secret2");
        change.findViewById(R.id.btnTopRightBtn).performClick();
        waitForToast(change.getString(R.string.prompt_enter_old_password_error));
    }

    @Test
    public void signInWithQqWeiboAndWeChat() {
        HomeActivity home = startHome();
        int[] buttons = {R.id.tv_qq, R.id.tv_weibo, R.id.tv_weixin};
        // Matched to buttons by index: QQ must give userType 6, Weibo 5 and WeChat 7.
        int[] types = {6, 5, 7};
        for (int i = 0; i < buttons.length; i++) {
            // Cleared every round, or the second tap on the profile icon would not open sign-in.
            UserSession.getInstance().clearSession();
            Activity login = click(home, R.id.ivTopLeftImg);
            login.findViewById(buttons[i]).performClick();
            // Only WeChat starts another activity, and that activity must be built before the
            // answer reaches the sign-in screen.
            if (buttons[i] == R.id.tv_weixin) {
                TestServer.followNextStarted(); // WeChat answers through wxapi.WXEntryActivity
            }
            TestServer.waitFor(login::isFinishing);
            assertEquals(types[i], UserSession.getInstance().getUserInfo().userType);
        }
    }

    @Test
    public void laterLaunchSignsInAgain() throws Exception {
        AccountEndpoints.User user = newUser();
        TestServer.waitFor(signIn(startHome(), user.Nickname, "secret1")::isFinishing);
        // Only the in-memory session goes away; the next startHome must sign in again on its own
        // from what was saved.
        UserSession.getInstance().clearSession(); // the process ends; the saved account stays
        // Puts 2 of a goods in this user's cart on the server, so the badge after the new sign-in
        // must read "2".
        server.carts.add(user.UserId, "100101", "D1", 2);

        HomeActivity home = startHome();
        TextView badge = (TextView) home.findViewById(R.id.tvCount);
        // signed in again, not only the badge of the first sign-in's late cart count
        TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE && UserSession.getInstance().isLoggedIn());
        assertEquals(user.UserId, UserSession.getInstance().getUserId());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void signOutClosesTheScreensAndTheGateAsksAgain() throws Exception {
        AccountEndpoints.User user = newUser();
        HomeActivity home = startHome();
        TestServer.waitFor(signIn(home, user.Nickname, "secret1")::isFinishing);
        Activity profile = click(home, R.id.ivTopLeftImg);
        Activity settings = click(profile, R.id.ivTopRightImg);
        // In settings, btnCancel signs out, and the profile screen under it is expected to close.
        settings.findViewById(R.id.btnCancel).performClick();
        TestServer.waitFor(profile::isFinishing);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(settings.findViewById(R.id.btnCancel).getVisibility() != View.VISIBLE);
        // With nobody signed in, the same profile icon now leads to UserLoginActivity.
        assertEquals(UserLoginActivity.class, click(home, R.id.ivTopLeftImg).getClass());
    }
}
