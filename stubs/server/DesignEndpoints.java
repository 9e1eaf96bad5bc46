// Part of the replacement backend (see ReplacementServer): materials and the user's uploaded designs (Sys/Materia, Works/*), in memory.
package server;

public class DesignEndpoints {

    final ReplacementServer server;

    DesignEndpoints(ReplacementServer server) {
        this.server = server;
    }
}
