// Part of the replacement backend (see ReplacementServer): users and sign-in (User/*), in memory.
package server;

import java.util.ArrayList;
import java.util.List;

public class AccountEndpoints {

    /** A user; the reply's Value is its non-transient fields (the app's UserInfo). */
    public static class User {
        public String UserId;
        public String Nickname;
        public String HeadUrl;
        public String Mail;
        transient String loginName;
        transient String password;
        transient String userType = "1";
        transient String openId;
    }

    final ReplacementServer server;
    private final List<User> users = new ArrayList<User>();

    AccountEndpoints(ReplacementServer server) {
        this.server = server;
        server.on("User/Login", form -> login(form.get("LoginName"), form.get("Pwd")));
        server.on("User/Register", form -> register(form.get("LoginName"), form.get("Mail"), form.get("Pwd")));
        server.on("User/ForgotPassword", form -> {
            if (byName(form.get("email")) == null) {
                throw new ReplacementServer.Failure("该邮箱未注册");
            }
            // No mail is sent: for any registered name or mail, the reply only says that one was.
            return "重置密码的邮件已发送到 " + form.get("email");
        });
        server.on("User/ChangePassword", form -> {
            User user = byId(form.get("userid"));
            if (user == null || user.password == null || !user.password.equals(form.get("oldpwd"))) {
                throw new ReplacementServer.Failure("原密码错误");
            }
            user.password = form.get("newpwd");
            return "密码已修改";
        });
        server.on("User/ThirdpartyLogin", form -> thirdpartyLogin(form.get("usertype"), form.get("openId"), form.get("nickName")));
    }

    /** A new account with this login name (also its nickname), mail and password; a taken name or mail is refused. */
    public synchronized User register(String name, String mail, String password) throws ReplacementServer.Failure {
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            throw new ReplacementServer.Failure("请填写用户名和密码");
        }
        if (byName(name) != null || byName(mail) != null) {
            throw new ReplacementServer.Failure("用户名或邮箱已被注册");
        }
        User user = new User();
        user.UserId = String.valueOf(1000 + users.size());
        user.loginName = name;
        user.Nickname = name;
        user.Mail = mail;
        user.password = password;
        users.add(user);
        return user;
    }

    /** The user of this name or mail, if the password is right. */
    synchronized User login(String name, String password) throws ReplacementServer.Failure {
        User user = byName(name);
        if (user == null) {
            throw new ReplacementServer.Failure("用户不存在");
        }
        if (!user.password.equals(password)) {
            throw new ReplacementServer.Failure("密码错误");
        }
        return user;
    }

    /** Sign-in and sign-up in one: the first sign-in of (type, open id) creates the user. */
    synchronized User thirdpartyLogin(String type, String openId, String nickname) throws ReplacementServer.Failure {
        if (openId == null || openId.isEmpty()) {
            throw new ReplacementServer.Failure("授权失败");
        }
        for (User user : users) {
            if (type.equals(user.userType) && openId.equals(user.openId)) {
                return user;
            }
        }
        User user = new User();
        user.UserId = String.valueOf(1000 + users.size());
        user.Nickname = nickname;
        user.userType = type;
        user.openId = openId;
        users.add(user);
        return user;
    }

    /** For the other areas: whether this user id is an account. */
    synchronized boolean exists(String userId) {
        return byId(userId) != null;
    }

    /** For User/Head: the user's new avatar, which User/Login answers from then on. */
    synchronized void setHeadUrl(String userId, String headUrl) throws ReplacementServer.Failure {
        User user = byId(userId);
        if (user == null) {
            throw new ReplacementServer.Failure("用户不存在");
        }
        user.HeadUrl = headUrl;
    }

    private User byId(String userId) {
        for (User user : users) {
            if (user.UserId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private User byName(String nameOrMail) {
        for (User user : users) {
            if (nameOrMail != null && (nameOrMail.equalsIgnoreCase(user.loginName) || nameOrMail.equalsIgnoreCase(user.Mail))) {
                return user;
            }
        }
        return null;
    }
}
