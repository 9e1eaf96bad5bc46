// Part of the replacement backend (see ReplacementServer): recommended designs and special subjects (Works/DesignEx, Goods/*), in memory.
package server;

public class MallEndpoints {

    final ReplacementServer server;

    MallEndpoints(ReplacementServer server) {
        this.server = server;
    }
}
