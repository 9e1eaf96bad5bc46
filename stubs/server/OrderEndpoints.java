// Part of the replacement backend (see ReplacementServer): orders and payment (Order/*, Pay/*, Sys/PayMode, User/Share), in memory.
package server;

public class OrderEndpoints {

    final ReplacementServer server;

    OrderEndpoints(ReplacementServer server) {
        this.server = server;
    }
}
