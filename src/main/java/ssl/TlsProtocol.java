/*
 * Names the protocol "TLS", the same string on every call.
 */
package ssl;

public class TlsProtocol {
    public static String protocol() {
        return "TLS";
    }
}
