// Part of the replacement backend (see ReplacementServer): carts (Cart/*), in memory.
package server;

public class CartEndpoints {

    final ReplacementServer server;

    CartEndpoints(ReplacementServer server) {
        this.server = server;
    }
}
