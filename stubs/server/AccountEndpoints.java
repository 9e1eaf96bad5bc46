// Part of the replacement backend (see ReplacementServer): users and sign-in (User/*), in memory.
package server;

public class AccountEndpoints {

    final ReplacementServer server;

    AccountEndpoints(ReplacementServer server) {
        this.server = server;
    }
}
