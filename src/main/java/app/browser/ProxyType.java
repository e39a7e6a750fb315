/*
 * Proxy modes, each exposing a fixed int code through getValue, 0 to 3 in declaration order.
 */
package app.browser;

public enum ProxyType implements preferences.IntEnum {
    NONE(0),
    ORBOT(1),
    I2P(2),
    MANUAL(3);

    /**
     * Stored explicitly rather than taken from the ordinal.
     */
    private final int value;

    ProxyType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
