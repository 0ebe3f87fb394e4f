package unnamed;

/**
 * The magic that ends a channel trailer in an APK's zip comment (the V1 channel format that the
 * VasDolly packer writes).
 */
public class ZipChannelMagic {
    public static final byte[] MAGIC = "ltlovezh".getBytes();
}
