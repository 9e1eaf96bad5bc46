// Part of the replacement backend (see ReplacementServer): address book and shipping options (Address/*, Sys/Logistics), in memory.
package server;

public class AddressEndpoints {

    final ReplacementServer server;

    AddressEndpoints(ReplacementServer server) {
        this.server = server;
    }
}
